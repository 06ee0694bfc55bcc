package unnamed;

import android.app.Activity;

/**
 * Posted by Platform when an activity is stopped.
 */
public class StoppedPage extends BasePage{

    /**
     * Carries the stopped activity to subscribers and adds nothing to BasePage.
     */
    public StoppedPage(Activity activity) {
        super(activity);
    }
}
