// Stand-in for i-mobile's interstitial, an ad service that is not served: a plain dialog naming the network, until closed.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ImobileSdkAd {
    public static void showAd(Activity activity, DialogInterface.OnDismissListener onClose) {
        new AlertDialog.Builder(activity).setTitle("i-mobile").setMessage("Ad")
                .setPositiveButton("Close", null).setOnDismissListener(onClose).show();
    }
}
