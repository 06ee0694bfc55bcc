/*
 * Builds a dialog without a title that shows an anchor's avatar and nickname and takes a room
 * password. The constructor finds the views before calling showAnchorInfo, which needs them. The
 * enter button reads the field at click time and passes its text, which may be empty, to the
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.R;

/**
 * Room entry dialog: the anchor's avatar and nickname, a password field and an enter button that
 * hands the typed password to the listener.
 */
public class SecretRoomDialog extends Dialog {
    private ImageView avatarView;
    private TextView nicknameText;
    private EditText passwordInput;

    public interface EnterListener {
        void onEnter(View v, String password);
    }

    public SecretRoomDialog(Context context, final EnterListener listener, String avatarUrl, String nickName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_secret_room);
        avatarView = (ImageView) findViewById(R.id.iv_secret_room_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_secret_room_nickname);
        passwordInput = (EditText) findViewById(R.id.et_secret_room_password);
        findViewById(R.id.btn_secret_room_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is passed untrimmed, exactly as typed.
                listener.onEnter(v, passwordInput.getText().toString());
            }
        });
        showAnchorInfo(avatarUrl, nickName);
    }

    public void showAnchorInfo(String avatarUrl, String nickName) {
        // avatarUrl is appended directly to the web base URL, so it must be a path relative to
        // that base.
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + avatarUrl, avatarView);
        nicknameText.setText(nickName);
        // Clears any earlier password, so showing another anchor in the same dialog starts with an
        // empty field.
        passwordInput.setText("");
    }
}
