package unnamed;

import android.app.Activity;

/**
 * Page marker wrapping the activity.
 */
public class SettingsPage extends BasePage{

    public SettingsPage(Activity activity) {
        super(activity);
    }
}
