package unnamed;

import android.app.Activity;

/**
 * Posted by Platform when an activity starts.
 */
public class StartedPage extends BasePage{

    /**
     * Carries the started activity to subscribers and adds nothing to BasePage.
     */
    public StartedPage(Activity activity) {
        super(activity);
    }
}
