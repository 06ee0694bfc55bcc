/*
 * Static form helpers for the login and registration screens, all using the top activity from
 * Platform. The two validators first check connectivity, then make two passes over the fields: one
 * for empty fields and one for invalid ones. They show a toast for the first problem found and
 * return false. Because the empty pass runs first, an empty field is reported even when an earlier
 * field is filled in but invalid. The other helpers clear fields, mask long strings and react to a
 * not-logged-in error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;
import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.widget.EditTextWrapper;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;

import java.util.List;

/**
 * 输入验证
 */
public class InputValidator {
    /**
     * maskMiddle shows strings of up to 16 characters in full.
     */
    private static final int MAX_PLAIN_LENGTH = 16;

    /**
     * Acts only if there is a top activity, errMsg is non-empty and the not-logged-in resource
     * text contains errMsg. The direction of contains means any fragment of that text also
     * matches.
     */
    public static void handleNotLoggedIn(String errMsg) {
        Activity activityTop = Platform.getInstance().getTopActivity();
        if (activityTop != null && !TextUtils.isEmpty(errMsg) && activityTop.getResources().getString(R.string.error_user_not_login).contains(errMsg)) {
            MyController.uiHelper.showToast(R.string.error_user_not_login);
            // Users not flagged as coming from a third-party app are sent to login type selection;
            // the others trigger a broadcast instead and are marked unavailable.
            if (!UserAuthManager.isUserFormThirdPartApp()) {
                BaseActivity.postStartActivity(LogInTypeSelecteActivity.class);
            }else {
                // The broadcast carries type 2, result 2 and this app's package name for any
                // receiver of that action.
                Intent data = new Intent();
                data.putExtra("type", 2);
                data.putExtra("result", 2);
                data.putExtra("pack_name", activityTop.getPackageName());
                data.setAction("com.chengzivr.android.xiaohx.send");
                activityTop.sendBroadcast(data);
                UserAuthManager.setUserAvail(false);
            }
            // Every activity is closed in both branches, after the login screen start or the
            // broadcast has been issued.
            Platform.getInstance().closeAllActivity();
        }
    }

    //清空文本输入
    public static void clearInputs(List<ImageEdittextImage> list) {
        // A null list does nothing.
        if (list != null) {
            for (ImageEdittextImage item : list) {
                item.setText("");
            }
        }
    }

    //验证imageEditText输入
    public static boolean validateImageInputs(List<ImageEdittextImage> list) {
        boolean flag = false;
        Activity currentActivity = Platform.getInstance().getTopActivity();
        if (isNetworkAvailable()) {
            if (currentActivity != null) {
                String nullStr = currentActivity.getResources().getString(R.string.input_null);
                String wrong = currentActivity.getResources().getString(R.string.input_pattern_wrong);
                Log.e("MyUtility", "====list.size()" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    ImageEdittextImage ie = list.get(i);
                    //检查为空性
                    if (ie.getInputState() == false && ie.getEditTextString().length() == 0) {
                        if (ie.editType == ImageEdittextImage.EditType.username) {
                            MyController.uiHelper.showToast(ResourceUtils.getString(R.string.input_register_username_null));
                        } else if (ie.editType == ImageEdittextImage.EditType.userandmobile) {
                            MyController.uiHelper.showToast(ResourceUtils.getString(R.string.input_username_or_mobile_null));
                        } else if (ie.editType == ImageEdittextImage.EditType.password) {
                            MyController.uiHelper.showToast(ResourceUtils.getString(R.string.input_password_null));
                        } else {
                            MyController.uiHelper.showToast(ResourceUtils.replaceArgs("$0 $1", ie.getHint(), nullStr));
                        }
                        // Stops at the first empty field, so only one toast is shown.
                        return false;
                    }
                }

                for (int j = 0; j < list.size(); j++) {
                    ImageEdittextImage ie = list.get(j);
                    //检查正确性
                    if (ie.getInputState() == false) {
                        if (ie.editType == ImageEdittextImage.EditType.username) {
                            String str = ResourceUtils.replaceArgs("$0 $1", ResourceUtils.getString(R.string.input_register_username_hint), ResourceUtils.getString(R.string.input_register_username_error));
                            MyController.uiHelper.showToast(str);
                        } else if (ie.editType == ImageEdittextImage.EditType.userandmobile) {
                            String str = ResourceUtils.getString(R.string.input_username_or_mobile_error);
                            MyController.uiHelper.showToast(str);
                        } else {
                            MyController.uiHelper.showToast(ResourceUtils.replaceArgs("$0 $1", ie.getHint(), wrong));
                        }
                        return false;
                    }
                }
            }
            flag = true;
        } else {
            MyController.uiHelper.showToast(R.string.network_not_available);
        }
        return flag;
    }

