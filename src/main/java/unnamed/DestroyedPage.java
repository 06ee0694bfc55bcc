package unnamed;

import android.app.Activity;

/**
 * Posted by Platform when an activity is destroyed.
 */
public class DestroyedPage extends BasePage {

    /**
     * getActivity still returns the destroyed activity. Do not show UI from it.
     */
    public DestroyedPage(Activity activity) {
        super(activity);
    }
}
