package com.valrotra.show;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.activities.ClipImageActivity;
import com.valrotra.show.activities.EditProfileActivity;
import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.ModifyHeadPortraitActivity;
import com.valrotra.show.activities.ModifyNicknameActivity;
import com.valrotra.show.activities.WealthLevelActivity;
import com.valrotra.showuilib.ui.custom.TextImageImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

import unnamed.ApiPaths;
import unnamed.SdkConfigStore;

import static com.valrotra.show.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-18: the "My" page, edit nickname, wealth level, change head portrait. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

	private static final int RED = Color.rgb(200, 30, 30);

	/** The screens from MainActivity up, top first, so a finished screen uncovers the one under it as on a device. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	/** The next screen the app starts, shown over the current one. */
	private Activity next() throws Exception {
		Intent[] found = new Intent[1];
		Host.waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
		assertNotNull(found[0]);
		if (!screens.isEmpty()) screens.peek().pause();
		screens.push(Robolectric.buildActivity(Class.forName(found[0].getComponent().getClassName()).asSubclass(Activity.class), found[0]).setup());
		Host.idle();
		return screens.peek().get();
	}

	/** Once the top screens have finished, they go and the one under them resumes. */
	private Activity back() {
		assertTrue(Host.waitUntil(() -> screens.peek().get().isFinishing(), 20000));
		while (screens.peek().get().isFinishing()) screens.pop().pause().stop().destroy();
		screens.peek().resume();
		Host.idle();
		return screens.peek().get();
	}

	/** From the launcher, through the login chooser and LoginActivity with a fresh account, to MainActivity's "my" tab. */
	private Activity myTab() throws Exception {
		Activity login = Host.openLogin();
		// a fresh account, so nickname and avatar changes touch no one else
		String name = Host.register("pj", "pass1234");
		Host.type(login, R.id.iet_user_name, name);
		Host.type(login, R.id.iet_password, "pass1234");
		Host.click(login, R.id.lt_login);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		main.findViewById(R.id.ll_my).performClick();
		Host.idle();
		return main;
	}

	/** The My page's avatar, then EditProfile's head row: the head portrait screen. */
	private Activity headScreen(Activity main) throws Exception {
		main.findViewById(R.id.ri_head).performClick();
		assertTrue(next() instanceof EditProfileActivity);
		screens.peek().get().findViewById(R.id.cl_edit_profile_head_portrait).findViewById(R.id.rl_tii_layout).performClick();
		Activity head = next();
		assertTrue(head instanceof ModifyHeadPortraitActivity);
		return head;
	}

	/** The gallery app hands back a red picture the user chose; the clip screen opens on it. */
	private Activity pickRedPicture(Activity head) throws Exception {
		head.findViewById(R.id.clbt_select_from_gallery).findViewById(R.id.ll_ltb_linear).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Activity clip = next();
		assertTrue(clip instanceof ClipImageActivity);
		return clip;
	}

	/** Taps the view and gives back the toast it shows. */
	private static String tap(View v) {
		v.performClick();
		return Host.toast();
	}

	/** Whether the view shows a picture of about this colour (in its middle). */
	private static boolean shows(ImageView v, int rgb) {
		return Host.waitUntil(() -> {
			if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
			Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
			int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
			return Math.abs(Color.red(c) - Color.red(rgb)) + Math.abs(Color.green(c) - Color.green(rgb)) + Math.abs(Color.blue(c) - Color.blue(rgb)) < 40;
		}, 20000);
	}

	private static ImageView editProfileAvatar(Activity edit) {
		return ((TextImageImage) edit.findViewById(R.id.cl_edit_profile_head_portrait)).getRightImageView();
	}

	@Test
	public void myPageShowsTheUserAndStoresTheRoomMode() throws Exception {
		Activity main = myTab();
		User user = MyController.baiscData.getActiveUser();
		assertEquals(user.getNickName(), text(main, R.id.tv_personal_center_nickname));
		assertEquals("小花号：" + user.getUserId(), text(main, R.id.tv_personal_center_id));
		assertTrue(Host.texts(main).contains("小花币：0"));
		assertEquals("1", text(main, R.id.tv_personal_wealth_level));
		// a new account has its welcome message unread and its tasks to do
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_new_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_new_task).getVisibility());
		boolean mode = SdkConfigStore.getBoolean("enter_2d_room");
		main.findViewById(R.id.sw_btn_entervr_mode).performClick();
		assertEquals(!mode, SdkConfigStore.getBoolean("enter_2d_room"));
	}

	@Test
	public void editNicknameRefusesEmptyAndOutOfLengthNames() throws Exception {
		Activity main = myTab();
		main.findViewById(R.id.ri_head).performClick();
		Activity edit = next();
		edit.findViewById(R.id.cl_edit_profile_nickname).findViewById(R.id.rl_tti_layout).performClick();
		Activity nick = next();
		assertTrue(nick instanceof ModifyNicknameActivity);
		EditText field = (EditText) nick.findViewById(R.id.et_modify_nickname);
		View submit = nick.findViewById(R.id.clbt_nickname_submit).findViewById(R.id.ll_ltb_linear);
		field.setText("");
		assertEquals("昵称不能为空", tap(submit));
		field.setText("ab12");
		assertEquals("您输入的昵称长度为4个字符，昵称长度需为6-16个字符", tap(submit));
		// a CJK character counts two
		field.setText("新的昵称新的昵称新");
		assertEquals("您输入的昵称长度为18个字符，昵称长度需为6-16个字符", tap(submit));
		assertFalse(nick.isFinishing());
		field.setText("新昵称ab12");
		tap(submit);
		assertTrue(Host.toastShown("修改成功", 20000));
		edit = back();
		assertTrue(Host.texts(edit).contains("新昵称ab12"));
		edit.findViewById(R.id.cl_edit_profile_title).findViewById(R.id.iv_it_image).performClick();
		assertTrue(back() == main);
		// back on the My page, which shows what the server now holds
		assertTrue(Host.waitUntil(() -> "新昵称ab12".equals(text(main, R.id.tv_personal_center_nickname)), 20000));
	}

	@Test
	public void wealthLevelAndAnExpiredSession() throws Exception {
		Activity main = myTab();
		View row = main.findViewById(R.id.my_wealth_level).findViewById(R.id.cl_rl_iti);
		row.performClick();
		Activity level = next();
		assertTrue(level instanceof WealthLevelActivity);
		assertTrue(Host.waitUntil(() -> "LV1".equals(text(level, R.id.tv_wealth_level_level)), 20000));
		assertEquals("距离下一等级还需1000财富值", text(level, R.id.tv_wealth_level_distance_tag));
		level.findViewById(R.id.cl_wealth_back).findViewById(R.id.iv_it_image).performClick();
		back();
		// the server ends the session: the screen says so and the app goes back to the login chooser
		User user = MyController.baiscData.getActiveUser();
		Host.post(ApiPaths.logoutPath, "userId", "" + user.getUserId(), "uuid", user.getUuid());
		row.performClick();
		next();
		assertTrue(Host.toastShown("登录态失效,请重新登录.", 20000));
		assertTrue(next() instanceof LogInTypeSelecteActivity);
	}

	@Test
	public void headPortraitFromGallery() throws Exception {
		Activity main = myTab();
		Activity clip = pickRedPicture(headScreen(main));
		tap(clip.findViewById(R.id.okBtn));
		assertTrue(Host.toastShown("修改成功", 20000));
		assertTrue(MyController.baiscData.getActiveUser().getPic().startsWith("upload/avatar/"));
		Activity edit = back();
		assertTrue(shows(editProfileAvatar(edit), RED));
		edit.findViewById(R.id.cl_edit_profile_title).findViewById(R.id.iv_it_image).performClick();
		back();
		assertTrue(shows((ImageView) main.findViewById(R.id.ri_head), RED));
	}

	@Test
	public void failedHeadPortraitUploadKeepsTheServerPicture() throws Exception {
		Activity main = myTab();
		String pic = MyController.baiscData.getActiveUser().getPic();
		Activity clip = pickRedPicture(headScreen(main));
		String path = ApiPaths.updateAvatarPath;
		// the server answers the upload with an error page
		ApiPaths.updateAvatarPath = "rest/user/noSuchPath";
		try {
			tap(clip.findViewById(R.id.okBtn));
			assertTrue(Host.toastShown("修改失败", 20000));
		} finally {
			ApiPaths.updateAvatarPath = path;
		}
		assertEquals(pic, MyController.baiscData.getActiveUser().getPic());
		assertTrue(shows(editProfileAvatar(back()), ("img/avatar/default.png".hashCode() & 0xffffff) | 0xff000000));
	}

	/**
	 * The clip is compressed to 100dp square before the upload, so only on a very dense screen can a camera photo of
	 * fine detail come out over 1 MiB; such a file is refused and nothing is uploaded.
	 */
	@Test
	@Config(qualifiers = "w140dp-h300dp-2400dpi")
	public void overSizeHeadPortraitFromCameraIsRefused() throws Exception {
		Activity main = myTab();
		String pic = MyController.baiscData.getActiveUser().getPic();
		Activity head = headScreen(main);
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		head.findViewById(R.id.clbt_take_photograph).findViewById(R.id.ll_ltb_linear).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes its photo, of fine detail, where it was asked to
		int side = 1600;
		int[] pixels = new int[side * side];
		Random random = new Random(7);
		for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		Activity clip = next();
		assertTrue(clip instanceof ClipImageActivity);
		tap(clip.findViewById(R.id.okBtn));
		assertTrue(Host.toastShown("头像图片不能超过1M", 20000));
		assertEquals(pic, MyController.baiscData.getActiveUser().getPic());
		assertFalse(clip.isFinishing());
	}

	/** The device's media store, which Android asks to scan a camera's file:// output before the camera starts. */
	public static class MediaStoreScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
