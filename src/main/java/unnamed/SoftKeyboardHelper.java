/*
 * Reports soft keyboard changes by listening to global layouts on the activity's decor view. On
 * each layout it compares the visible window frame with the decor view height. The listener is
 * called only when the covered height differs from the last layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(int keyboardHeight, boolean showing);
    }

    public static void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Starting at -1 means the first layout always reports, since a covered height
                    // is never negative.
                    int previousHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.bottom - rect.top;
                        int screenHeight = decorView.getHeight();
                        // The height hidden by the keyboard or system bars, which is passed to the
                        // listener as keyboardHeight.
                        int nonvisibleHeight = screenHeight - visibleHeight;

                        if (previousHeight != nonvisibleHeight) {
                            double visibleRate = (double) visibleHeight
                                    / (double) screenHeight;

                            // A visible share above 80 percent counts as no keyboard. With a
                            // screen of 1920 and a visible height of 1200, the ratio is 0.625, so
                            // showing is true and the height is 720.
                            boolean keyboardVisible = visibleRate > 0.8 ? true
                                    : false; // 键盘没有显示出来，或者被隐藏了

                            listener.onKeyboardVisibilityChanged(
                                    nonvisibleHeight, !keyboardVisible);
                        }
                        // Updated on every layout, so the same covered height is never reported
                        // twice in a row.
                        previousHeight = nonvisibleHeight;
                    }
                });
    }
}
