/*
 * Shows Heyzap's interstitial over the given activity, with no callback for when it closes.
 */
package jp.jallazo.Advertising.Providers;

import android.support.v4.app.FragmentActivity;

import com.heyzap.sdk.ads.InterstitialAd;

public class HeyzapHepler {
    public static void showInterstitialHouseAd(FragmentActivity activity) {
        InterstitialAd.display(activity);
    }
}
