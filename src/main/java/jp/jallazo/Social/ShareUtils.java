/*
 * Builds intents that open a link or a tweet and starts them without waiting for a result;
 * TwitterRewardHelper reuses the twitterIntent builders with startActivityForResult.
 */
package jp.jallazo.Social;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.io.File;

public class ShareUtils {
    public static void launchUrl(FragmentActivity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchTwitterWithMessage(FragmentActivity activity, String postContents) {
        activity.startActivity(twitterIntent(postContents));
    }

    public static void launchTwitterWithImage(FragmentActivity activity, String postContents, String imagePath) {
        activity.startActivity(twitterIntent(postContents, imagePath));
    }

    /**
     * Text only: the tweet goes through Twitter's web intent with the text URL-encoded, so "Tokyo
     * #1" becomes Tokyo%20%231.
     */
    public static Intent twitterIntent(String postContents) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(postContents)));
    }

    public static Intent twitterIntent(String postContents, String imagePath) {
        return new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.twitter.android")
                .putExtra(Intent.EXTRA_TEXT, postContents)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
    }
}
