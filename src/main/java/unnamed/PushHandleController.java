/*
 * Handles platform setup results and push messages. onResult tells BaseActivity which classes
 * serve as the main and start activities. onPush first refreshes the active user's info, then
 * routes the message: type 3 shows a three-line info dialog on the top activity, and every other
 * type is rebroadcast locally. The dialog and its views are held in fields, and a new type-3 push
 * replaces a dialog that is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.PushMessage;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.StartActivity;

public class PushHandleController extends PlatformInitializer {

    private TextView contentText1;
    private TextView contentText2;
    private TextView contentText3;
    private TextView okButton;
    private Dialog christmasDialog;

    @Override
    public void onResult(ShowSetting settings) {
        BaseActivity.mainActivityClazz = MainActivity.class;
        BaseActivity.startActivityClazz = StartActivity.class;
    }

    @Override
    public void onPush(PushMessage pm) {


        Log.e("rgbvrlib", "HandleController onReceive...");

        // Runs for every push, including a null one; it sends no request when there is no active
        // user.
        requestUserInfo();

        if (pm != null) {

            if(pm.getType() == 3){
                showChristmasDialog(pm);
            }
            else {
                //转发到推送消息项目广播
                LocalBroadcastManager instance = LocalBroadcastManager
                        .getInstance(Platform.getInstance().getTopActivity());
                // The message text travels under the extra key push_msg, so receivers must
                // register for the action action_push.
                Intent intent = new Intent();
                intent.setAction("action_push");
                intent.putExtra("push_msg", pm.getMessage());
                instance.sendBroadcast(intent);
            }

        }

    }



    private void showChristmasDialog(PushMessage pm){




        try {
            Log.e("Init2dListener", "==========>showChristmasDlg:" + pm.getMessage());
            // A dialog still on screen is dismissed first so two never stack; a fresh Dialog is
            // then built each time.
            if (christmasDialog != null && christmasDialog.isShowing()) {
                christmasDialog.dismiss();
                christmasDialog = null;
            }

            christmasDialog = new Dialog(Platform.getInstance().getTopActivity(), R.style.show_transparent_dialog);


            View dialogContentView = View.inflate(Platform.getInstance().getTopActivity(), R.layout.dlg_push_info_display, null);
            contentText1 = (TextView) dialogContentView.findViewById(R.id.tv_christmas_push_info_contetn_1);
            contentText2 = (TextView) dialogContentView.findViewById(R.id.tv_christmas_push_info_contetn_2);
            contentText3 = (TextView) dialogContentView.findViewById(R.id.tv_christmas_push_info_contetn_3);
            okButton = (TextView) dialogContentView.findViewById(R.id.tv_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (christmasDialog != null && christmasDialog.isShowing()) {
                        christmasDialog.dismiss();
                    }
                }
            });

            christmasDialog.setContentView(dialogContentView);
            // Parts are split on #, and with three or more parts the first three fill the lines:
            // a#b#c#d shows a, b, c. Java's split drops trailing empty parts, so a#b# yields two
            // parts and the texts stay as the layout defines them.
            String[] contents = pm.getMessage().split("#");
            if(contents != null && contents.length >= 3){
                contentText1.setText(contents[0]);
                contentText2.setText(contents[1]);
                contentText3.setText(contents[2]);
            }

            // Skipped while the VR plugin is in VR mode; the dialog is then built but left hidden.
            if (!christmasDialog.isShowing() && !MyController.vrPlugin.isVrMode()){
                christmasDialog.show();
            }

        } catch (Exception e) {
            // Any failure while building the dialog, such as a null message, is only logged.
            e.printStackTrace();
            Log.e("Init2dListener", "==========> show christams dlg error");
        }
    }

    /**
     * 用户信息请求.
     */
    private void requestUserInfo() {
        try {
            User activeUser = MyController.baiscData.getActiveUser();
            if (activeUser != null) {
                UserInfoRequest request = new UserInfoRequest() {
                    // Failures are ignored, so the user info stays as it was.
                    @Override
                    protected void onFailed(int status, String msg) {

                    }

                    @Override
                    protected void onSuccess(Result result) {
                        // The data field of the JSON result is parsed into a User with fastjson
                        // and passed to userCenter.notifyUserInfo.
                        User userInfo = JSON.parseObject(result.getJsonData().getString("data"), User.class);
                        MyController.userCenter.notifyUserInfo(userInfo);
                    }

                };
                request.enableProgressDialog(false);
                request.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("rgbvrlib", "HandleController UserInfoRequest failed ");

        }
    }
}
