/*
 * Binds a phone number in two steps: request a verification code for the number, then submit the
 * number with the code. Both buttons rebuild inputViews with refreshInputs and pass it to
 * InputValidator. A successful send starts the TimeButton countdown. A successful bind stores the
 * bindPhone flag in SdkConfigStore and leaves the screen. Failures toast the server message and
 * pass it to InputValidator.handleNotLoggedIn.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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
import unnamed.PhoneCaptchaRequest;
import unnamed.SdkConfigStore;
import unnamed.BindPhoneRequest;

public class BindPhoneActivity extends HandleActivity {

    private ImageText backButton;
    private ImageEdittextImage phoneInput;
    private ImageEdittextImage codeInput;
    private LinearTextButton submitButton;
    private TimeButton sendCodeButton;
    /**
     * List of fields to validate, cleared and refilled before each validation. Its contents depend
     * on which button ran last.
     */
    public List<ImageEdittextImage> inputViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Created before any listener can call refreshInputs.
        inputViews = new ArrayList<>();
        backButton = (ImageText) findViewById(R.id.cl_bind_phone_back);
        submitButton = (LinearTextButton) findViewById(R.id.ltb_submit);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_forgetpassword_send);
        phoneInput = (ImageEdittextImage) findViewById(R.id.iet_phone_number);
        phoneInput.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);

        phoneInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {

            @Override
            public void onEditTextChanged(EditText editText, CharSequence sequence, int start, int before, int count) {
                phoneInput.setTextChangedContent(ImageEdittextImage.EditType.mobile);
            }
        });
        codeInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {

            @Override
            public void onEditTextChanged(EditText editText, CharSequence sequence, int start, int before, int count) {

                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });
        codeInput.setshowImagetwo(false);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshInputs();
                // only the phone number is validated before sending the code
                inputViews.remove(codeInput);
                if (InputValidator.validateImageInputs(inputViews)) {
                    final String phone = phoneInput.getText();

                    // Beyond InputValidator, the number must be exactly 11 characters: 13800138000
                    // passes, 1380013800 gets the wrong-number toast.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        PhoneCaptchaRequest phoneCaptchaRequest = new PhoneCaptchaRequest(0, phone) {

                            @Override
                            protected void onSuccess(Result result) {
                                // Only a status of OK counts as sent; any other status in a
                                // successful response does nothing.
                                if ("OK".equals(result.getJsonData().getString("status"))) {
                                    MyController.uiHelper.showToast(getResources().getString(R.string.send_code_success));
                                    // The countdown start is posted to the main thread, so the
                                    // button is touched from the UI thread whichever thread
                                    // delivers the callback.
                                    MyController.uiHelper.post2MainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendCodeButton.start();
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onFailed(int errorCode, String message) {
                                Log.i("CaptchaRequest Failed", "Get Failed");
                                MyController.uiHelper.showToast(message);
                                InputValidator.handleNotLoggedIn(message);
                            }
                        };
                        phoneCaptchaRequest.connect();
                    } else {
                        MyController.uiHelper.showToast(getResources().getString(R.string.phone_number_not_correct));
                    }
                }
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
                refreshInputs();
                String phoneNum = phoneInput.getText();
                String recognizeCode = codeInput.getText();
                // Both fields are validated here, because refreshInputs has just put the code
                // input back.
                if (InputValidator.validateImageInputs(inputViews)) {
                    // The constructor takes the code first, then the number.
                    BindPhoneRequest sendCaptchaRequest = new BindPhoneRequest(recognizeCode, phoneNum) {
                        @Override
                        protected void onSuccess(Result result) {
                            MyController.uiHelper.showToast(getResources().getString(R.string.bind_success));
                            // BuyCoinActivity reads this flag in onStart to decide whether to show
                            // its bind reminder.
                            SdkConfigStore.putBoolean(BindPhoneActivity.this, "bindPhone", true);
                            toFromActivity();
                        }

                        @Override
                        protected void onFailed(int errorCode, String message) {
                            MyController.uiHelper.showToast(message);
                            InputValidator.handleNotLoggedIn(message);
                        }
                    };
                    sendCaptchaRequest.connect();
                }
            }
        });
    }

    /**
     * Resets the list to phone then code. It relies on onCreate having created the list.
     */
    public void refreshInputs() {
        if (inputViews != null) {
            inputViews.clear();
        }
        inputViews.add(phoneInput);
        inputViews.add(codeInput);
    }
}
