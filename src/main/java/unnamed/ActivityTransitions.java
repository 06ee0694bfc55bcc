package unnamed;

import android.app.Activity;

public class ActivityTransitions {
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void applySlideLeft(Activity activity) {
        overrideTransition(activity, AnimRes.left_in, AnimRes.right_out);
    }

    public static void applySlideBottom(Activity activity) {
        overrideTransition(activity, AnimRes.bottom_in, AnimRes.top_out);
    }
}
