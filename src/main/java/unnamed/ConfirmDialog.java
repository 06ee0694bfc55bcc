/*
 * Shows a confirm/cancel prompt over the activity that Platform reports as topmost and tells a
 * ConfirmListener which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;

public class ConfirmDialog {

    /**
     * The static field holds only the most recently shown dialog. Both buttons report the dialog
     * they were clicked in.
     */
    private static AlertDialog dialog;

    public static void show(String msg, final ConfirmListener listener) {
        dialog = new AlertDialog.Builder(Platform.getInstance().getTopActivity())
                .setMessage(msg)
                .setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets the dialog the click came from, cast to AlertDialog;
                        // buttons set through the builder dismiss the dialog after this handler
                        // returns.
                        listener.onConfirm((AlertDialog) dialog);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel((AlertDialog) dialog);
                    }
                })
                .create();
        // The animation style is applied to the created dialog's window before show, so it already
        // covers the entry animation.
        dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
        dialog.show();
    }

    public interface ConfirmListener {

        public void onConfirm(AlertDialog dialog);

        public void onCancel(AlertDialog dialog);
    }

}
