/*
 * Changes the active user's password in two steps: first request a phone captcha, then submit the
 * current password, new password and captcha. inputViews is a shared list that refreshInputViews
 * rebuilds before each action. The send-code handler then removes the code and new-password
 * fields, so only the current password is validated, while submit validates all three. A
 * successful change calls notifyLogout, stores AutoLoginRequest.storedPassword of the new password
 * under "password" via SdkConfigStore, and starts LoginActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.valrotra.showuilib.ui.custom.TimeButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangePasswordRequest;
import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.SimpleLog;
import unnamed.AutoLoginRequest;
import unnamed.PhoneCaptchaRequest;
import unnamed.SdkConfigStore;

/**
 * 修改密码页面
 */
public class ModifyPasswordAcivity extends HandleActivity {

    private ImageText backButton;
    private LinearTextButton submitButton;
    /**
     * 发送验证码按钮
     */
    private TimeButton sendCodeButton;

    /**
     * 原密码
     */
    private ImageEdittextImage currentPasswordInput;
    /**
     * 输入新密码Et
     */
    private ImageEdittextImage newPasswordInput;
    /**
     * 验证码Et
     */
    private ImageEdittextImage codeInput;
    /**
     * 输入框集合
     */
    public List<ImageEdittextImage> inputViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Created before any handler can run, because refreshInputViews adds to it without
        // creating it.
        inputViews = new ArrayList<ImageEdittextImage>();
        backButton = (ImageText) findViewById(R.id.cl_password_back);
        submitButton = (LinearTextButton) findViewById(R.id.clbt_modify_submit);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_modify_send_code);

        currentPasswordInput = (ImageEdittextImage) findViewById(R.id.clet_input_current_password);
        newPasswordInput = (ImageEdittextImage) findViewById(R.id.clet_modify_input_new_pasword);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_modify_input_code);

        currentPasswordInput.setEditTextType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setEditTextType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both password fields are masked with a transformation method in addition to the password
        // input type.
        currentPasswordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        newPasswordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list must be rebuilt before the removals. Removing first would be undone by
                // the refresh and would also validate the empty code and new-password fields.
                refreshInputViews();
                inputViews.remove(codeInput);
                inputViews.remove(newPasswordInput);
                if (InputValidator.validateImageInputs(inputViews)) {
                    User user = MyController.baiscData.getActiveUser();
                    // If there is no active user the phone stays ""; otherwise the username is
                    // sent as the phone for the captcha request.
                    String phone = "";
                    if (user!=null) {
                        phone = user.getUserName();
                    }
                    // 发送请求
                    new PhoneCaptchaRequest(1, phone) {
                        @Override
                        protected void onSuccess(Result result) {
                            SimpleLog.info("CaptchaRequest", result.toString());
                            // The toast and countdown happen only when the JSON "status" is
                            // exactly "OK". Any other status ends silently, apart from the log
                            // line.
                            if ("OK".equals(result.getJsonData().getString("status"))) {
                                // 成功，加入循环定时器
                                MyController.uiHelper.showToast(getResources().getString(R.string.send_code_success));
                                // The countdown is posted through post2MainThread so that
                                // sendCodeButton.start runs on the main thread.
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCodeButton.start();
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onFailed(int code, String message) {
                            MyController.uiHelper.showToast(message);
                            Log.i("CaptchaRequest Failed", "Get Failed");
                            InputValidator.handleNotLoggedIn(message);
                        }
                    }.connect();
                }
            }
        });

        // The captcha field takes numbers only and hides its second image through
        // setshowImagetwo(false).
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setshowImagetwo(false);
        // Each field's change listener redraws only that field, passing its EditType: code here
        // and password for the two password fields.
        codeInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });
        currentPasswordInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                currentPasswordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });

        newPasswordInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                newPasswordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });

        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        submitButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // All three fields go back into the list for validation. The values are read into
                // finals first, so the callbacks see the text that was sent.
                refreshInputViews();
                final String currentPassword = currentPasswordInput.getEditTextString();
                final String newPassWord = newPasswordInput.getEditTextString();
                final String code = codeInput.getEditTextString();
                if (InputValidator.validateImageInputs(inputViews)) {
                    // 修改密码
                    new ChangePasswordRequest(currentPassword, newPassWord, code) {
                        @Override
                        protected void onSuccess(Result result) {
                            MyController.uiHelper.showToast(getResources().getString(R.string.modify_password_success));
                            // The steps run in order: log the session out, store the new password
                            // in its processed form for auto-login, then start LoginActivity with
                            // the true flag.
                            MyController.userCenter.notifyLogout();
                            SdkConfigStore.putString(ModifyPasswordAcivity.this, "password", AutoLoginRequest.storedPassword(newPassWord));
                            Log.e("ModifyPasswordAcivity", "===== upDatae password");
                            BaseActivity.postStartActivity(LoginActivity.class, true);
                        }

                        @Override
                        protected void onFailed(int errorCode, String message) {
                            Log.e("ModifyPassword", code);
                            MyController.uiHelper.showToast(message);
                            InputValidator.handleNotLoggedIn(message);
                        }

                    }.connect();
                }
            }
        });

    }

    /**
     * Clears the list and then adds the fields in a fixed order: current password, code, new
     * password. The null check only guards the clear; add still needs the list that onCreate
     * created.
     */
    public void refreshInputViews() {
        if (inputViews != null) {
            this.inputViews.clear();
        }
        inputViews.add(currentPasswordInput);
        inputViews.add(codeInput);
        inputViews.add(newPasswordInput);
    }
}
