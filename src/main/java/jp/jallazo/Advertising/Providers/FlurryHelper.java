/*
 * Sends analytics events to Flurry; the game count goes as a GAME_COUNT event whose single
 * parameter is the number as text, so 5 gives {count=5}.
 */
package jp.jallazo.Advertising.Providers;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

public class FlurryHelper {
    public static void reportFlurryWithGameCount(int count) {
        FlurryAgent.logEvent("GAME_COUNT", Collections.singletonMap("count", String.valueOf(count)));
    }

    public static void reportFlurryWithEvent(String eventStr) {
        FlurryAgent.logEvent(eventStr);
    }
}
