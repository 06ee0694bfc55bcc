package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Listener types of the showuilib custom views.
 */
public class EditTextListeners {

    /**
     * Each interface has a single method, so screens can pass a small anonymous class.
     */
    public interface ImageClickListener {
        void onImageClick(View v);
    }

    public interface ImageTwoClickListener {
        void onImageTwoClick(View v);
    }

    public interface OnRelativeLayoutClickListener {
        void onRelativeLayoutClick(View v);
    }

    public interface OnLinearLayoutClickListener {
        void onLinearLayoutClick(View v);
    }

    /**
     * ImageEdittextImage calls onTextChanged; screens override either onTextChanged or
     * onEditTextChanged, so onTextChanged hands on to onEditTextChanged unless overridden.
     */
    public static abstract class OnEditTextChangedListener {
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
            onEditTextChanged(editText, s, start, before, count);
        }

        /**
         * Empty by default, so a listener that overrides neither method ignores text changes.
         */
        public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        }
    }
}
