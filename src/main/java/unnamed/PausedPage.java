package unnamed;

import android.app.Activity;

/**
 * Posted by Platform when an activity is paused.
 */
public final class PausedPage extends BasePage {

    /**
     * Carries the paused activity to subscribers and adds nothing to BasePage.
     */
    public PausedPage(Activity activity) {
        super(activity);
    }
}
