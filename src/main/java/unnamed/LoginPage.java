package unnamed;

import android.app.Activity;

/**
 * Page marker wrapping the activity.
 */
public final class LoginPage extends BasePage {

    public LoginPage(Activity activity) {
        super(activity);
    }
}
