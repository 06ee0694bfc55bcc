package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.voice.VoiceRecognitionEvent;
import com.valrotra.show.R;

/**
 * Chat input bar at the bottom of the room scene. Send hands the typed text to the Unity scene the
 * same way a dictated chat text goes (a "Chat" VoiceRecognizing callback, then VoiceFinish).
 */
public class NativeChatInputDialog extends Dialog {
    private EditText input;

    public NativeChatInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_chat_input);
        // Bottom gravity with full width and wrapped height pins the bar across the bottom edge of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped. Blank text sends nothing and leaves the field as
                // it is.
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    // Order matters, as with dictation: the text goes first as the recognizing
                    // result, then VoiceFinish with empty text closes it.
                    MyController.vrPlugin.sendSceneMessage(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceRecognizing.toString(), text));
                    MyController.vrPlugin.sendSceneMessage(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceFinish.toString(), ""));
                    input.setText("");
                }
            }
        });
    }

    /** Hides the soft keyboard and clears the typed text. */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.setText("");
    }
}
