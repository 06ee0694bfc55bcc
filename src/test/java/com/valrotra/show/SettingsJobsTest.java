/*
 * Drives the settings screen, and pages reached from it or from the main screen, and checks
 * toasts, server data and values the app stores. The helpers keep the logged-in user and
 * MainActivity in static fields, so settings() with no arguments reuses the last login and must
 * follow logIn or settings(name, password). Each flow types into views and clicks through
 * Host.toast, which runs the action and returns the toast text. Captcha codes are read back from
 * the server with lastCaptcha. Tests that edit server data put it back in finally blocks.
 */
package com.valrotra.show;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.voice.VoiceChannel;
import com.valrotra.show.activities.BindPhoneActivity;
import com.valrotra.show.activities.ContactUsActivity;
import com.valrotra.show.activities.GlassesChooseActivity;
import com.valrotra.show.activities.H5Activity;
import com.valrotra.show.activities.LoginActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.ModifyPasswordAcivity;
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.show.activities.UnbindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import unnamed.ApiUrls;
import unnamed.IoUtils;
import unnamed.AutoLoginRequest;
import unnamed.SdkConfigStore;

import static com.valrotra.show.Host.click;
import static com.valrotra.show.Host.open;
import static com.valrotra.show.Host.toast;
import static com.valrotra.show.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class SettingsJobsTest {

	/**
	 * Both are static, so they keep the values of the last logIn until the next one overwrites
	 * them.
	 */
	static MainActivity main;
	static String user;

	/** Host.logIn, keeping the user and MainActivity; a null name registers a fresh user. */
	static MainActivity logIn(String name, String password) throws Exception {
		Activity login = Host.openLogin();
		// A null name registers a new user with prefix sj, so phone and password tests start from
		// an account with no bound phone.
		user = name != null ? name : Host.register("sj", password);
		return main = Host.logIn(login, user, password);
	}

	/** MainActivity's "my" tab, then its settings row. */
	static SettingsActivity settings(String name, String password) throws Exception {
		logIn(name, password);
		// Host.idle lets the tab switch finish before the settings row is opened.
		main.findViewById(R.id.ll_my).performClick();
		Host.idle();
		return settings();
	}

	static SettingsActivity settings() throws Exception {
		// open clicks the view with that id and returns the activity the click started.
		return (SettingsActivity) open(main, R.id.cl_setting);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/** Binds a new phone number through Settings' bind row. */
	static void bindPhone(SettingsActivity s) throws Exception {
		Activity b = open(s, R.id.bind_phone);
		// Builds an 11-digit number starting 139 that no earlier run has bound. For example, a
		// remainder of 12345678 gives 10000000 + 12345678 = 22345678, so the number is
		// 13922345678.
		String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
		type(b, R.id.iet_phone_number, phone);
		// The send-code click makes the server issue a captcha, and lastCaptcha reads that code so
		// it can be typed back.
		assertEquals(text(R.string.send_code_success), toast(() -> b.findViewById(R.id.clbt_forgetpassword_send).performClick()));
		type(b, R.id.clet_forget_password_input_code, Host.server.lastCaptcha());
		assertEquals(text(R.string.bind_success), toast(() -> click(b, R.id.ltb_submit)));
	}

	@Test
	public void bindPhoneRefusesMalformedPhoneAndWrongCodeThenUnbind() throws Exception {
		SettingsActivity s = settings(null, "pass1234");
		assertFalse(shown(s.findViewById(R.id.unbind_phone)));
		Activity b = open(s, R.id.bind_phone);
		assertTrue(b instanceof BindPhoneActivity);
		type(b, R.id.iet_phone_number, "12345");
		// Keeps the latest issued code so that, after the malformed send, the test can show no new
		// code was issued.
		String code = Host.server.lastCaptcha();
		// contains rather than equals, since the toast may hold more than the pattern message.
		assertTrue(toast(() -> b.findViewById(R.id.clbt_forgetpassword_send).performClick()).contains(text(R.string.input_pattern_wrong)));
		assertEquals(code, Host.server.lastCaptcha());
		// a number bound to another account (tester01's) gets no code
		type(b, R.id.iet_phone_number, "13800000001");
		assertEquals("该手机号已被绑定", toast(() -> b.findViewById(R.id.clbt_forgetpassword_send).performClick()));
		String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
		type(b, R.id.iet_phone_number, phone);
		assertEquals(text(R.string.send_code_success), toast(() -> b.findViewById(R.id.clbt_forgetpassword_send).performClick()));
		code = Host.server.lastCaptcha();
		// Picks a code sure to differ from the issued one: 2222 when the issued code is 1111,
		// otherwise 1111.
		type(b, R.id.clet_forget_password_input_code, code.equals("1111") ? "2222" : "1111");
		assertEquals("验证码错误", toast(() -> click(b, R.id.ltb_submit)));
		// A wrong code keeps the bind screen open for another try.
		assertFalse(b.isFinishing());
		type(b, R.id.clet_forget_password_input_code, code);
		assertEquals(text(R.string.bind_success), toast(() -> click(b, R.id.ltb_submit)));
		assertTrue(b.isFinishing());

		// Settings is reopened to read its rows after binding: the unbind and change-password rows
		// are both shown now.
		s = settings();
		assertTrue(shown(s.findViewById(R.id.unbind_phone)));
		assertTrue(shown(s.findViewById(R.id.cl_modify_password)));
		Activity u = open(s, R.id.unbind_phone);
		assertTrue(u instanceof UnbindPhoneActivity);
		type(u, R.id.iet_phone_number, phone);
		assertEquals(text(R.string.send_code_success), toast(() -> u.findViewById(R.id.clbt_forgetpassword_send).performClick()));
		type(u, R.id.clet_forget_password_input_code, Host.server.lastCaptcha());
		assertEquals(text(R.string.unbind_success), toast(() -> click(u, R.id.ltb_submit)));
		assertTrue(u.isFinishing());
		s = settings();
		assertFalse(shown(s.findViewById(R.id.unbind_phone)));
		// the number is free again: another bind may take it
		Activity b2 = open(s, R.id.bind_phone);
		type(b2, R.id.iet_phone_number, phone);
		assertEquals(text(R.string.send_code_success), toast(() -> b2.findViewById(R.id.clbt_forgetpassword_send).performClick()));
	}

	@Test
	public void changePasswordLogsOutAndOnlyTheNewPasswordLogsIn() throws Exception {
		SettingsActivity s = settings(null, "pass1234");
		// Binds a phone first so the change-password row can be used from settings.
		bindPhone(s);
		Activity m = open(settings(), R.id.cl_modify_password);
		assertTrue(m instanceof ModifyPasswordAcivity);
		// The wrong current password still gets a code sent, so the current password is checked
		// only at submit.
		type(m, R.id.clet_input_current_password, "wrong999");
		assertEquals(text(R.string.send_code_success), toast(() -> m.findViewById(R.id.clbt_modify_send_code).performClick()));
		type(m, R.id.clet_modify_input_code, Host.server.lastCaptcha());
		type(m, R.id.clet_modify_input_new_pasword, "newpass99");
		assertEquals("原密码错误", toast(() -> click(m, R.id.clbt_modify_submit)));
		type(m, R.id.clet_input_current_password, "pass1234");
		assertEquals(text(R.string.modify_password_success), toast(() -> click(m, R.id.clbt_modify_submit)));
		assertTrue(m.isFinishing());
		// A successful change leaves no active user and stores the new password in the form
		// AutoLoginRequest.storedPassword gives. After that the login screen opens.
		assertEquals(null, MyController.baiscData.getActiveUser());
		assertEquals(AutoLoginRequest.storedPassword("newpass99"), SdkConfigStore.getString("password"));
		Activity login = Host.next(5000);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.iet_user_name, user);
		type(login, R.id.iet_password, "pass1234");
		// The server now refuses the old password.
		assertEquals("用户名或密码错误", toast(() -> click(login, R.id.lt_login)));
		assertTrue(Host.logIn(login, user, "newpass99") instanceof MainActivity);
	}

	@Test
	public void inputDeviceIsSavedInTheVrConfig() throws Exception {
		SettingsActivity s = settings("tester01", "test1234");
		// Two passes, controller first and then gaze, so the stored value is flipped each time.
		for (boolean controller : new boolean[]{true, false}) {
			s.findViewById(R.id.cl_input_device).findViewById(R.id.cl_rl_iti).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(controller ? R.id.rb_guide_other : R.id.rb_guide_gaze).performClick();
			d.findViewById(R.id.btn_guide_confirm).performClick();
			assertFalse(d.isShowing());
			assertEquals(!controller, VrHelper.isGaze());
			// Reads the VR config back as text and looks for the gaze key with the matching
			// boolean. saved doubles as the failure message.
			String saved = IoUtils.readObjectFromFile(Platform.getInstance().getContext(), Constants.VALROTRA_CONFIG_NAME, true);
			assertTrue(saved, saved.contains("\"gaze\":" + !controller));
		}
	}

	@Test
	public void speechEngineChoiceIsSaved() throws Exception {
		SettingsActivity s = settings("tester01", "test1234");
		// Sets a known starting channel; iv_iti_imagetwo is the mark on the current channel's row.
		MyController.voiceRecognition.setVoiceChannel(VoiceChannel.iflytek);
		Activity e = open(s, R.id.cl_speech);
		assertTrue(shown(e.findViewById(R.id.cl_iti_ifly).findViewById(R.id.iv_iti_imagetwo)));
		// Choosing a row saves the channel in both VrHelper and the local cache, shows a toast and
		// closes the screen.
		assertEquals(text(R.string.baidu_set_success), toast(() -> e.findViewById(R.id.cl_iti_baidu).findViewById(R.id.cl_rl_iti).performClick()));
		assertTrue(e.isFinishing());
		assertEquals("baidu", VrHelper.getVoiceChannel());
		assertEquals("baidu", MyController.localCache.getVoiceChannel());
		// Reopened from the same SettingsActivity to check that the mark moved to the new choice.
		Activity e2 = open(s, R.id.cl_speech);
		assertTrue(shown(e2.findViewById(R.id.cl_iti_baidu).findViewById(R.id.iv_iti_imagetwo)));
		assertEquals(text(R.string.ifly_set_success), toast(() -> e2.findViewById(R.id.cl_iti_ifly).findViewById(R.id.cl_rl_iti).performClick()));
		assertEquals("iflytek", VrHelper.getVoiceChannel());
		assertEquals("iflytek", MyController.localCache.getVoiceChannel());
	}

	@Test
	public void feedbackWithScreenshotIsUploadedAndEmptyTextRefused() throws Exception {
		SettingsActivity s = settings("tester01", "test1234");
		Activity f = open(s, R.id.cl_feedback);
		assertEquals(text(R.string.feedback_string), toast(() -> f.findViewById(R.id.tv_send_image).performClick()));
		f.findViewById(R.id.ll_add_picture).performClick();
		// The add-picture click starts a pick activity for a result, and the test supplies that
		// result itself.
		Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(f.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A blank 64 by 64 PNG in the cache directory serves as the picked image.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands the pick's result back with the file's URI, so the activity loads the image from
		// it.
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The preview loads asynchronously; the wait ends when it has a drawable or after 5 s.
		Host.waitUntil(() -> ((android.widget.ImageView) f.findViewById(R.id.iv_image)).getDrawable() != null, 5000);
		((EditText) f.findViewById(R.id.et_your_questions)).setText("画面有点卡");
		assertEquals(text(R.string.feedback_success), toast(() -> f.findViewById(R.id.tv_send_image).performClick()));
		assertTrue(f.isFinishing());
		// Reads the server's feedback list; the new entry is the last one.
		List<JSONObject> stored = serverList("feedback");
		JSONObject last = stored.get(stored.size() - 1);
		assertEquals("画面有点卡", last.getString("content"));
		assertNotNull(last.getString("screenShot"));
		// screenShot holds a path under the web base URL. A 200 status shows the upload left a
		// file the web host serves.
		assertEquals(200, ((HttpURLConnection) new URL(ApiUrls.getWebBaseUrl() + last.getString("screenShot")).openConnection()).getResponseCode());
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> serverList(String name) throws Exception {
		// Host.field reads a named field of the server's data object. The cast assumes its
		// elements are fastjson JSONObjects.
		return (List<JSONObject>) Host.field(Host.field(Host.server, "data"), name);
	}

	static String loadedUrl(Activity h5) {
		assertTrue(h5 instanceof H5Activity);
		// Robolectric's WebView shadow records the last URL given to loadUrl, without loading it.
		return shadowOf((WebView) h5.findViewById(R.id.h5_view)).getLastLoadedUrl();
	}

	@Test
	public void aboutContactTermsPrivacyAndHelpPages() throws Exception {
		SettingsActivity s = settings("tester01", "test1234");
		String web = ApiUrls.getWebBaseUrl();
		// URLs are compared by prefix because a query string follows the page name.
		assertTrue(loadedUrl(open(s, R.id.cl_help)).startsWith(web + "h5/help.html?"));
		Activity about = open(s, R.id.cl_aboutus);
		Activity terms = open(about, R.id.cl_terms_of_service);
		assertTrue(loadedUrl(terms).startsWith(web + "h5/terms_zh.html?"));
		assertTrue(Host.texts(terms).contains(text(R.string.terms_of_service)));
		// Host.recreate rebuilds the activity as on a configuration change. The new instance must
		// load the same page and show the title again.
		Activity rotated = Host.recreate(terms);
		assertTrue(loadedUrl(rotated).startsWith(web + "h5/terms_zh.html?"));
		assertTrue(Host.texts(rotated).contains(text(R.string.terms_of_service)));
		assertTrue(loadedUrl(open(about, R.id.cl_privacy_policy)).startsWith(web + "h5/privacy_zh.html?"));
		// About's contact row opens ContactUsActivity, whose email and QQ texts are compared
		// exactly.
		Activity contact = open(about, R.id.cl_contact_us);
		assertTrue(contact instanceof ContactUsActivity);
		assertEquals("bd@liveshow.example", Host.text(contact, R.id.tv_bdemail));
		assertEquals("QQ:10003", Host.text(contact, R.id.tv_anchor_qq));
	}

	@Test
	public void glassesChosenFromTheLivePageDownloadTheirParameters() throws Exception {
		logIn("tester01", "test1234");
		main.findViewById(R.id.iv_selecte_glass).performClick();
		Activity g = Host.next(5000);
		assertTrue(g instanceof GlassesChooseActivity);
		RecyclerView rv = g.findViewById(R.id.glasses_choose_rv);
		// Waits for the server's three glasses entries before laying the list out.
		Host.waitUntil(() -> rv.getAdapter().getItemCount() == 3, 5000);
		// A RecyclerView creates child views only during layout; without this pass, getChildAt
		// would return null.
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		assertTrue(Host.texts(g).containsAll(java.util.Arrays.asList("Cardboard", "Cardboard v2", "VR Box")));
		// a cancelled choice keeps the earlier one
		rv.getChildAt(2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-looper work so the selection marks are rebound before they are read.
		Host.idle();
		// Child 0 keeps the earlier choice's mark, and the cancelled child 2 stays unmarked.
		assertTrue(shown(rv.getChildAt(0).findViewById(R.id.img_glass_selecte_tag)));
		assertFalse(shown(rv.getChildAt(2).findViewById(R.id.img_glass_selecte_tag)));
		rv.getChildAt(2).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String url = ApiUrls.getWebBaseUrl() + "cardboard/vrbox.params";
		// Confirming downloads the params file. The preference is written only after that, so the
		// test polls for up to 5 s.
		assertTrue(Host.waitUntil(() -> url.equals(MyController.preferences.getString("glass_selected_tag")), 5000));
		assertEquals("VR Box", MyController.preferences.getString("current_glass_name"));
		// The download is written to this file on external storage, and its bytes must equal the
		// served file.
		File params = new File(Environment.getExternalStorageDirectory(), "Cardboard/current_device_params");
		// The \A delimiter makes Scanner return the whole stream as one token.
		try (Scanner in = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
			assertEquals(in.next(), new String(java.nio.file.Files.readAllBytes(params.toPath()), "UTF-8"));
		}
		Host.idle();
		assertTrue(shown(rv.getChildAt(2).findViewById(R.id.img_glass_selecte_tag)));
		assertFalse(shown(rv.getChildAt(0).findViewById(R.id.img_glass_selecte_tag)));
	}

	@Test
	public void glassesWhoseParametersTheServerLacksAreNotChosen() throws Exception {
		logIn("tester01", "test1234");
		main.findViewById(R.id.iv_selecte_glass).performClick();
		RecyclerView rv = Host.next(5000).findViewById(R.id.glasses_choose_rv);
		Host.waitUntil(() -> rv.getAdapter().getItemCount() == 3, 5000);
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		// Keeps the current choice to show that the failed download leaves it unchanged.
		String before = MyController.preferences.getString("glass_selected_tag");
		JSONObject v2 = serverList("glasses").get(1);
		String path = v2.getString("filePath");
		// Edited after the app fetched the list, so the app still asks for the old path while the
		// server no longer serves it.
		v2.put("filePath", "cardboard/moved.params"); // the file the list named is gone: 404
		try {
			rv.getChildAt(1).performClick();
			Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
			// Host.toast runs the dialog's confirm click; the copy-error toast is expected.
			assertEquals(text(R.string.main_copy_error), toast(ok::performClick));
		} finally {
			// Restored in finally so other tests get the original entry.
			v2.put("filePath", path);
		}
		assertEquals(before, MyController.preferences.getString("glass_selected_tag"));
		assertFalse(shown(rv.getChildAt(1).findViewById(R.id.img_glass_selecte_tag)));
	}
}
