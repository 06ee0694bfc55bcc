/*
 * Lets a user set a new password using the user name and verification code passed from the
 * previous screen. onCreate masks the password field, refreshes its look on each edit, and wires
 * the back and submit buttons. Submit adds the field to inputViews, validates it, then sends a
 * ResetPasswordRequest built from the userName and verifyCode extras. On an "OK" status it clears
 * the show-password entry from the user cache, opens login, and saves the new password in the form
 * AutoLoginRequest.storedPassword gives. A nested InputFilter lets through inserted text only when
 * it is made of letters, digits and underscores.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.UserInfoCache;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.AutoLoginRequest;
import unnamed.ResetPasswordRequest;
import unnamed.SdkConfigStore;

public class SetNewPasswordActivity extends HandleActivity {

    private ImageText backButton;//返回
    private LinearTextButton submitButton;//确认按钮
    private ImageEdittextImage passwordInput;//新密码输入
    private final int maxPasswordLength = 16;
    private final int minPasswordLength = 6;


    /**
     * Fields handed to InputValidator.validateImageInputs on submit; filled by addPasswordInput.
     */
    public List<ImageEdittextImage> inputViews;//输入框的集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        inputViews = new ArrayList<>();

        backButton = (ImageText) this.findViewById(R.id.cl_newpassword_back);
        submitButton = (LinearTextButton) this.findViewById(R.id.clbt_submit);
        passwordInput = (ImageEdittextImage) this.findViewById(R.id.cl_input_new_password);
        // Shows typed characters as dots.
        passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());

        passwordInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                // On each edit the custom field refreshes its state as a password-type input.
                passwordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        submitButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // The field is put into the list right before validation so the validator sees it.
                addPasswordInput();
                if (InputValidator.validateImageInputs(inputViews)) {
                    // Both values come from BaseActivity's shared extras, so the screen that opens
                    // this one must have put them first.
                    final String userName = BaseActivity.getExtra("userName");
                    final String verifyCode = BaseActivity.getExtra("verifyCode");
                    final String password = passwordInput.getText();
                    new ResetPasswordRequest(verifyCode, userName, password) {
                        @Override
                        protected void onSuccess(Result result) {
                            String status = result.getJsonData().getString("status");
                            // Only a status of exactly "OK" counts as success; any other status
                            // leaves the user on this screen with no message.
                            if ("OK".equals(status)) {
                                MyController.userInfoCache.deleteInfo(UserInfoCache.UserInformation.SHOW_PASSWORD_);
                                postStartActivity(LoginActivity.class, true);
                                // Saved under "password", the key SplashActivity.autoLoginNormal
                                // reads back for automatic login.
                                SdkConfigStore.putString(SetNewPasswordActivity.this, "password", AutoLoginRequest.storedPassword(password));
                            }
                        }

                        @Override
                        protected void onFailed(int errno, String errmsg) {
                            // Any request failure only shows the server's error message as a
                            // toast.
                            MyController.uiHelper.showToast(errmsg);
                        }
                    }.connect();
                }
            }
        });


    }

    public void addPasswordInput() {
        inputViews.add(passwordInput);
    }


    /**
     * Accepts or rejects the whole inserted chunk: typing or pasting "ab_1" passes unchanged,
     * while "ab-1" returns "" so nothing is inserted.
     */
    class AlphanumericInputFilter implements InputFilter {

        private AlphanumericInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 只允许字母、数字和下划线
            String speChat = "^[0-9a-zA-Z_]+$";
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return source;
        }
    }


}
