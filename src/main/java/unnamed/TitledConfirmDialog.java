/*
 * Builds a dialog with no window title from a custom layout that holds its own title view, message
 * view and confirm and cancel buttons. Each button forwards its click to the listener given to the
 * constructor, passing the clicked view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrotra.show.R;

/**
 * Title, message and confirm/cancel buttons; the buttons only tell the listener, which dismisses.
 */
public class TitledConfirmDialog extends Dialog {
    private TextView titleText;
    private TextView messageText;

    public interface ConfirmListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public TitledConfirmDialog(Context context, final ConfirmListener listener) {
        super(context);
        // This must run before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm2);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured at construction, so a null listener makes this click
                // throw.
                listener.onConfirm(v);
            }
        });
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(v);
            }
        });
    }

    /**
     * Writes into the layout's title view, since the window's own title bar was removed.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
