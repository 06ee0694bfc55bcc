package unnamed;

import android.app.Activity;

/**
 * Base of the page lifecycle events Platform posts; each carries the activity it is about.
 */
public class BasePage {

    /**
     * Kept for as long as the event object is referenced.
     */
    private Activity activity;

    public BasePage(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
