/*
 * Keeps one static GamesClient for the activity's life, created at create, connected at start,
 * disconnected at stop and dropped at destroy. Scores go only while connected, to the id at the
 * category's index of the leaderboards array. Showing the boards while disconnected asks to
 * connect instead.
 */
package jp.jallazo.Social.GooglePlayServices;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.games.GamesClient;

import jp.jallazo.TokyoMakerDx.R;

/** Google Play games services: sign-in and the leaderboards. */
public class GooglePlayServicesManager {
    private static final int REQUEST_LEADERBOARD = 5001;
    public static GamesClient client = null;

    public static void doOnCreate(FragmentActivity activity) {
        client = new GamesClient();
    }

    public static void doOnStart(FragmentActivity activity) {
        client.connect();
    }

    public static void doOnStop(FragmentActivity activity) {
        client.disconnect();
    }

    public static void doOnDestroy(FragmentActivity activity) {
        client = null;
    }

    public static void showWorldLeaderboard(FragmentActivity activity) {
        if (client.isConnected()) {
            activity.startActivityForResult(client.getAllLeaderboardsIntent(), REQUEST_LEADERBOARD);
        } else {
            // No screen opens on this call; the player must ask again once connected.
            client.connect();
        }
    }

    public static void pushAcomplishements(FragmentActivity activity, long score, int category) {
        if (client.isConnected()) {
            // Category 0 picks the array's first id; a category outside the array throws.
            client.submitScore(activity.getResources().getStringArray(R.array.leaderboards)[category], score);
        }
    }

    public static void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A reconnect request from the boards screen marks the client disconnected, so the next
        // show connects again.
        if (requestCode == REQUEST_LEADERBOARD && resultCode == GamesClient.RESULT_RECONNECT_REQUIRED) {
            client.disconnect();
        }
    }
}
