/*
 * Robolectric tests, run under HostRunner, that drive the account screens end to end against
 * Host's server: login, auto-login at launch, field patterns, registration, password reset by
 * phone captcha, logout and the not-logged-in redirect. Each test starts from a blank stored
 * login, because setup and teardown both blank it through store. Tests type and click through Host
 * helpers, wait with Host.next or toastShown for the next activity or a server toast, and then
 * check what SdkConfigStore and the active user hold.
 */
package com.valrotra.show;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.init.InitHelper;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.activities.ForgetPasswordActivity;
import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.activities.LoginActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.RegistActivity;
import com.valrotra.show.activities.SetNewPasswordActivity;
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.show.activities.SplashActivity;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage.EditType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrls;
import unnamed.InputValidator;
import unnamed.AutoLoginRequest;
import unnamed.PasswordEncryptor;
import unnamed.SdkConfigStore;

import static com.valrotra.show.Host.click;
import static com.valrotra.show.Host.logIn;
import static com.valrotra.show.Host.openLogin;
import static com.valrotra.show.Host.toast;
import static com.valrotra.show.Host.toastShown;
import static com.valrotra.show.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of issue 8: auto-login at start, log in, register, reset a forgotten password, log out. */
@RunWith(HostRunner.class)
public class AccountJobsTest {

	/**
	 * Leaves login_state, userid and password empty and should_auto_login true, so a launch has
	 * nothing to log in with.
	 */
	@Before
	public void nothingStored() {
		Host.start();
		Host.idle();
		store("", "", "");
	}

	/**
	 * Blanks the store again so one test's login cannot carry over into the next test through
	 * SdkConfigStore.
	 */
	@After
	public void leaveNothingStored() {
		store("", "", "");
	}

	@Test
	public void logInWithAccountAndPassword() throws Exception {
		// After login the store must hold the state, the user id and the stored form of the
		// password from AutoLoginRequest.storedPassword, not the plain text.
		Activity main = logIn("tester01", "test1234");
		assertTrue(main instanceof MainActivity);
		assertEquals("login_normal", SdkConfigStore.getString("login_state"));
		assertEquals("tester01", SdkConfigStore.getString("userid"));
		assertEquals(AutoLoginRequest.storedPassword("test1234"), SdkConfigStore.getString("password"));
		assertEquals("tester01", MyController.baiscData.getActiveUser().getUserName());
	}

	@Test
	public void nextStartAutoLoginsWithWhatTheLoginStored() throws Exception {
		logIn("tester01", "test1234");
		// Clearing the in-memory user means the final check can pass only through auto-login from
		// the stored values.
		MyController.baiscData.setActiveUser(null);
		Host.launch();
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals("tester01", MyController.baiscData.getActiveUser().getUserName());
	}

