/*
 * Registers a new account from a username field and two password fields, then logs in
 * automatically with the same credentials. Basic input checks go through InputValidator on a list
 * holding only the username and password fields; the repeated password is compared separately.
 * After registration succeeds, doLogin sends a login request carrying the push client id. A
 * successful login is handled by handleLoginResult, which stores the session, binds push and
 * analytics, and opens MainActivity. A failed login returns the username to the caller with result
 * code RESULT_ACCOUNT and closes the screen.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.android.common.logging.Log;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserRegister;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.LoginByCidRequest;
import unnamed.AutoLoginRequest;
import unnamed.RegisterRequest;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;

/**
 * 用户注册
 */
public class RegistActivity extends HandleActivity {

	private ImageText titleView;
	private LinearTextButton registerButton;
	private ImageEdittextImage userNameEdit;
	private ImageEdittextImage passwordEdit;
	private ImageEdittextImage repasswordEdit;

	/**
	 * The fields passed to InputValidator.validateImageInputs; filled by resetEditTexts.
	 */
	public List<ImageEdittextImage> editTexts;
	/**
	 * Result code sent back with the "user_account" extra when the automatic login after
	 * registration fails.
	 */
	private static final int RESULT_ACCOUNT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		initViews();
	}

	private void initViews() {
		titleView = (ImageText) findViewById(R.id.cl_register_title);
		titleView.setOnImageClickListener(new EditTextListeners.ImageClickListener() {

			@Override
			public void onImageClick(View v) {
				toFromActivity();
			}
		});

		userNameEdit = (ImageEdittextImage) findViewById(R.id.iet_user_name);
		userNameEdit.editType = ImageEdittextImage.EditType.username;
		// Keeps the username on one line; the two password fields use a password transformation so
		// their input is masked.
		userNameEdit.getEditText().setTransformationMethod(new SingleLineTransformationMethod());
		userNameEdit.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {

			@Override
			public void onEditTextChanged(EditText et, CharSequence s, int start, int before, int count) {
				// Each listener refreshes only its own field, using that field's edit type.
				userNameEdit.setTextChangedContent(ImageEdittextImage.EditType.username);
			}
		});

		passwordEdit = (ImageEdittextImage) findViewById(R.id.iet_password);
		passwordEdit.editType = ImageEdittextImage.EditType.password;
		passwordEdit.setEditTextType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		passwordEdit.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {

			@Override
			public void onEditTextChanged(EditText et, CharSequence s, int start, int before, int count) {
				passwordEdit.setTextChangedContent(ImageEdittextImage.EditType.password);
			}
		});

		repasswordEdit = (ImageEdittextImage) findViewById(R.id.iet_repassword);
		repasswordEdit.editType = ImageEdittextImage.EditType.password;
		repasswordEdit.setEditTextType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		repasswordEdit.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		repasswordEdit.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener() {

			@Override
			public void onEditTextChanged(EditText et, CharSequence s, int start, int before, int count) {
				repasswordEdit.setTextChangedContent(ImageEdittextImage.EditType.password);
			}
		});

		// Must run after the three fields are looked up, or the list would hold nulls.
		resetEditTexts();

		registerButton = (LinearTextButton) findViewById(R.id.lt_register);
		registerButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {

			@Override
			public void onLinearLayoutClick(View view) {
				final String userName = userNameEdit.getEditTextString();
				final String password = passwordEdit.getEditTextString();
				if (!InputValidator.validateImageInputs(editTexts)) {
					return;
				} else {
					// The repeated password is checked here, not by validateImageInputs, because
					// resetEditTexts leaves it out of editTexts.
					final String rePass = repasswordEdit.getEditTextString();
					if (TextUtils.isEmpty(rePass)) {
						MyController.uiHelper.showToast(ResourceUtils.getString(R.string.input_repassword_hint));
					} else if (!rePass.equals(password)) {
						MyController.uiHelper.showToast(ResourceUtils.getString(R.string.input_passwords_different));
					} else {
						VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", TDConstants.REGISTER_START));
						// The third constructor argument is passed as an empty string.
						new RegisterRequest(userName, password, "") {

							@Override
							protected void onSuccess(Result result) {
								VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", TDConstants.REGISTER_SUCCESS));
								MyController.uiHelper.showToast(R.string.account_regist_success);

								try {
									// Analytics account details are set only when the response
									// contains "userId". Any exception here is printed and
									// swallowed, so doLogin still runs.
									if (result.getJsonData().containsKey("userId")) {
										UserRegister userRegister = JSON.parseObject(result.getResultJson(),
												UserRegister.class);
										if (userRegister != null) {
											TDGAAccount account = TDGAAccount.setAccount(String
													.valueOf(userRegister.getUserId()));
											account.setAccountType(TDGAAccount.AccountType.REGISTERED);
											account.setAccountName(userRegister.getNickName());
											account.setLevel(userRegister.getFortuneLevel());
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								doLogin(userName, password);
							}

							@Override
							protected void onFailed(int errorCode, String errorMsg) {
								// Logs the failure event with "errorCode_errorMsg" as its label
								// before showing the message.
								VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", TDConstants.REGISTER_FAIL),
										errorCode + "_" + errorMsg);
								MyController.uiHelper.showToast(errorMsg);
							}

						}.connect();

					}
				}

			}
		});

	}

	/**
	 * Logs in right after registration so the user does not have to type the credentials again.
	 */
	private void doLogin(final String userName, final String password) {

		VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.NORMAL.toString()), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);

		// Both credentials are trimmed, and the push client id is sent with them.
		new LoginByCidRequest(userName.trim(), password.trim(), PushManager.getInstance().getClientid(this)) {


			@Override
			protected void onSuccess(Result result) {
				String resultJson = result.getJsonData().getString("data");
				Log.e("Login", result.toString());
				// Stores the login state, the trimmed user id and the result of
				// AutoLoginRequest.storedPassword for the trimmed password.
				SdkConfigStore.putString(RegistActivity.this, "login_state", "login_normal");
				SdkConfigStore.putString(RegistActivity.this, "userid", userName.trim());
				SdkConfigStore.putString(RegistActivity.this, "password", AutoLoginRequest.storedPassword(password.trim()));
				handleLoginResult(RegistActivity.this, resultJson, password, User.UserTypeDef.NORMAL);
			}

			@Override
			protected void onFailed(int errorCode, String errorMsg) {
				 // An error code of 1 with no message is shown as the network error string.
				 if(1 == errorCode && TextUtils.isEmpty(errorMsg)){
		               errorMsg = ResourceUtils.getString(R.string.network_error);
		         }

				MyController.uiHelper.showToast(errorMsg);
				Intent intent = new Intent();
				intent.putExtra("user_account", userName);
			    // The caller receives the username so it can prefill its own login form.
			    setResult(RESULT_ACCOUNT, intent);

				toFromActivity();

			}
		}.connect();
	}

	/**
	 * Parses the "data" JSON into a User, attaches the password and user type, and publishes the
	 * user through userCenter.notifyUserInfo before the other bindings run.
	 */
	protected void handleLoginResult(RegistActivity context, String resultJson, String password, User.UserTypeDef userType) {
		try {
			VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_SUCCESS, userType.toString()), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);
			User user = JSON.parseObject(resultJson, User.class);
			user.setPassword(password);
			user.setUserType(userType.toString());
			MyController.userCenter.notifyUserInfo(user);

			// bindPhone records whether the parsed user has a cell phone number.
			if(user.getCellPhone()!=null) {
				SdkConfigStore.putBoolean(context, "bindPhone", true);
			} else {
				SdkConfigStore.putBoolean(context, "bindPhone", false);
			}

			// The push alias is the user id as a string, and the same id keys the analytics
			// account.
			PushManager.getInstance().bindAlias(context, "" + user.getUserId());
			TDGAAccount account = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
			account.setAccountType(VrHelper.getAccountTypeByUserType(userType));
			account.setAccountName(user.getNickName());
			try {
				// A wealth level that is not an integer is only printed; the analytics account
				// keeps its other fields.
				account.setLevel(Integer.parseInt(user.getWealthLevel()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Marks that the next launch may log in automatically.
			SdkConfigStore.putBoolean(context, "should_auto_login", true);

			// Opens MainActivity with the extra flag set to true.
			BaseActivity.postStartActivity(MainActivity.class, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the list if it already exists and refills it with exactly two fields, the username
	 * and the password.
	 */
	private void resetEditTexts() {
		if (editTexts == null) {
			editTexts = new ArrayList<>();
		}
		editTexts.clear();
		editTexts.add(userNameEdit);
		editTexts.add(passwordEdit);
	}
}
