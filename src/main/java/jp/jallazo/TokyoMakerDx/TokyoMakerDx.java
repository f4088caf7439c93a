/*
 * Main game activity that hosts the Cocos2d-x view and bridges the native game to the Android
 * side. In onCreate it picks a fullscreen theme, lays a splash view over the game frame, and hands
 * the activity to the advertising, incentive and Play Games managers. It may also show one startup
 * promotion chosen by a news type and the network state, then asks for external storage
 * permission. Later lifecycle callbacks are forwarded to the same managers, and the static methods
 * below let native code drive scenes, sharing, ads and dialogs through the static activity
 * reference. None of the static helpers work until onCreate has stored that reference.
 */
package jp.jallazo.TokyoMakerDx;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.igaworks.IgawCommon;

import java.util.List;
import java.util.Locale;

import jp.jallazo.Advertising.AdvertisingManager;
import jp.jallazo.Advertising.CheckRecomJson;
import jp.jallazo.Advertising.CheckSplSpfJson;
import jp.jallazo.Advertising.Providers.FlurryHelper;
import jp.jallazo.Advertising.Providers.HeyzapHepler;
import jp.jallazo.Advertising.Providers.NendHelper;
import jp.jallazo.Advertising.SceneManager;
import jp.jallazo.Advertising.SplashAdManager;
import jp.jallazo.GameUtils.Rewards.HintHelper;
import jp.jallazo.GameUtils.Rewards.TwitterRewardHelper;
import jp.jallazo.Incentive.IncentiveManager;
import jp.jallazo.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.jallazo.Social.RateApp;
import jp.jallazo.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TokyoMakerDx extends Cocos2dxActivity {
    /**
     * Set once in onCreate; every static bridge method and the permission helpers read it, so
     * calling them earlier gives them a null activity.
     */
    private static FragmentActivity activity = null;
    /**
     * The splash view and the frame it sits in; both are nulled together when the first scene is
     * entered, and that marks the splash as removed.
     */
    private static View splashart = null;
    private static FrameLayout layoutReference = null;
    /**
     * Request code used to match the storage permission answer in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 999;
    private static final String TAG = "TokyoMakerDx";
    /**
     * Holds the spinner from showIndicator so hideIndicator can dismiss it; each showIndicator
     * call replaces it.
     */
    private static ProgressDialog pd = null;

    // 外部ストレージの許可
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = false;
        // Any request code other than the storage one leaves result false, yet the false value is
        // still reported to native code below.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    result = true;
                }
                break;
        }

        Log.d(TAG, "onRequestPermissionsResult：" + result);
        // Native code gets the outcome here only when requestPermissionExternalStorage actually
        // issued a request.
        requestPermissionsResultExternalStorage(result);
    }

    public static boolean permissionCheckExternalStorage()
    {
        // Uses the static activity, so this works only after onCreate has assigned it.
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean result = false;
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            result = true;
        }
        Log.d(TAG, "permissionCheckExternalStorage:" + result);
        return result;
    }

    /**
     * Returns true only when a system permission request was issued, meaning the answer will
     * arrive later through onRequestPermissionsResult; false means permission was already granted
     * and no callback follows.
     */
    public static boolean requestPermissionExternalStorage()
    {
        boolean result = false;
        Log.d(TAG,"requestPermissionExternalStorage: ... ");
        if(permissionCheckExternalStorage()){
            Log.d(TAG,"requestPermissionExternalStorage:許可 済");
        }else {
            // 許可を求める
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            Log.d(TAG,"requestPermissionExternalStorage:問い合わせ");
            result = true;
        }
        return result;
    }

    /**
     * The theme must be set before super.onCreate builds the window; the order of the steps below
     * also matters, because mFrameLayout exists only after the superclass has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen theme depending on API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        } else {
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        }

        // Creates the Cocos2d-x frame layout (mFrameLayout) that the splash and the managers below
        // attach to.
        super.onCreate(savedInstanceState);

       /****** IGAWorks AU 구현부분, Start부분에서만 호출하면 됨 *****/
       IgawCommon.autoSessionTracking(getApplication());
       /*****************************/

        layoutReference = mFrameLayout;
        // The splash is added last, so it is drawn above the game surface until onSceneEnter
        // removes it.
        splashart = getLayoutInflater().inflate(R.layout.splash, null);
        layoutReference.addView(splashart);

        // Assigned before the managers and before requestPermissionExternalStorage, all of which
        // rely on the static reference.
        activity = this;

        AdvertisingManager.doOnCreate(activity, mFrameLayout);
        IncentiveManager.doOnCreate(activity, mFrameLayout);
        GooglePlayServicesManager.doOnCreate(activity);

        // ボリュームAdjust
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Startup promotions are tried only on a mobile or Wi-Fi connection; offline launches skip
        // straight to the permission request.
        if (isOnline()) {
            Log.d("myTag", "online");

            SharedPreferences launchPreferences = activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);
            // The news type selects the promotion: "1" is a capped startup ad, "2" a house
            // interstitial, "3" a coin toss between the startup ad and the recommendation dialog,
            // and "4" the recommendation dialog alone; any other value shows nothing.
            String type = CheckSplSpfJson.getNewsType();
            if (type.equals("1"))
            {
                int launchCount = launchPreferences.getInt("LaunchCount", 0);
                // Caps the startup ad at three launches: stored counts 0, 1 and 2 pass and are
                // bumped, so after the third launch the count is 3 and the branch is skipped for
                // good.
                if(launchCount >= 0 && launchCount < 3)
                {
                    SharedPreferences.Editor launchPreferencesEditor = launchPreferences.edit();
                    if (launchPreferencesEditor !=null)
                    {
                        launchCount++;
                        launchPreferencesEditor.putInt("LaunchCount", launchCount);
                        launchPreferencesEditor.commit();
                    }

                    NendHelper.showStartupAd(activity);
                }
            }
            else if (type.equals("2"))
            {
                HeyzapHepler.showInterstitialHouseAd(activity);
            }
            else if (type.equals("3"))
            {
                // Math.random()*10 floored gives 0 to 9, and %2 splits those into five even and
                // five odd values; for example 0.37 becomes 3, then 1, so the recommendation
                // branch runs.
                int i = (int) Math.floor(Math.random() * 10) % 2 ;
                if(i == 0){
                    // 50%　確率
                    NendHelper.showStartupAd(activity);
                }
                else {
                    // recom setting
                    CheckRecomJson cr = new CheckRecomJson(this);
                    Log.d(TAG, "flg:" + cr.checkFlg());
                    Log.d(TAG, "installed:" + checkInstalled(cr.getScheme()));
                    // The dialog appears only when the recommendation is enabled and its scheme is
                    // not an installed package name.
                    if (cr.checkFlg() && !checkInstalled(cr.getScheme()))
                    {
                        createRecomDialog(cr.getTitle(), cr.getUrl());
                        FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(cr.getTitle()));
                    }
                }
            }
            else if (type.equals("4"))
            {
                // recom setting
                CheckRecomJson cr = new CheckRecomJson(this);
                Log.d(TAG, "flg:" + cr.checkFlg());
                Log.d(TAG, "installed:" + checkInstalled(cr.getScheme()));
                if (cr.checkFlg() && !checkInstalled(cr.getScheme())) {
                    createRecomDialog(cr.getTitle(), cr.getUrl());
                    FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(cr.getTitle()));
                }
            }
        }

        // 写真許可
        requestPermissionExternalStorage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Each lifecycle callback below is forwarded to the managers; on pause, stop and destroy
        // they run before the superclass call, while the activity is still fully active.
        AdvertisingManager.doOnWindowFocusChanged(activity, hasWindowFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AdvertisingManager.doOnStart(activity);
        GooglePlayServicesManager.doOnStart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdvertisingManager.doOnResume(activity);
        IncentiveManager.doOnResume(activity);
    }

    @Override
    protected void onPause() {
        AdvertisingManager.doOnPause(activity);
        IncentiveManager.doOnPause(activity);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AdvertisingManager.doOnStop(activity);
        GooglePlayServicesManager.doOnStop(activity);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdvertisingManager.doOnDestroy(activity);
        GooglePlayServicesManager.doOnDestroy(activity);
        super.onDestroy();
        // Ends the whole process after destruction rather than leaving it cached.
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see the newest one.
        this.setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back presses do not finish the activity by default; the
        // advertising manager alone decides what happens.
        AdvertisingManager.doOnBackPressed(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed unfiltered to all three helpers.
        GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);
        HintHelper.onActivityResult(requestCode, resultCode, data);
        // Twitterリワード
        TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These natives are implemented in the game's native library; continueToGame tells native code
     * whether to resume with a reward.
     */
    public static native float windowSizeX();

    public static native float windowSizeY();

    public static native int continueToGame(boolean isReward);

    /**
     * Receives the storage permission answer from onRequestPermissionsResult.
     */
    private static native void requestPermissionsResultExternalStorage(boolean isOK);

    private String getAppName(String title){
        // Expects the title to hold a 「…」 pair and takes the text between them; for "新作「ABC」配信",
        // splitting on 「 gives "ABC」配信" at index 1, and splitting that on 」 gives "ABC". A title
        // without 「 throws ArrayIndexOutOfBoundsException.
        return title.split("「")[1].split("」")[0];
    }

    private boolean checkInstalled(String schema) {
        boolean result = false;

        PackageManager pm = getPackageManager();
        // Scans the installed applications, comparing each package name with the given scheme
        // string.
        List<ApplicationInfo> installed_apps = pm.getInstalledApplications(0);

        //インストールされているpackageを全て調べて、schemaがあれば終了
        for (ApplicationInfo app: installed_apps) {
            // A null scheme never matches, so the method returns false for it.
            if (schema != null && schema.equals(app.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static boolean getIsConnected() {
        // Static entry for native code; depends on the activity saved in onCreate.
        return isOnline(activity);
    }

    public boolean isOnline() {
        return isOnline(this);
    }

    /**
     * Returns true only for an active mobile or Wi-Fi network; no active network (a null
     * NetworkInfo) or any other network type gives false.
     */
    public static boolean isOnline(FragmentActivity activity) {
        boolean result = false;
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            if ((type == ConnectivityManager.TYPE_MOBILE) || (type == ConnectivityManager.TYPE_WIFI)) {
                Log.d("myTag", "NetworkInfo:"+info.getTypeName());
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    private void createRecomDialog(final String title, final String url){

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        Locale myLocale = Locale.getDefault();
        // Only the exact Japanese-language, Japan-country locale gets the Japanese texts; every
        // other locale, including Japanese with no country, gets the English ones.
        if (myLocale.equals(Locale.JAPAN)) {
            adb.setTitle("お知らせ");
            adb.setMessage(title);
            // Yes logs the app name taken from the title, then opens the URL with an ACTION_VIEW
            // intent.
            adb.setPositiveButton("はい", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            // The empty listener means No just closes the dialog.
            adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            adb.setTitle("Hot News!");
            adb.setMessage(title);
            adb.setPositiveButton("YES", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            adb.setNegativeButton("NO", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        adb.create().show();
    }

    /*
     *  JNI ACCESS CODE BELOW!!!
     */

    @SuppressWarnings("unused")
    public static void vibrate() {
    }

    @SuppressWarnings("unused")
    public static void setWindowSize(final float x, final float y) {
        // Passes the window size reported by native code to the scene manager.
        SceneManager.setWindowSize(activity, x, y);
    }

    @SuppressWarnings("unused")
    public static void onSceneEnter(final int sceneTypeId) {
        // First check, done on the caller's thread; once the splash is gone this skips posting any
        // UI work.
        if (layoutReference != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because several calls can queue runnables
                    // before the first one runs, and only the first may remove the splash.
                    if (layoutReference == null) return;
                    layoutReference.removeView(splashart);
                    splashart = null;
                    layoutReference = null;
                }
            });
        }

        // The scene switch runs on every call, whether or not the splash still existed.
        SceneManager.setScene(activity, sceneTypeId);
    }

    @SuppressWarnings("unused")
    public static void launchWebView(final String url) {
        ShareUtils.launchUrl(activity, url);
    }

    @SuppressWarnings("unused")
    public static void launchTwitterWithMessage(final String postContents) {
        ShareUtils.launchTwitterWithMessage(activity, postContents);
    }

    @SuppressWarnings("unused")
    public static void launchTwitterWithImage(final String postContents, final String imagePath) {
        ShareUtils.launchTwitterWithImage(activity, postContents, imagePath);
    }

    @SuppressWarnings("unused")
    public static void reportFlurryWithGameCount(final int count) {
        FlurryHelper.reportFlurryWithGameCount(count);
    }

    @SuppressWarnings("unused")
    public static void reportFlurryWithEvent(final String eventStr) {
        FlurryHelper.reportFlurryWithEvent(eventStr);
    }

    @SuppressWarnings("unused")
    public static void rankingShowLeaderBoard(final int category) {
        GooglePlayServicesManager.showWorldLeaderboard(activity);
    }

    @SuppressWarnings("unused")
    public static void rankingReportScore(final long score, final int category) {
        GooglePlayServicesManager.pushAcomplishements(activity, score, category);
    }

    @SuppressWarnings("unused")
    public static void showOptionalAdRank() {
        // Each optional ad variant uses the same close handling: the native banner is made visible
        // again once the ad closes.
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener(){
            public void onClose()
            {
                Log.d(TAG, "showOptionalAdRank ... onClose");
                SceneManager.setNativeBannerVisible(activity);
            }
        };
        SplashAdManager.showOptionalAdRank(activity, listener);
    }

    @SuppressWarnings("unused")
    public static void showOptionalAd(final int adCount) {
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener(){
            public void onClose()
            {
                Log.d(TAG, "showOptionalAd ... onClose");
                SceneManager.setNativeBannerVisible(activity);
            }
        };
        SplashAdManager.showOptionalAd(activity, adCount, listener);
    }

    @SuppressWarnings("unused")
    public static void showIMobileOptionalAd() {
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener(){
            public void onClose()
            {
                Log.d(TAG, "showIMobileOptionalAd ... onClose");
                SceneManager.setNativeBannerVisible(activity);
            }
        };
        SplashAdManager.showIMobileOptionalAd(activity, listener);
    }

    @SuppressWarnings("unused")
    public static void showReviewPopup() {
        RateApp.showRateDialog(activity);
    }

    @SuppressWarnings("unused")
    public static void showReview() {
        RateApp.rate(activity);
    }

    @SuppressWarnings("unused")
    public static void showIndicator() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made on every call and replaces pd, so hideIndicator dismisses
                // only the newest one.
                pd = new ProgressDialog(activity);
                pd.setMessage("処理中...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
            }
        });
    }

    @SuppressWarnings("unused")
    public static void hideIndicator() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a hide request that arrives before any indicator was ever
                // shown.
                if(pd != null){
                    pd.dismiss();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public static void showHintAlert(final String filePath, final int currentStage) {
        HintHelper.showHintAlert(activity, filePath, currentStage);
    }

    @SuppressWarnings("unused")
    public static void oauthLaunchTwitterWithMessage(final String postContents) {
        TwitterRewardHelper.launchTwitter(activity, postContents);
    }

    @SuppressWarnings("unused")
    public static void oauthLaunchTwitterWithImage(final String postContents, final String imagePath) {
        TwitterRewardHelper.launchTwitter(activity, postContents, imagePath);
    }
}
