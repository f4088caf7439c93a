/*
 * Reads recom.json from the assets once, in the constructor, and answers its fields; if the file
 * is missing or not valid JSON, the error is logged and every getter falls back to its default
 * from the empty object.
 */
package jp.jallazo.Advertising;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** The app that the news popup recommends. */
public class CheckRecomJson {
    private static final String TAG = "CheckRecomJson";
    private JSONObject recom = new JSONObject();

    public CheckRecomJson(Context context) {
        try {
            recom = CheckSplSpfJson.readAsset(context, "recom.json");
        } catch (Exception e) {
            Log.d(TAG, "recom.json:" + e);
        }
    }

    public boolean checkFlg() {
        return recom.optBoolean("flg");
    }

    public String getTitle() {
        return recom.optString("title");
    }

    public String getUrl() {
        return recom.optString("url");
    }

    public String getScheme() {
        // Unlike the other getters, a missing scheme gives null rather than an empty string.
        return recom.optString("scheme", null);
    }
}
