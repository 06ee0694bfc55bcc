/*
 * Unbinds the user's phone with two requests. The send button asks for a code by phone number and
 * starts its countdown on success. The submit button sends the entered code; on success the local
 * bindPhone flag is set to false and the screen returns through toFromActivity. On any failure of
 * either request, the server's message is toasted and passed to InputValidator.handleNotLoggedIn.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.valrotra.showuilib.ui.custom.TimeButton;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.PhoneCaptchaRequest;
import unnamed.SdkConfigStore;
import unnamed.UnbindPhoneRequest;

/**
 * Unbinds the phone: a code sent to the bound phone, then the unbind request.
 */
public class UnbindPhoneActivity extends HandleActivity {

    private ImageEdittextImage phoneInput;
    private ImageEdittextImage codeInput;
    private TimeButton sendCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the bind-phone layout; the next line swaps the title for the unbind string.
        setContentView(R.layout.activity_bind_phone);
        ((ImageText) findViewById(R.id.cl_bind_phone_back)).getText().setText(R.string.unbind_phone);
        phoneInput = (ImageEdittextImage) findViewById(R.id.iet_phone_number);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_forgetpassword_send);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is clicked, so edits made after
                // onCreate are sent.
                new PhoneCaptchaRequest(1, phoneInput.getText()) {
                    @Override
                    protected void onSuccess(Result result) {
                        MyController.uiHelper.showToast(getString(R.string.send_code_success));
                        // Posted to the main thread because sendCodeButton is a view; showToast
                        // posts itself.
                        MyController.uiHelper.post2MainThread(new Runnable() {
                            @Override
                            public void run() {
                                sendCodeButton.start();
                            }
                        });
                    }

                    @Override
                    protected void onFailed(int errorCode, String message) {
                        MyController.uiHelper.showToast(message);
                        // Called on every failure with the server message, whatever the error
                        // code.
                        InputValidator.handleNotLoggedIn(message);
                    }
                }.connect();
            }
        });
        ((ImageText) findViewById(R.id.cl_bind_phone_back)).setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                // The back image also returns through toFromActivity, without sending a request.
                toFromActivity();
            }
        });
        ((LinearTextButton) findViewById(R.id.ltb_submit)).setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Sends only the code; the phone number field is not part of this request.
                new UnbindPhoneRequest(codeInput.getText()) {
                    @Override
                    protected void onSuccess(Result result) {
                        MyController.uiHelper.showToast(getString(R.string.unbind_success));
                        // Written only after the server confirms, so a failed unbind leaves the
                        // flag as it was.
                        SdkConfigStore.putBoolean(UnbindPhoneActivity.this, "bindPhone", false);
                        // Runs after the flag is stored, so the flag is already false when this
                        // screen is left.
                        toFromActivity();
                    }

                    @Override
                    protected void onFailed(int errorCode, String message) {
                        MyController.uiHelper.showToast(message);
                        InputValidator.handleNotLoggedIn(message);
                    }
                }.connect();
            }
        });
    }
}
