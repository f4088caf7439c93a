/*
 * Ties the IGAWorks SDK to the activity lifecycle: the application is started at create, and a
 * session runs from each resume to the next pause.
 */
package jp.jallazo.Incentive;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.igaworks.IgawCommon;

/** The reward-ad session, kept by IGAWorks. */
public class IncentiveManager {
    public static void doOnCreate(FragmentActivity activity, FrameLayout layout) {
        IgawCommon.startApplication(activity);
    }

    public static void doOnResume(FragmentActivity activity) {
        IgawCommon.startSession(activity);
    }

    public static void doOnPause(FragmentActivity activity) {
        IgawCommon.endSession();
    }
}
