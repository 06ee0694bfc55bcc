package unnamed;

import android.app.Activity;

/**
 * Page marker wrapping the activity.
 */
public final class HomePage extends BasePage {

    public HomePage(Activity activity) {
        super(activity);
    }
}
