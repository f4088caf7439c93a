// Stand-in for nend's interstitial, an ad service that is not served: a plain dialog naming the network, until closed.
package net.nend.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NendAdInterstitial {
    public static void showAd(Activity activity, DialogInterface.OnDismissListener onClose) {
        // A fixed dialog, unlike nend's fetched network ad.
        new AlertDialog.Builder(activity).setTitle("nend").setMessage("Ad")
                .setPositiveButton("Close", null).setOnDismissListener(onClose).show();
    }
}
