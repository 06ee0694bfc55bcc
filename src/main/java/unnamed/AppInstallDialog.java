/*
 * Inflates a shared two-button confirm layout, relabels its buttons for an update prompt and
 * forwards their clicks to the listener given at construction; title and message are filled in
 * later through setTitle and setMessage.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrotra.show.R;

/**
 * New-version dialog with update and close buttons. It cannot be cancelled by the back key, so a
 * forced update is only left through the listener; close dismisses it before telling the listener.
 */
public class AppInstallDialog extends Dialog {
    private TextView titleText;
    private TextView messageText;

    public interface AppInstallListener {
        void onUpdate(View view);

        void onClose(View view);
    }

    public AppInstallDialog(Activity activity, final AppInstallListener listener) {
        super(activity);
        // requestWindowFeature must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm2);
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        Button updateButton = (Button) findViewById(R.id.btn_dialog_confirm);
        Button closeButton = (Button) findViewById(R.id.btn_dialog_cancel);
        updateButton.setText(R.string.ui_update_now);
        closeButton.setText(R.string.ui_close);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update does not dismiss the dialog; the listener decides whether it stays open.
                listener.onUpdate(v);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClose(v);
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view, since FEATURE_NO_TITLE removes the window title
        // bar; the views are kept in fields so these setters work after construction.
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
