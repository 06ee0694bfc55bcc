package unnamed;

import android.app.Activity;

/**
 * Page marker wrapping the activity.
 */
public class SplashPage extends BasePage {

    public SplashPage(Activity activity) {
        super(activity);
    }
}
