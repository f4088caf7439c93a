// Stand-in for the IGAWorks SDK, a reward-ad service that is not served: it keeps the state it is told.
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class IgawCommon {
    public static boolean autoSessionTracking = false;
    public static boolean started = false;
    public static boolean inSession = false;

    public static void autoSessionTracking(Application application) {
        autoSessionTracking = true;
    }

    public static void startApplication(Context context) {
        started = true;
    }

    /**
     * Only sets inSession here; IGAWorks' startSession begins tracking a session.
     */
    public static void startSession(Activity activity) {
        inSession = true;
    }

    public static void endSession() {
        inSession = false;
    }
}
