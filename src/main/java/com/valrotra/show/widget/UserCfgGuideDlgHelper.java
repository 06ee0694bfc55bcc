/*
 * Builds one dialog per createDlg call, keeps it in a static field and leaves showing it to
 * showDlg, so createDlg must come first. A second createDlg replaces the stored dialog without
 * dismissing the first. The radio choices start from VrHelper.isGaze(), and both the cancel button
 * and a system cancel such as the back key end in the same cancel callback.
 */
package com.valrotra.show.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;

/**
 * User configuration guide: createDlg builds the guide dialog for a type, showDlg shows it. The
 * dialog offers two choices: gaze, or (for voice_cfg) voice / (for input_device_cfg) a controller.
 * On confirm the listener gets onInputDeviceChange(second choice taken), then onConfirmBtnClick;
 * on cancel, onCancelBtnClick.
 */
public class UserCfgGuideDlgHelper {
    /**
     * Only the most recently created dialog; null until createDlg has run once.
     */
    private static Dialog dialog;

    public enum DlgType {
        voice_cfg, input_device_cfg
    }

    public interface GuideDlgListener {
        void onConfirmBtnClick();

        void onInputDeviceChange(boolean isGesture);

        void onCancelBtnClick();
    }

    public static void createDlg(Context context, DlgType type, final GuideDlgListener listener) {
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_user_guide);
        // Any type other than voice_cfg, that is input_device_cfg, gets the input texts.
        boolean voice = type == DlgType.voice_cfg;
        ((TextView) dlg.findViewById(R.id.tv_guide_title)).setText(voice ? R.string.ui_guide_voice_title : R.string.ui_guide_input_title);
        ((TextView) dlg.findViewById(R.id.tv_guide_message)).setText(voice ? R.string.ui_guide_voice_message : R.string.ui_guide_input_message);
        RadioButton gazeChoice = (RadioButton) dlg.findViewById(R.id.rb_guide_gaze);
        final RadioButton otherChoice = (RadioButton) dlg.findViewById(R.id.rb_guide_other);
        otherChoice.setText(voice ? R.string.ui_guide_voice_choice : R.string.ui_guide_input_choice);
        // The current setting is preselected: every caller stores gaze = !choice.
        gazeChoice.setChecked(VrHelper.isGaze());
        otherChoice.setChecked(!VrHelper.isGaze());
        dlg.findViewById(R.id.btn_guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss, not cancel, so the OnCancelListener below does not fire on confirm; the
                // change callback always runs before the confirm callback.
                dlg.dismiss();
                listener.onInputDeviceChange(otherChoice.isChecked());
                listener.onConfirmBtnClick();
            }
        });
        dlg.findViewById(R.id.btn_guide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() sends this button through the OnCancelListener,
                // the same path as the back key or an outside touch, so onCancelBtnClick is
                // reported from one place.
                dlg.cancel();
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancelBtnClick();
            }
        });
        dialog = dlg;
    }

    public static void showDlg() {
        // Does nothing before the first createDlg.
        if (dialog != null) {
            dialog.show();
        }
    }
}
