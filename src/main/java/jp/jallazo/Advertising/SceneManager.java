/*
 * Holds the nend banner that AdvertisingManager creates and changes its width and visibility
 * through runOnUiThread, so the game's other threads may call in. Every scene except the play
 * scene shows the banner.
 */
package jp.jallazo.Advertising;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.nend.android.NendAdView;

public class SceneManager {
    /** The game's play scene, the one scene that hides the banner. */
    private static final int SCENE_PLAY = 1;
    /**
     * Null until AdvertisingManager.doOnCreate sets it; every method here expects it to be set.
     */
    static NendAdView banner = null;

    public static void setWindowSize(FragmentActivity activity, final float x, final float y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the width follows the game, with x truncated, so 640.7 gives 640; the
                // height stays as set at creation.
                banner.getLayoutParams().width = (int) x;
                banner.requestLayout();
            }
        });
    }

    public static void setScene(FragmentActivity activity, int sceneTypeId) {
        // Scene 1 hides the banner; any other id, such as 2, shows it.
        setBannerVisible(activity, sceneTypeId != SCENE_PLAY);
    }

    public static void setNativeBannerVisible(FragmentActivity activity) {
        setBannerVisible(activity, true);
    }

    static void setBannerVisible(FragmentActivity activity, final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
