/*
 * Static helpers that replace an activity's pending enter and exit animations, with two fixed
 * pairs: left-in/right-out and bottom-in/top-out.
 */
package unnamed;

import android.app.Activity;

import com.valrotra.show.R;

public class ActivityTransitions {
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void applySlideLeft(Activity activity) {
        overrideTransition(activity, R.anim.left_in, R.anim.right_out);
    }

    public static void applySlideBottom(Activity activity) {
        overrideTransition(activity, R.anim.bottom_in, R.anim.top_out);
    }
}
