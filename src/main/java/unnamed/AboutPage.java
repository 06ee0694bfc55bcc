package unnamed;

import android.app.Activity;

/**
 * Page marker wrapping the activity.
 */
public class AboutPage extends BasePage{

    public AboutPage(Activity activity) {
        super(activity);
    }
}