    /**
     * Same two-pass flow as validateImageInputs, but the field kind is read from the hint text. A
     * hint containing "6-15" and "(" is treated as username-or-mobile, and one with "6-15" but no
     * "(" as password.
     */
    public static boolean validateEditTexts(List<EditTextWrapper> list) {
        boolean flag = false;
        Activity currentActivity = Platform.getInstance().getTopActivity();
        if (isNetworkAvailable()) {
            if (currentActivity != null) {
                String nullStr = currentActivity.getResources().getString(R.string.input_null);
                String wrong = currentActivity.getResources().getString(R.string.input_pattern_wrong);
                Log.e("MyUtility", "====list.size()" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    EditTextWrapper ew = list.get(i);
                    //检查为空性
                    if (ew.isInputValid() == false && ew.getEditText().getText().toString().length() == 0) {
                        // String.valueOf turns a null hint into the text "null", so the contains
                        // checks here do not throw.
                        if (String.valueOf(ew.getEditText().getHint()).contains("6-15")) {
                            if (String.valueOf(ew.getEditText().getHint()).contains("(")) {
                                String ss = ResourceUtils.replaceArgs("$0 $1", ResourceUtils.getString(R.string.input_username_or_mobile), ResourceUtils.getString(R.string.input_null));
                                MyController.uiHelper.showToast(ss);
                            } else {
                                String ss = ResourceUtils.replaceArgs("$0 $1", ResourceUtils.getString(R.string.input_password), ResourceUtils.getString(R.string.input_null));
                                MyController.uiHelper.showToast(ss);
                            }
                        } else {
                            // The hint and the message are joined with no space, unlike the "$0
                            // $1" messages.
                            MyController.uiHelper.showToast(ew.getEditText().getHint() + nullStr);
                        }
                        return false;
                    }
                }

                for (int j = 0; j < list.size(); j++) {
                    EditTextWrapper ew = list.get(j);
                    //检查正确性
                    if (ew.isInputValid() == false) {
                        if (ew.getEditText().getHint().toString().contains("6-15")) {
                            if (ew.getEditText().getHint().toString().contains("(")) {
                                String ss = ResourceUtils.replaceArgs("$0 $1", ResourceUtils.getString(R.string.input_username_or_mobile), wrong);
                                MyController.uiHelper.showToast(ss);
                            } else {
                                String ss = ResourceUtils.replaceArgs("$0 $1", ResourceUtils.getString(R.string.input_password), wrong);
                                MyController.uiHelper.showToast(ss);
                            }
                        } else {
                            MyController.uiHelper.showToast(ew.getEditText().getHint() + wrong);
                        }
                        return false;
                    }
                }
            }
            // This line is also reached without a top activity, and then nothing was checked.
            flag = true;
        } else {
            MyController.uiHelper.showToast(R.string.network_not_available);
        }
        return flag;
    }

    /**
     * Strings longer than 16 characters keep their first and last three characters around "**":
     * "abcdefghijklmnopqrst" becomes "abc**rst". Shorter strings are returned unchanged. The input
     * must not be null.
     */
    public static CharSequence maskMiddle(String originText) {
        String resultText = originText;
        if (originText.length() > MAX_PLAIN_LENGTH) {
            StringBuilder sb = new StringBuilder();
            sb.append(originText.substring(0, 3)).append("**").append(originText.substring(originText.length() - 3, originText.length()));
            resultText = sb.toString();
        }
        return resultText;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * connectivity service, no network info or no connected network.
     */
    private static boolean isNetworkAvailable() {
        boolean flag = false;
        Context context = Platform.getInstance().getTopActivity();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return flag;
    }
}
