/*
 * Connects the game activity's lifecycle to Flurry analytics and the nend banner, and owns the
 * quit dialog. doOnCreate must run first: it starts Flurry, loads splspf.json through
 * CheckSplSpfJson and creates the banner kept in SceneManager.banner. doOnResume, doOnPause and
 * doOnDestroy all use that banner, so called before doOnCreate they would meet a null field.
 * Flurry's session follows start and stop, and the banner follows resume, pause and destroy.
 */
package jp.jallazo.Advertising;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import net.nend.android.NendAdView;

import jp.jallazo.TokyoMakerDx.R;

public class AdvertisingManager {
    public static void doOnCreate(FragmentActivity activity, FrameLayout layout) {
        new FlurryAgent.Builder().build(activity, activity.getString(R.string.flurry_api_key));
        CheckSplSpfJson.load(activity);

        // nend's banner sits hidden at the bottom of the game frame until a scene shows it.
        SceneManager.banner = new NendAdView(activity);
        SceneManager.banner.setVisibility(View.GONE);
        // 50 dp converted to pixels: at density 2.0 the banner is 100 px tall.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        // Added after the frame's other children, so it is drawn over them and stays the frame's
        // last child.
        layout.addView(SceneManager.banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void doOnStart(FragmentActivity activity) {
        FlurryAgent.onStartSession(activity);
    }

    public static void doOnResume(FragmentActivity activity) {
        SceneManager.banner.resume();
    }

    public static void doOnPause(FragmentActivity activity) {
        SceneManager.banner.pause();
    }

    public static void doOnStop(FragmentActivity activity) {
        FlurryAgent.onEndSession(activity);
    }

    public static void doOnDestroy(FragmentActivity activity) {
        SceneManager.banner.destroy();
    }

    public static void doOnWindowFocusChanged(FragmentActivity activity, boolean hasWindowFocus) {
        if (hasWindowFocus) {
            // Reapplied every time the window regains focus, so the game goes back to full screen
            // with the navigation bar hidden; the sticky flag lets a swipe show the bars only for
            // a while.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Back never leaves at once: only the dialog's yes finishes the activity, and no just closes
     * the dialog.
     */
    public static void doOnBackPressed(final FragmentActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
