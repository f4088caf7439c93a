// Stand-in for Google Play games services' client, a sign-in service that is not served: it signs in when
// asked, keeps the score submitted to each leaderboard and gives the leaderboards screen's Intent.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public final Map<String, Long> scores = new HashMap<String, Long>();
    private boolean connected = false;

    /**
     * Signs in at once here; the real client connects asynchronously and reports through
     * callbacks.
     */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}
