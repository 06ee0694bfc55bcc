package unnamed;

import android.app.Activity;

/**
 * Posted by Platform when an activity is resumed.
 */
public final class ResumedPage extends BasePage {

    /**
     * Carries the resumed activity to subscribers and adds nothing to BasePage.
     */
    public ResumedPage(Activity activity) {
        super(activity);
    }
}
