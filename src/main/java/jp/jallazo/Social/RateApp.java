/*
 * Asks the player to review the game and, on ok, opens this package's store page through a market:
 * link. The dialog is built on the UI thread, so the game may call from any thread; calling rate
 * directly skips the question.
 */
package jp.jallazo.Social;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import jp.jallazo.TokyoMakerDx.R;

public class RateApp {
    public static void showRateDialog(final FragmentActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.review_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                rate(activity);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * With no app to handle the market: scheme, startActivity throws ActivityNotFoundException.
     */
    public static void rate(FragmentActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
