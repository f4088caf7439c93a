/*
 * Reads JSON objects from the app's assets; load keeps splspf.json's newsType in a static field
 * for getNewsType, so it holds an empty string until load has run (AdvertisingManager.doOnCreate
 * calls it).
 */
package jp.jallazo.Advertising;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;

public class CheckSplSpfJson {
    private static final String TAG = "CheckSplSpfJson";
    private static String newsType = "";

    public static void load(Context context) {
        try {
            newsType = readAsset(context, "splspf.json").optString("newsType");
        } catch (Exception e) {
            Log.d(TAG, "splspf.json:" + e);
            // Any failure, such as a missing file or bad JSON, leaves newsType empty, and a failed
            // reload also clears a value kept from an earlier load.
            newsType = "";
        }
    }

    public static String getNewsType() {
        return newsType;
    }

    static JSONObject readAsset(Context context, String fileName) throws Exception {
        InputStream in = context.getAssets().open(fileName);
        try {
            // The whole file is decoded as UTF-8; the finally closes the stream even when parsing
            // throws.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } finally {
            in.close();
        }
    }
}
