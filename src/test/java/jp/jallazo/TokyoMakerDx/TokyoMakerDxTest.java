/*
 * Robolectric tests that drive the game activity's Java side through its static entry points. Two
 * shadows record what the code sends to TokyoMakerDx's static methods and to Flurry in the shared
 * calls list. launch builds an activity that has been set up, forgets the activities it started
 * and clears calls, so each test sees only what it triggers. click presses a button of the latest
 * alert dialog and idles the main looper so posted work runs. banner takes the frame's last child,
 * which holds because AdvertisingManager adds the banner last.
 */
package jp.jallazo.TokyoMakerDx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.gms.games.GamesClient;
import com.igaworks.IgawCommon;

import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.jallazo.Social.GooglePlayServices.GooglePlayServicesManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TokyoMakerDxTest.NativeSide.class, TokyoMakerDxTest.FlurryEvents.class})
public class TokyoMakerDxTest {
    /** What reached the game's native library and Flurry since the last launch. */
    static final List<String> calls = new ArrayList<String>();
    // The positive button: the yes or ok of every dialog tested, and the Close of the ad dialogs.
    static final int YES = AlertDialog.BUTTON_POSITIVE;

    // Replaces two static methods of TokyoMakerDx with recorders, so continueToGame(true) adds
    // continueToGame:true and returns 0.
    @Implements(TokyoMakerDx.class)
    public static class NativeSide extends ShadowActivity {
        @Implementation
        protected static int continueToGame(boolean isReward) {
            calls.add("continueToGame:" + isReward);
            return 0;
        }

        @Implementation
        protected static void requestPermissionsResultExternalStorage(boolean isOK) {
            calls.add("permission:" + isOK);
        }
    }

    @Implements(FlurryAgent.class)
    public static class FlurryEvents {
        @Implementation
        protected static FlurryEventRecordStatus logEvent(String eventId) {
            calls.add(eventId);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters) {
            // The map's text is appended to the name, so GAME_COUNT with count 5 is recorded as
            // GAME_COUNT{count=5}.
            return logEvent(eventId + parameters);
        }
    }

    private static TokyoMakerDx launch() {
        // setup drives create, start, postCreate, resume and visible, so every manager's start-up
        // has run.
        TokyoMakerDx activity = Robolectric.buildActivity(TokyoMakerDx.class).setup().get();
        // Drops the intents started while launching, so started returns only those the test
        // triggers.
        shadowOf(activity).clearNextStartedActivities();
        calls.clear();
        return activity;
    }

    private static ViewGroup frame(Activity activity) {
        // The test takes the first child of the content view as the game frame.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static NendAdView banner(Activity activity) {
        return (NendAdView) frame(activity).getChildAt(frame(activity).getChildCount() - 1);
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs work posted to the main thread, such as visibility changes, before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Intent started(Activity activity) {
        // Each call pops one started intent, and gives null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchLaysSplashOverGameFrameUntilFirstScene() throws Exception {
        TokyoMakerDx activity = launch();
        // 999 is the request code used to ask for storage permission.
        assertEquals(999, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, frame(activity).getChildCount());
        // Scenes are entered from another thread, so the frame's change is posted to the UI
        // thread; join, then idle, makes it run before the count drops from 2 to 1.
        Thread nativeThread = new Thread(() -> { TokyoMakerDx.onSceneEnter(2); TokyoMakerDx.onSceneEnter(3); });
        nativeThread.start();
        nativeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame(activity).getChildCount());
    }

