/*
 * Chat fragment acting as a ViewCallback: onShow and onHide toggle a native chat input dialog,
 * while openRechargePage and showRankList open other activities. Each callback hands its UI work
 * to MyController.uiHelper.post2MainThread rather than touching views directly. The dialog is
 * created lazily once and then reused.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;
import com.valrotra.show.activities.ContributionRankActivity;
import com.valrotra.show.activities.MyXhCoinActivity;

public class ChatFragment extends Fragment implements ViewCallback {


    private static String TAG = "ChatFragment";

    private RelativeLayout layout;


    private NativeChatInputDialog nativeDialog;

    /**
     * Set at once in onShow and onHide, before the posted work runs, so it can read true while the
     * dialog is not yet on screen.
     */
    private boolean nativeUiShown = false;


    public boolean isNativeUiShown() {
        return this.nativeUiShown;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (RelativeLayout) inflater.inflate(R.layout.fragment_chat, null);
        return layout;
    }

    /**
     * 显示聊天的editText
     */
    @Override
    public void onShow() {
        this.nativeUiShown = true;

        MyController.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "=====>showNativeUI");
                // Created on the first show from the fragment's current activity, then kept for
                // later shows.
                if (nativeDialog == null) {
                    nativeDialog = new NativeChatInputDialog(
                            getActivity(), R.style.TransparentDlg);
                }

                nativeDialog.show();
            }
        });

    }

    @Override
    public void onHide() {
        this.nativeUiShown = false;
        MyController.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {

                // Hides the fragment's own layout as well as dismissing the dialog.
                layout.setVisibility(View.GONE);

                Log.e(TAG, "=====>dissMissNativeUI");
                if (nativeDialog != null) {
                    nativeDialog.dismiss();
                }

            }
        });

    }

    @Override
    public void openRechargePage() {
        MyController.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.postStartActivity(MyXhCoinActivity.class);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "=======>onStop");
        // Dismissed only if it is showing; the instance is kept, so the next onShow reuses it.
        if (nativeDialog != null && nativeDialog.isShowing()) {
            nativeDialog.dismiss();
        }
    }

    public void closeNativeDialog() {
        if (nativeDialog != null) {
            // Calls closeInput on the dialog without dismissing it; does nothing before the first
            // onShow.
            nativeDialog.closeInput();
        }
    }


    @Override
    public void showRankList(final String roomId) {
        MyController.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Starts from the platform's top activity rather than this fragment's activity,
                // and passes roomId under the extra key roomId.
                intent.setClass(Platform.getInstance().getTopActivity(), ContributionRankActivity.class);
                intent.putExtra("roomId", roomId);
                Platform.getInstance().getTopActivity().startActivity(intent);
            }
        });
    }
}
