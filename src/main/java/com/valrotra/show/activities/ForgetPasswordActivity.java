/*
 * Runs the forgotten-password flow in two steps. First it requests a verification code for the
 * entered account. Then it sends the account and code, receives a captcha, and passes the account
 * and captcha on to SetNewPasswordActivity. Before validating, both buttons rebuild editInputs
 * through resetInputList, and the send-code button then removes the code field so only the account
 * is checked. Each request is an anonymous subclass whose onSuccess and onFailed callbacks report
 * through toasts. The send button's countdown is posted to the main thread and starts only after
 * an OK status.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.valrotra.showuilib.ui.custom.TimeButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.ForgetPasswordRequest;
import unnamed.PhoneCaptchaRequest;

public class ForgetPasswordActivity extends HandleActivity {
    private ImageEdittextImage userInput, codeInput;
    private ImageText backButton;
    private LinearTextButton findPasswordButton;
    private TimeButton sendCodeButton;

    /**
     * Holds the fields that the next validation checks. resetInputList refills it on every button
     * press, so what it holds depends on which button ran last.
     */
    public List<ImageEdittextImage> editInputs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        editInputs = new ArrayList<>();
        backButton = (ImageText) findViewById(R.id.cl_forget_back);
        findPasswordButton = (LinearTextButton) findViewById(R.id.find_password);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_forgetpassword_send);
        userInput = (ImageEdittextImage) findViewById(R.id.iet_user_name);
        // The account field accepts either a user name or a mobile number, and this type controls
        // how setTextChangedContent handles its text.
        userInput.editType = ImageEdittextImage.EditType.userandmobile;
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);



        // Every text change re-runs the field's content handling for its type.
        userInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

                userInput.setTextChangedContent(ImageEdittextImage.EditType.userandmobile);

            }
        });

        codeInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {
            @Override
            public void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);

            }
        });

        codeInput.setshowImagetwo(false);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt with both fields and the code field is then removed, because
                // no code exists yet when one is being requested.
                resetInputList();
                editInputs.remove(codeInput);
                if (InputValidator.validateImageInputs(editInputs)) {
                    String account = userInput.getText();
                    // The request object is created and sent in one step by calling connect() on
                    // it.
                    new PhoneCaptchaRequest(1, account) {
                        @Override
                        protected void onSuccess(Result result) {
                            // A non-OK status shows no toast and leaves the countdown idle, so the
                            // user can tap again.
                            if ("OK".equals(result.getJsonData().getString("status"))) {
                                MyController.uiHelper.showToast(getResources().getString(R.string.send_code_success));
                                // The countdown start is posted to the main thread instead of
                                // running directly inside the request callback.
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCodeButton.start();
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onFailed(int errcode, String errInfo) {
                            Log.i("CaptchaRequest Failed", "Get Failed");
                            // The error is shown only if validation passes at failure time,
                            // checked against whatever the last button press left in editInputs.
                            if (InputValidator.validateImageInputs(editInputs)) {
                                MyController.uiHelper.showToast(errInfo);
                            }
                        }
                    }.connect();
                }
            }
        });
       // Applies the code type's handling once during setup, before any text change triggers the
       // listener.
       codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);



        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        findPasswordButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Both the account and the code are validated here, unlike the send-code path.
                resetInputList();
                final String userNames = userInput.getText();
                final String codes = codeInput.getText();
                if (InputValidator.validateImageInputs(editInputs)) {
                    new ForgetPasswordRequest(userNames, codes) {
                        @Override
                        protected void onSuccess(Result result) {
                            // The captcha from the response data, not the code the user typed, is
                            // passed on as verifyCode together with the account.
                            if (result != null && "OK".equals(result.getJsonData().getString("status"))) {
                                String captchaGet = result.getJsonData().getJSONObject("data").getString("captcha");

                                // The values are passed through BaseActivity's static extras, and
                                // the next screen is opened with postStartActivity rather than
                                // with Intent extras.
                                BaseActivity.putExtra("userName", userNames);
                                BaseActivity.putExtra("verifyCode", captchaGet);
                                BaseActivity.postStartActivity(SetNewPasswordActivity.class);
                            }
                        }

                        @Override
                        protected void onFailed(int errcode, String errInfo) {
                            MyController.uiHelper.showToast(errInfo);
                        }
                    }.connect();
                }
            }
        });

    }

    /**
     * Clears editInputs, then adds the account field and the code field in that order. onCreate
     * creates the list before any button can call this.
     */
    public void resetInputList() {
        if(editInputs != null ) {
            editInputs.clear();
        }
        editInputs.add(userInput);
        editInputs.add(codeInput);
    }
}