	@Test
	public void logInRefusesBadFieldsBeforeAnyRequestAndWrongPassword() throws Exception {
		Activity login = openLogin();
		// The first four cases fail client-side checks: an empty name, an empty password, a
		// five-character name and a password containing #. Each is identified by the toast read at
		// once.
		assertEquals(login.getString(R.string.input_username_or_mobile_null), submit(login, "", "test1234"));
		assertEquals(login.getString(R.string.input_password_null), submit(login, "tester01", ""));
		assertEquals(login.getString(R.string.input_username_or_mobile_error), submit(login, "test1", "test1234"));
		assertEquals(login.getString(R.string.lbl_hint_password) + " " + login.getString(R.string.input_pattern_wrong),
				submit(login, "tester01", "test#234"));
		// A well-formed but wrong password does reach the server. The test waits up to 5000 ms for
		// its error toast, then checks that no activity started and that login_state stayed blank.
		submit(login, "tester01", "test5678");
		assertTrue(toastShown("用户名或密码错误", 5000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals("", SdkConfigStore.getString("login_state"));
	}

	@Test
	public void fieldPatterns() throws Exception {
		// One field is reused for every pattern; valid switches its type before each check.
		ImageEdittextImage f = (ImageEdittextImage) openLogin().findViewById(R.id.iet_user_name);
		// The user-or-mobile pattern accepts tester01 and the 11-digit 13800000001. It refuses the
		// all-digit 12345678, the five-character test1 and tester_01 with its underscore.
		assertTrue(valid(f, EditType.userandmobile, "tester01") && valid(f, EditType.userandmobile, "13800000001"));
		assertFalse(valid(f, EditType.userandmobile, "12345678") || valid(f, EditType.userandmobile, "test1")
				|| valid(f, EditType.userandmobile, "tester_01"));
		assertTrue(valid(f, EditType.username, "a12345") && !valid(f, EditType.username, "13800000001"));
		// The password pattern accepts six characters (123456) and refuses five (12345) and a #
		// character.
		assertTrue(valid(f, EditType.password, "123456") && !valid(f, EditType.password, "12345")
				&& !valid(f, EditType.password, "test#234"));
		// The code pattern accepts exactly four digits: 0123 passes, while 12a4 and 123 fail.
		assertTrue(valid(f, EditType.code, "0123") && !valid(f, EditType.code, "12a4") && !valid(f, EditType.code, "123"));
		assertTrue(valid(f, EditType.mobile, "13800000001") && !valid(f, EditType.mobile, "1380000000"));
	}

	@Test
	public void autoLoginAtStart() throws Exception {
		// With tester02 stored, the launch must show SplashActivity first and reach MainActivity
		// within 5000 ms.
		store("login_normal", "tester02", "test5678");
		assertTrue(Host.launch() instanceof SplashActivity);
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals("tester02", MyController.baiscData.getActiveUser().getUserName());
	}

	@Test
	public void autoLoginThatFailsGoesToChooser() throws Exception {
		// The stored password wrong999 makes auto-login fail, so the app lands on the login-type
		// chooser instead of MainActivity.
		store("login_normal", "tester02", "wrong999");
		Host.launch();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
	}

	@Test
	public void register() throws Exception {
		Activity login = openLogin();
		login.findViewById(R.id.tv_fast_regist).performClick();
		Activity regist = Host.next(3000);
		assertTrue(regist instanceof RegistActivity);
		// Gives a unique name on each run: nanoTime mod 100000000, so a nanoTime ending in
		// 12345678 gives new12345678, which keeps reruns against the same server from hitting a
		// taken name.
		String name = "new" + System.nanoTime() % 100000000;
		type(regist, R.id.iet_user_name, name);
		type(regist, R.id.iet_password, "pass1234");
		type(regist, R.id.iet_repassword, "pass1234");
		click(regist, R.id.lt_register);
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals(name, MyController.baiscData.getActiveUser().getUserName());
		assertEquals(name, SdkConfigStore.getString("userid"));
		assertEquals(AutoLoginRequest.storedPassword("pass1234"), SdkConfigStore.getString("password"));
	}

	@Test
	public void registerRefusesMismatchedRepeatAndTakenName() throws Exception {
		Activity login = openLogin();
		login.findViewById(R.id.tv_fast_regist).performClick();
		Activity regist = Host.next(3000);
		// The all-digit name is refused before any request, and the toast joins the hint and error
		// strings with one space.
		type(regist, R.id.iet_user_name, "12345678");
		type(regist, R.id.iet_password, "pass1234");
		type(regist, R.id.iet_repassword, "pass1234");
		click(regist, R.id.lt_register);
		assertEquals(regist.getString(R.string.input_register_username_hint) + " "
				+ regist.getString(R.string.input_register_username_error), toast());
		// With the name fixed but the repeat different, the different-passwords toast appears; the
		// password field still holds pass1234.
		type(regist, R.id.iet_user_name, "tester01");
		type(regist, R.id.iet_repassword, "pass4321");
		click(regist, R.id.lt_register);
		assertEquals(regist.getString(R.string.input_passwords_different), toast());
		// With matching passwords, tester01 reaches the server, which reports the name as taken,
		// and RegistActivity must stay open.
		type(regist, R.id.iet_repassword, "pass1234");
		click(regist, R.id.lt_register);
		assertTrue(toastShown("用户名已存在", 5000));
		assertFalse(regist.isFinishing());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		Activity login = openLogin();
		// Builds a phone number from 139 plus the nanoTime remainder padded to eight digits, so a
		// remainder of 4567 gives 13900004567.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// Sets up the account over HTTP through Host: register, log in with the password encrypted
		// by the server's public key, request a captcha of type 0 for the phone, then bind the
		// phone with that captcha.
		String name = Host.register("reset", "old12345");
		JSONObject user = Host.post("rest/user/login", "loginName", name, "password",
				PasswordEncryptor.encrypt("old12345", ApiUrls.getPublicKey())).getJSONObject("data");
		Host.post("rest/user/captcha", "phone", phone, "type", "0");
		Host.post("rest/user/bindPhone", "userId", user.getString("userId"), "uuid", user.getString("uuid"), "cellPhone", phone,
				"captcha", Host.server.lastCaptcha());

		login.findViewById(R.id.tv_forget_password).performClick();
		Activity forget = Host.next(3000);
		assertTrue(forget instanceof ForgetPasswordActivity);
		type(forget, R.id.iet_user_name, name);
		forget.findViewById(R.id.clbt_forgetpassword_send).performClick();
		// The send button turning disabled is the sign that the reset captcha request succeeded.
		assertTrue(Host.waitUntil(() -> !forget.findViewById(R.id.clbt_forgetpassword_send).isEnabled(), 5000));
		type(forget, R.id.clet_forget_password_input_code, Host.server.lastCaptcha());
		click(forget, R.id.find_password);
		Activity setNew = Host.next(5000);
		assertTrue(setNew instanceof SetNewPasswordActivity);
		type(setNew, R.id.cl_input_new_password, "new12345");
		click(setNew, R.id.clbt_submit);
		// Saving the new password returns to LoginActivity and stores the new password's stored
		// form.
		Activity login2 = Host.next(5000);
		assertTrue(login2 instanceof LoginActivity);
		assertEquals(AutoLoginRequest.storedPassword("new12345"), SdkConfigStore.getString("password"));

		// The old password must now fail, and the new one must log in.
		submit(login2, name, "old12345");
		assertTrue(toastShown("用户名或密码错误", 5000));
		assertTrue(logIn(login2, name, "new12345") instanceof MainActivity);
	}

	@Test
	public void resetRefusesAccountWithoutPhoneAndWrongCode() throws Exception {
		openLogin().findViewById(R.id.tv_forget_password).performClick();
		Activity forget = Host.next(3000);
		// tester02 has no bound phone, so send is refused with a server toast and the button stays
		// enabled for another try.
		type(forget, R.id.iet_user_name, "tester02");
		forget.findViewById(R.id.clbt_forgetpassword_send).performClick();
		assertTrue(toastShown("该账号未绑定手机", 5000));
		assertTrue(forget.findViewById(R.id.clbt_forgetpassword_send).isEnabled());
		type(forget, R.id.iet_user_name, "tester01");
		forget.findViewById(R.id.clbt_forgetpassword_send).performClick();
		assertTrue(Host.waitUntil(() -> !forget.findViewById(R.id.clbt_forgetpassword_send).isEnabled(), 5000));
		// Derives a wrong code from the real one by adding 1, wrapping at 10000 and padding to
		// four digits: 0123 becomes 0124, and 9999 becomes 0000.
		type(forget, R.id.clet_forget_password_input_code, String.format("%04d", (Integer.parseInt(Host.server.lastCaptcha()) + 1) % 10000));
		click(forget, R.id.find_password);
		assertTrue(toastShown("验证码错误", 5000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void logOut() throws Exception {
		Activity main = Host.myPage("tester01", "test1234");
		Activity settings = Host.open(main, R.id.cl_setting);
		assertTrue(settings instanceof SettingsActivity);
		// Logout must clear the active user, set should_auto_login to false and finish
		// MainActivity. The default of true passed to getBoolean makes a missing key fail the
		// check.
		settings.findViewById(R.id.tv_logout).performClick();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
		assertNull(MyController.baiscData.getActiveUser());
		assertFalse(SdkConfigStore.getBoolean("should_auto_login", true));
		assertTrue(main.isFinishing());

		Host.launch();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
	}

	@Test
	public void logOutThatFailsStillLogsOutLocally() throws Exception {
		Activity settings = Host.open(Host.myPage("tester01", "test1234"), R.id.cl_setting);
		InitHelper.getShowSetting().setServerPort(":1"); // no server there: the logout request fails
		// Host.start runs in finally, so it runs again even if the assertion throws.
		try {
			settings.findViewById(R.id.tv_logout).performClick();
			assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
		} finally {
			Host.start();
		}
		// Although the request failed, the local user is still cleared and the next launch still
		// goes to the chooser.
		assertNull(MyController.baiscData.getActiveUser());
		Host.launch();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
	}

	@Test
	public void notLoggedInMessageSendsBackToChooser() throws Exception {
		Activity main = logIn("tester01", "test1234");
		// Any text other than the not-logged-in string is ignored: no activity starts and
		// MainActivity stays open.
		InputValidator.handleNotLoggedIn("用户名或密码错误");
		Host.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(main.isFinishing());
		// The not-logged-in string shows itself as a toast, opens the chooser and finishes
		// MainActivity.
		InputValidator.handleNotLoggedIn(main.getString(R.string.error_user_not_login));
		assertTrue(Host.next(3000) instanceof LogInTypeSelecteActivity);
		assertEquals(main.getString(R.string.error_user_not_login), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	// ---- helpers

	private static void store(String state, String user, String password) {
		// Writes the keys that launch-time auto-login reads and always sets should_auto_login to
		// true. An empty password is stored as empty rather than passed to storedPassword.
		SdkConfigStore.putString("login_state", state);
		SdkConfigStore.putString("userid", user);
		SdkConfigStore.putString("password", password.isEmpty() ? "" : AutoLoginRequest.storedPassword(password));
		SdkConfigStore.putBoolean("should_auto_login", true);
	}

	/** Types and taps login; the toast shown at once (the validator's, before any request). */
	private static String submit(Activity login, String user, String password) {
		type(login, R.id.iet_user_name, user);
		type(login, R.id.iet_password, password);
		click(login, R.id.lt_login);
		return toast();
	}

	private static boolean valid(ImageEdittextImage f, EditType type, String text) {
		f.setTextChangedContent(type);
		f.getEditText().setText(text);
		// This second call comes after setText, so the type is applied with the new text already
		// in the field before getInputState is read.
		f.setTextChangedContent(type);
		return f.getInputState();
	}
}
