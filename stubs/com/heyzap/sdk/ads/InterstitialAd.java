// Stand-in for Heyzap's interstitial, an ad service that is not served: a plain dialog naming the network, until closed.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {
    public static void display(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Heyzap").setMessage("House ad")
                .setPositiveButton("Close", null).show();
    }
}
