/*
 * Shows nend's interstitial with a null listener, so nothing runs when it closes, unlike
 * SplashAdManager's.
 */
package jp.jallazo.Advertising.Providers;

import android.support.v4.app.FragmentActivity;

import net.nend.android.NendAdInterstitial;

public class NendHelper {
    public static void showStartupAd(FragmentActivity activity) {
        NendAdInterstitial.showAd(activity, null);
    }
}
