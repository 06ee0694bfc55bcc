/*
 * Carries the request code, result code and Intent of an activity result together with the
 * BasePage built from the activity. All three are set once in the constructor and only read
 * afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ResultPage extends BasePage {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public ResultPage(Activity activity, int requestCode, int resultCode, Intent data) {
        super(activity);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
