/*
 * Offers a stage's hint in return for sharing the game's store page. showHintAlert keeps the
 * activity and the hint image path in static fields and asks on the UI thread; yes opens a share
 * chooser under request code 6001. When the activity passes that result to onActivityResult, the
 * kept image is decoded and shown in a dialog whatever the result code, so coming back from the
 * chooser shows the hint. onActivityResult depends on showHintAlert having run first.
 */
package jp.jallazo.GameUtils.Rewards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import jp.jallazo.TokyoMakerDx.R;

/** A stage's hint, given for sharing the game. */
public class HintHelper {
    private static final String TAG = "HintHelper";
    private static final int REQUEST_SHARE = 6001;
    private static FragmentActivity activity = null;
    /**
     * Kept from the question until the result comes back; a second showHintAlert before then
     * replaces both fields.
     */
    private static String filePath = null;

    public static void showHintAlert(final FragmentActivity activity, final String filePath, final int currentStage) {
        HintHelper.activity = activity;
        HintHelper.filePath = filePath;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.hint_message, currentStage))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                                                + activity.getPackageName());
                                activity.startActivityForResult(Intent.createChooser(share, null), REQUEST_SHARE);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            Log.d(TAG, "onActivityResult ... hint:" + filePath);
            ImageView hint = new ImageView(activity);
            // decodeFile gives null for a file it cannot read, which leaves the image view empty.
            hint.setImageBitmap(BitmapFactory.decodeFile(filePath));
            new AlertDialog.Builder(activity).setView(hint).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