    @Test
    public void newsPopupShowsStartupAdOrRecommendationWhoseYesOpensItsPage() {
        TokyoMakerDx activity = launch();
        // The popup varies from launch to launch, so the test relaunches until the
        // recommendation's message appears; every other popup must be nend's.
        while (!"新作「ABC」配信中".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) {
            assertEquals("nend", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            activity = launch();
        }
        click(YES);
        // Yes opens the recommended app's store page and reports the tap to Flurry with the app's
        // name.
        assertEquals("https://play.google.com/store/apps/details?id=jp.jallazo.ABC", started(activity).getDataString());
        assertEquals(Arrays.asList("POPUP_TAP_YES:ABC"), calls);
    }

    @Test
    public void newsPopupStaysAwayOfflineAndRecommendationWhenItsAppIsInstalled() {
        // With the recommended package installed, twenty launches may show only nend's popup.
        shadowOf(launch().getPackageManager()).addPackage("jp.jallazo.ABC");
        ShadowDialog.reset();
        for (int i = 0; i < 20; i++) {
            launch();
        }
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            assertEquals("nend", shadowOf(popup).getTitle());
        }

        ShadowDialog.reset();
        ActivityController<TokyoMakerDx> offline = Robolectric.buildActivity(TokyoMakerDx.class);
        // The network is cut before setup, so create finds no connection and shows no popup.
        shadowOf(offline.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        offline.setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionIsAskedWhenNotGrantedAndReportedTrueOnlyFor999Granted() {
        TokyoMakerDx activity = launch();
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only request 999 with a first result of 0 reports true; -1, empty results and other
        // request codes report false.
        activity.onRequestPermissionsResult(999, permissions, new int[] {0});
        activity.onRequestPermissionsResult(999, permissions, new int[] {-1});
        activity.onRequestPermissionsResult(999, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, permissions, new int[] {0});
        assertEquals(Arrays.asList("permission:true", "permission:false", "permission:false", "permission:false"),
                calls);
        // True while the permission is missing, false once it is granted.
        assertTrue(TokyoMakerDx.requestPermissionExternalStorage());
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        assertFalse(TokyoMakerDx.requestPermissionExternalStorage());
    }

    @Test
    public void bannerIsAsWideAsTheGameAndHiddenOnlyOnThePlayScene() {
        TokyoMakerDx activity = launch();
        // An x of 640 makes the banner 640 px wide.
        TokyoMakerDx.setWindowSize(640, 1136);
        assertEquals(640, banner(activity).getLayoutParams().width);
        // The test runs on the main thread, so runOnUiThread acts at once: play scene 1 hides the
        // banner and scene 2 shows it.
        TokyoMakerDx.onSceneEnter(1);
        assertEquals(View.GONE, banner(activity).getVisibility());
        TokyoMakerDx.onSceneEnter(2);
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }

    @Test
    public void optionalAdsHideTheBannerUntilClosedAndShowOnlyEveryThirdGame() {
        TokyoMakerDx activity = launch();
        ShadowDialog.reset();
        // 2 is not a multiple of three, so no dialog opens and the banner stays.
        TokyoMakerDx.showOptionalAd(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        // Count 3 shows nend's ad; closeAd expects the banner back after closing it.
        TokyoMakerDx.showOptionalAd(3);
        closeAd(activity, "nend");
        TokyoMakerDx.showOptionalAdRank();
        closeAd(activity, "nend");
        TokyoMakerDx.showIMobileOptionalAd();
        closeAd(activity, "i-mobile");
    }

    private static void closeAd(Activity activity, String network) {
        // Hidden while the ad is up, named by the dialog's title, and shown again once its
        // positive button dismisses it.
        assertEquals(View.GONE, banner(activity).getVisibility());
        assertEquals(network, shadowOf(click(YES)).getTitle());
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }

    @Test
    public void backAsksToQuitAndYesFinishes() {
        TokyoMakerDx activity = launch();
        // Back only opens the quit dialog; the activity finishes after yes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(YES);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleDrivesTheManagersAndDestroyEndsTheProcess() {
        ActivityController<TokyoMakerDx> controller = Robolectric.buildActivity(TokyoMakerDx.class).setup();
        NendAdView banner = banner(controller.get());
        GamesClient games = GooglePlayServicesManager.client;
        assertTrue(banner.refreshing && IgawCommon.inSession && games.isConnected());
        // Regaining focus applies the immersive flags to the decor view.
        controller.windowFocusChanged(true);
        View decor = controller.get().getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // pause ends the banner's refresh and the IGAWorks session, stop disconnects games, and
        // destroy detaches the banner and kills the process.
        controller.pause();
        assertFalse(banner.refreshing || IgawCommon.inSession);
        controller.stop();
        assertFalse(games.isConnected());
        controller.destroy();
        assertNull(banner.getParent());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void analyticsReachFlurry() {
        launch();
        TokyoMakerDx.reportFlurryWithGameCount(5);
        TokyoMakerDx.reportFlurryWithEvent("STAGE_CLEAR");
        // The parameter form of logEvent is recorded with the map appended, giving
        // GAME_COUNT{count=5}.
        assertEquals(Arrays.asList("GAME_COUNT{count=5}", "STAGE_CLEAR"), calls);
    }

    @Test
    public void scoresReachTheCategoryBoardAndTheScreenOpensOnlyWhenSignedIn() {
        TokyoMakerDx activity = launch();
        GamesClient games = GooglePlayServicesManager.client;
        // Connected after launch: 1200 is kept under category 0's id and the boards screen opens.
        TokyoMakerDx.rankingReportScore(1200, 0);
        TokyoMakerDx.rankingShowLeaderBoard(0);
        // The screen's reconnect result disconnects the client, so 50 is dropped and 1200 stays;
        // the next show starts nothing and only reconnects.
        shadowOf(activity).receiveResult(started(activity), GamesClient.RESULT_RECONNECT_REQUIRED, null);
        TokyoMakerDx.rankingReportScore(50, 0);
        assertEquals(Long.valueOf(1200), games.scores.get("leaderboard_world"));
        TokyoMakerDx.rankingShowLeaderBoard(0);
        assertNull(started(activity));
        assertTrue(games.isConnected());
    }

    @Test
    public void reviewDialogLeadsToTheStorePage() {
        TokyoMakerDx activity = launch();
        TokyoMakerDx.showReviewPopup();
        click(YES);
        // The store link is built from this app's package name.
        assertEquals("market://details?id=jp.jallazo.TokyoMakerDx", started(activity).getDataString());
    }

    @Test
    public void webAndTwitterStartTheirIntents() {
        TokyoMakerDx activity = launch();
        TokyoMakerDx.launchWebView("https://example.com/");
        assertEquals("https://example.com/", started(activity).getDataString());
        TokyoMakerDx.launchTwitterWithMessage("Tokyo #1");
        // Uri.encode turns the space into %20 and # into %23.
        assertEquals("https://twitter.com/intent/tweet?text=Tokyo%20%231", started(activity).getDataString());
        TokyoMakerDx.launchTwitterWithImage("Tokyo", "/sdcard/shot.png");
        Intent tweet = started(activity);
        // Action, target package, type, text and image URI, joined with spaces.
        assertEquals("android.intent.action.SEND com.twitter.android image/* Tokyo file:///sdcard/shot.png",
                tweet.getAction() + " " + tweet.getPackage() + " " + tweet.getType() + " "
                        + tweet.getStringExtra(Intent.EXTRA_TEXT) + " " + tweet.getExtras().get(Intent.EXTRA_STREAM));
    }

    @Test
    public void indicatorIsShownThenDismissed() {
        launch();
        TokyoMakerDx.showIndicator();
        Dialog indicator = ShadowDialog.getLatestDialog();
        assertTrue(indicator instanceof ProgressDialog && indicator.isShowing());
        TokyoMakerDx.hideIndicator();
        assertFalse(indicator.isShowing());
    }

    @Test
    public void hintIsShownOnReturnFromSharingAndDecliningSharesNothing() throws Exception {
        TokyoMakerDx activity = launch();
        File image = File.createTempFile("hint", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(image));
        // Cancel on the hint question starts no share.
        TokyoMakerDx.showHintAlert(image.getPath(), 4);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started(activity));
        TokyoMakerDx.showHintAlert(image.getPath(), 4);
        click(YES);
        // Returning from the chooser with OK shows the hint decoded from the 4 by 4 PNG.
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, null);
        ImageView hint = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(hint.getDrawable() != null);
    }

    @Test
    public void tweetsReturnContinuesTheGameAndOtherResultsDoNot() {
        TokyoMakerDx activity = launch();
        // Request code 1 is not the tweet's, so nothing is recorded; a cancelled tweet and a sent
        // one each continue the game.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        TokyoMakerDx.oauthLaunchTwitterWithMessage("Tokyo");
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_CANCELED, null);
        TokyoMakerDx.oauthLaunchTwitterWithImage("Tokyo", "/sdcard/shot.png");
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("continueToGame:true", "continueToGame:true"), calls);
    }

    @Test
    public void connectedOnlyOnMobileOrWifi() {
        ConnectivityManager connectivity = launch().getSystemService(ConnectivityManager.class);
        // Connected on the default network; a Bluetooth network counts as offline, as does having
        // no network.
        assertTrue(TokyoMakerDx.getIsConnected());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(TokyoMakerDx.getIsConnected());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(TokyoMakerDx.getIsConnected());
    }
}
