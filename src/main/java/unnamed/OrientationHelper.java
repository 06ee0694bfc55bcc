package unnamed;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Reports the screen rotation (Surface.ROTATION_0 to ROTATION_270, so 1 and 3 are landscape) an
 * activity's device is held in: the current one at once, then each change until the activity
 * finishes.
 */
public class OrientationHelper {

    public interface OrientationCallback {
        void onOrientation(int rotation);
    }

    public static void listenOrientation(final Activity activity, final OrientationCallback callback) {
        // One-element array so the anonymous listener can update the last reported rotation.
        final int[] last = {activity.getWindowManager().getDefaultDisplay().getRotation()};
        callback.onOrientation(last[0]);
        new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Nothing else disables the listener. It stops at the first sensor event after the
                // activity finishes.
                if (activity.isFinishing()) {
                    disable();
                    return;
                }
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Turning the device clockwise by 90 degrees turns the screen content by 270.
                int rotation = ((360 - (degrees + 45) / 90 * 90) % 360) / 90;
                if (rotation != last[0]) {
                    last[0] = rotation;
                    callback.onOrientation(rotation);
                }
            }
        }.enable();
    }
}
