/*
 * Wraps an AlertDialog built from the update layout and keeps its progress bar, percentage text
 * and only button so the caller can change them later. build must run before show, dismiss,
 * setProgress or setCancelButtonText, because all four use the views or the wrapper that build
 * creates. forceUpdate only decides whether touching outside the dialog closes it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrotra.show.R;

/**
 * Download progress dialog. Its one button tells the listener onConfirm (cancel while
 * downloading, install once the caller relabels it); cancelling the dialog tells onCancel.
 */
public class UpdateDialog {
    private final boolean forceUpdate;
    private DialogWrapper dialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button button;

    public interface UpdateListener {
        void onConfirm();

        void onCancel();
    }

    public UpdateDialog(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void build(Activity activity, final UpdateListener listener) {
        View view = View.inflate(activity, R.layout.dialog_update, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);
        progressText = (TextView) view.findViewById(R.id.tv_update_progress);
        button = (Button) view.findViewById(R.id.btn_update_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();
        // With forceUpdate true, outside touches do nothing. Back can still cancel, since
        // cancelable is left at its default, and that reaches listener.onCancel.
        alertDialog.setCanceledOnTouchOutside(!forceUpdate);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog = new DialogWrapper(alertDialog);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismissAndRemove();
    }

    /**
     * percent goes unchanged to both the bar and the label. For example, 42 shows "42%", and the
     * bar fills relative to its max.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    public void setCancelButtonText(int resId) {
        button.setText(resId);
    }

    /** Dismisses every update dialog. */
    public static void dismissAll() {
        DialogWrapper.dismissAll();
    }
}
