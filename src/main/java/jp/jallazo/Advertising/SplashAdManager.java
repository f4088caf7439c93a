/*
 * Shows full-screen ads between games and reports through SplashAdListener when the player can go
 * on. Before an ad opens, the banner is hidden. The listener then fires when the ad's dialog is
 * dismissed, or at once when no ad is due.
 */
package jp.jallazo.Advertising;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import net.nend.android.NendAdInterstitial;

public class SplashAdManager {
    private static final int AD_INTERVAL = 3;

    public interface SplashAdListener {
        void onClose();
    }

    public static void showOptionalAdRank(final FragmentActivity activity, final SplashAdListener listener) {
        // Both steps go through runOnUiThread in this order, so the banner is hidden before the ad
        // opens.
        SceneManager.setBannerVisible(activity, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NendAdInterstitial.showAd(activity, onClose(listener));
            }
        });
    }

    public static void showOptionalAd(FragmentActivity activity, int adCount, SplashAdListener listener) {
        // An ad is due every third game: counts 3, 6 and 9 show one, while 0, 1, 2 and 4 go
        // straight to onClose.
        if (adCount > 0 && adCount % AD_INTERVAL == 0) {
            showOptionalAdRank(activity, listener);
        } else {
            listener.onClose();
        }
    }

    public static void showIMobileOptionalAd(final FragmentActivity activity, final SplashAdListener listener) {
        SceneManager.setBannerVisible(activity, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImobileSdkAd.showAd(activity, onClose(listener));
            }
        });
    }

    /**
     * Turns SplashAdListener into a dialog dismiss listener; after an ad, the network's dismissal
     * is the only path to onClose.
     */
    private static DialogInterface.OnDismissListener onClose(final SplashAdListener listener) {
        return new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                listener.onClose();
            }
        };
    }
}
