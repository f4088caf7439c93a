/*
 * Opens a tweet under request code 6002. When that result reaches onActivityResult, it calls
 * TokyoMakerDx.continueToGame(true) whatever the result code, so a cancelled tweet also continues
 * the game. The two launchTwitter overloads differ only in their intent: text only, or text with
 * an image.
 */
package jp.jallazo.GameUtils.Rewards;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import jp.jallazo.Social.ShareUtils;
import jp.jallazo.TokyoMakerDx.TokyoMakerDx;

/** A continue of the game, given for a tweet. */
public class TwitterRewardHelper {
    private static final int REQUEST_TWEET = 6002;

    public static void launchTwitter(FragmentActivity activity, String postContents) {
        activity.startActivityForResult(ShareUtils.twitterIntent(postContents), REQUEST_TWEET);
    }

    public static void launchTwitter(FragmentActivity activity, String postContents, String imagePath) {
        activity.startActivityForResult(ShareUtils.twitterIntent(postContents, imagePath), REQUEST_TWEET);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TWEET) {
            TokyoMakerDx.continueToGame(true);
        }
    }
}
