/*
 * Robolectric tests that drive the live-room flows through the shared Host helper: log in, wait
 * for the live list, tap rows, answer dialogs and follow each started activity, then read the
 * state left in SdkConfigStore, DataManager, ShowHelper, VrHelper and OpenActivity. Those stores
 * are static and outlive a test, so reset() sets the flags each test depends on, and leaveUnity()
 * clears the Unity-activity markers afterwards. The helpers at the bottom poll with Host.waitUntil
 * instead of idling once, because rows, pages and dialogs appear only after server answers and
 * layout. Dialogs are found through ShadowDialog.getLatestDialog, so each step passes the dialog
 * it already handled in order to tell a new one from one still showing.
 */
package com.valrotra.show;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;
import com.valrotra.init.InitHelper;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.activities.OpenActivity;
import com.valrotra.lib.fragment.BaseFragmentActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.activities.ContributionRankActivity;
import com.valrotra.show.activities.HotWebViewActivity;
import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.MyTaskActivity;
import com.valrotra.show.activities.MyXhCoinActivity;
import com.valrotra.show.activities.ScreenOrientationCheckActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.modules.DataManager;
import com.valrotra.show.modules.ResourceManager;
import com.valrotra.show.modules.ShowHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiPaths;
import unnamed.SdkConfigStore;
import unnamed.ShowPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-11, 36-38 and 41: live list, entering rooms, the VR hall, the orientation check and the Unity bridge. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveRoomJobsTest {

	@Before
	public void reset() {
		Host.start();
		// SdkConfigStore and DataManager outlive a test: no auto-login, first-run guides, VR rooms, recommend tab
		SdkConfigStore.putString("login_state", "");
		SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", false);
		SdkConfigStore.putBoolean("HAS_SET_INPUT_DEVICE", false);
		SdkConfigStore.putBoolean("enter_2d_room", false);
		// Category "-3" is the suffix of the cache keys read in the list test, as in
		// "anchorListCacheKey_" + uid + "-3"; the follow tab writes under "-4" instead.
		DataManager.getInstance().setCurrentVideoCategory("-3");
		// The bridge test checks for messages with containsAll, so messages left by an earlier
		// test would otherwise be counted too.
		UnityPlayer.sentMessages.clear();
	}

	@After
	public void leaveUnity() {
		// Both are static, so without this reset a test that entered the Unity activity would
		// leave its marker and controller set for the next test.
		StartActivity.isUnityActivityOnStart = false;
		MyController.setNativeUIController(null);
	}

	@Test
	public void liveListPagesLoadCacheAndReloadOnPull() throws Exception {
		MainActivity main = Host.logIn("richman01", "rich1234");
		String uid = MyController.baiscData.getActiveUser().getUserId() + "";
		// waitNames compares the whole list in order, so it fails on an extra row, a missing row
		// or a different order, not only on a wrong name.
		assertTrue(waitNames(main, "主播小紫", "主播小红", "主播小蓝", "主播小绿", "主播小黄"));
		// badges: the password room reads as secret, the paid room carries the charge tag, the offline one is not live
		assertEquals(main.getString(R.string.hall_seceret), text(row(main, "主播小绿"), R.id.tv_state));
		assertEquals(main.getString(R.string.hall_live), text(row(main, "主播小红"), R.id.tv_state));
		assertEquals(main.getString(R.string.hall_unlive), text(row(main, "主播小黄"), R.id.tv_state));
		assertTrue(row(main, "主播小蓝").findViewById(R.id.iv_charge_tag).isShown());
		// Both cache keys are the prefix plus the user id plus the category; for example, user 42
		// on category -3 gives "hotNewsCacheKey_42-3".
		assertTrue(SdkConfigStore.getString("hotNewsCacheKey_" + uid + "-3").contains("新版本上线"));
		assertTrue(SdkConfigStore.getString("anchorListCacheKey_" + uid + "-3").contains("主播小黄"));

		main.findViewById(R.id.tv_anchor_fllow).performClick();
		assertTrue(waitNames(main, "主播小紫", "主播小红", "主播小蓝"));
		String followCache = "anchorListCacheKey_" + uid + "-4";
		assertTrue(SdkConfigStore.getString(followCache).contains("主播小蓝"));
		// Emptying the follow cache first means the check below can only pass if the pull's reload
		// wrote the list again from the server.
		SdkConfigStore.putString(followCache, "");
		pull(page(main).findViewById(R.id.recycler_view_frame));
		assertTrue(Host.waitUntil(() -> SdkConfigStore.getString(followCache).contains("主播小蓝"), 5000));

		main.findViewById(R.id.tv_anchor_highlights).performClick();
		assertTrue(waitNames(main, "主播小紫", "主播小红"));

		// a session the server no longer knows sends the user back to the login chooser
		main.findViewById(R.id.tv_anchor_fllow).performClick();
		// Only the uuid changes, so the request sent by the pull goes out with a session id that
		// the server does not know.
		MyController.baiscData.getActiveUser().setUuid("expired");
		assertTrue(waitNames(main, "主播小紫", "主播小红", "主播小蓝"));
		pull(page(main).findViewById(R.id.recycler_view_frame));
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
		assertEquals(main.getString(R.string.error_user_not_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeRoomFirstTapRunsGuidesAndOrientationCheckIntoVrRoom() throws Exception {
		MainActivity main = Host.logIn("tester01", "test1234");
		tap(main, "主播小红");
		// With null, any showing dialog that holds the button is taken; each later step passes the
		// dialog it just closed, so the same guide is not picked up twice.
		Dialog voice = dialogAfter(null, R.id.btn_guide_confirm);
		assertEquals(main.getString(R.string.ui_guide_voice_title), text(voice, R.id.tv_guide_title));
		voice.findViewById(R.id.btn_guide_confirm).performClick();
		Dialog input = dialogAfter(voice, R.id.btn_guide_confirm);
		assertEquals(main.getString(R.string.ui_guide_input_title), text(input, R.id.tv_guide_title));
		input.findViewById(R.id.btn_guide_confirm).performClick();
		// After both guides these flags are true, so the next tap on a room skips them.
		assertTrue(SdkConfigStore.getBoolean("HAS_WARN_PERMISSION") && SdkConfigStore.getBoolean("HAS_SET_INPUT_DEVICE"));
		// not on Wi-Fi: a warning before the stream plays
		Dialog warn = dialogAfter(input, R.id.btn_dialog_confirm);
		assertEquals(main.getString(R.string.play_needfee_not_wifi), text(warn, R.id.tv_dialog_message));
		warn.findViewById(R.id.btn_dialog_confirm).performClick();

		Activity check = Host.next(5000);
		assertTrue(check instanceof ScreenOrientationCheckActivity);
		assertEquals("LiveRoom", VrHelper.getNextScene());
		View enter = check.findViewById(R.id.tv_enter_vr);
		// The enter button is hidden at first and appears only after the main looper has advanced
		// five seconds of clock time.
		assertFalse(enter.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(enter.isShown());
		enter.performClick();
		assertTrue(Host.next(5000) instanceof StartActivity);
		// The check screen finishes itself once the Unity activity starts, so going back does not
		// return to it.
		assertTrue(check.isFinishing());
		assertTrue(MyController.vrPlugin.isVrMode());
		assertTrue(ShowHelper.getCurrentRoomJson().contains("\"roomId\":1001"));
		assertTrue(ShowHelper.getCurrentLiveAnchorJson().contains("主播小红"));
	}

	@Test
	public void paidRoomAsksThenPaysFromTheCoinsAndEnters2dRoom() throws Exception {
		MainActivity main = Host.logIn("richman01", "rich1234");
		readyFor2dRooms(main);
		// The balance is read from the server before the tap, so the payment can be checked as a
		// difference of exactly the 100 coins that the dialog names.
		long coins = account().getLongValue("remainCoins");
		tap(main, "主播小蓝");
		Dialog charge = dialogAfter(null, R.id.btn_dialog_confirm);
		assertEquals(main.getString(R.string.room_charge_tips, "100"), text(charge, R.id.tv_dialog_message));
		charge.findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertEquals("LiveRoom_2D", VrHelper.getNextScene());
		assertEquals(coins - 100, account().getLongValue("remainCoins"));
		assertTrue(ShowHelper.getCurrentRoomJson().contains("\"roomId\":1002"));
	}

	@Test
	public void shortCoinsAndWrongPasswordAreRefusedAndTheRightPasswordEnters() throws Exception {
		MainActivity main = Host.logIn("tester02", "test5678");
		readyFor2dRooms(main);
		tap(main, "主播小蓝");
		Dialog charge = dialogAfter(null, R.id.btn_dialog_confirm);
		charge.findViewById(R.id.btn_dialog_confirm).performClick();
		// tester02 holds 50 coins, as the next check confirms, which is less than the 100 charge,
		// so the payment is refused and the balance stays as it was.
		assertTrue(Host.toastShown("余额不足，请先充值", 5000));
		assertEquals(50, account().getLongValue("remainCoins"));

		tap(main, "主播小绿");
		Dialog secret = dialogAfter(charge, R.id.btn_secret_room_enter);
		assertEquals("主播小绿", text(secret, R.id.tv_secret_room_nickname));
		((EditText) secret.findViewById(R.id.et_secret_room_password)).setText("1234");
		secret.findViewById(R.id.btn_secret_room_enter).performClick();
		assertTrue(Host.toastShown("房间密码错误", 5000));
		assertTrue(secret.isShowing());
		// A wrong password starts nothing: no activity is started within half a second, and the
		// dialog stays open for another try.
		assertNull(Host.next(500));
		((EditText) secret.findViewById(R.id.et_secret_room_password)).setText("8888");
		secret.findViewById(R.id.btn_secret_room_enter).performClick();
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertFalse(secret.isShowing());
		assertTrue(ShowHelper.getCurrentRoomJson().contains("\"roomId\":1003"));
	}

	@Test
	public void vrHallButtonRunsGuidesAndEntersHallWhenHeldLandscape() throws Exception {
		MainActivity main = Host.logIn("tester01", "test1234");
		View vr = main.findViewById(R.id.ll_login_vr);
		// DOWN followed by UP at the same point is a tap for a view that handles raw touches
		// rather than clicks.
		touch(vr, MotionEvent.ACTION_DOWN, 0);
		touch(vr, MotionEvent.ACTION_UP, 0);
		Dialog voice = dialogAfter(null, R.id.btn_guide_confirm);
		voice.findViewById(R.id.btn_guide_confirm).performClick();
		Dialog input = dialogAfter(voice, R.id.btn_guide_confirm);
		assertEquals(main.getString(R.string.ui_guide_input_title), text(input, R.id.tv_guide_title));
		// The display is turned to landscape before the last guide closes, so the check screen
		// already finds the device held sideways when it starts.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		input.findViewById(R.id.btn_guide_confirm).performClick();
		Activity check = Host.next(5000);
		assertTrue(check instanceof ScreenOrientationCheckActivity);
		// held in landscape: straight on, without the button
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertTrue(check.isFinishing());
		assertEquals("HallScene", VrHelper.getNextScene());
	}

	@Test
	public void unityBridgeAnswersFromTheRoomAndReachesTheChatFragment() throws Exception {
		MainActivity main = Host.logIn("richman01", "rich1234");
		readyFor2dRooms(main);
		tap(main, "主播小红");
		Activity unity = Host.next(5000);
		assertTrue(unity instanceof StartActivity);
		// These are the static getters that the Unity side calls, read here directly to see what
		// the room and the login put in place.
		assertTrue(JSON.parseObject(ShowHelper.getCurrentRoomJson()).getString("streamUrl").endsWith("/live/1001"));
		assertEquals("richman01", JSON.parseObject(ShowHelper.getActiveUserJson()).getString("userName"));
		assertTrue(JSON.parseObject(InitHelper.getGlobalConfigJson()).getString("helpUrl").endsWith("/h5/help.html"));
		assertTrue(InitHelper.isResDone() && InitHelper.isResCopyEnd());
		assertEquals("WIFI", VrHelper.getNetWorkType());

		VrHelper.showNativeUI();
		// showNativeUI only posts its work; idling the looper runs it, so the dialog is showing
		// before getLatestDialog is called.
		Host.idle();
		Dialog chat = ShadowDialog.getLatestDialog();
		assertTrue(chat.isShowing());
		((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好");
		chat.findViewById(R.id.btn_chat_send).performClick();
		List<String> sent = new ArrayList<>();
		// Each sent message is an array joined with "|" into "object|method|payload"; containsAll
		// ignores other messages and their order, and the list's text becomes the failure message.
		for (String[] m : UnityPlayer.sentMessages) sent.add(String.join("|", m));
		assertTrue(sent.toString(), sent.containsAll(Arrays.asList(
				"Scene|onNativeCallback|{\"data\":\"你好\",\"event\":\"VoiceRecognizing\",\"type\":\"Chat\"}",
				"Scene|onNativeCallback|{\"data\":\"\",\"event\":\"VoiceFinish\",\"type\":\"Chat\"}")));
		VrHelper.dissMissNativeUI();
		Host.idle();
		assertFalse(chat.isShowing());

		VrHelper.turn2RechargePage();
		assertTrue(Host.next(5000) instanceof MyXhCoinActivity);
		VrHelper.showRoomContributionRankList("1001");
		Activity rank = Host.next(5000);
		assertTrue(rank instanceof ContributionRankActivity);
		// The room id given to the bridge reaches the rank screen as its "roomId" intent extra.
		assertEquals("1001", rank.getIntent().getStringExtra("roomId"));
	}

	@Test
	public void bannersOpenTheirPageTheirScreenOrTheirRoom() throws Exception {
		MainActivity main = Host.logIn("tester01", "test1234");
		readyFor2dRooms(main);
		assertTrue(waitNames(main, "主播小紫", "主播小红", "主播小蓝", "主播小绿", "主播小黄"));
		ViewPager banner = (ViewPager) page(main).findViewById(R.id.vp_hot_news);
		// clickBanner maps index 0, 1 and 2 to pager items 30, 31 and 32; the three banners open a
		// web page, a task screen and a room.
		clickBanner(banner, 0);
		Activity web = Host.next(5000);
		assertTrue(web instanceof HotWebViewActivity);
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/h5/news_1.html"));
		clickBanner(banner, 1);
		assertTrue(Host.next(5000) instanceof MyTaskActivity);
		clickBanner(banner, 2);
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertTrue(ShowHelper.getCurrentLiveAnchorJson().contains("主播小红"));
	}

	@Test
	public void otherAppsOpenARoomOrAFileInTheUnityActivity() throws Exception {
		Host.launch();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);

		// resolved() names the activity that the manifest declares for this action, so Host.show
		// starts the same screen that another app's intent would reach.
		Activity init = Host.show(resolved(new Intent("valrotra.intent.action.OPEN").putExtra("roomId", "1002")));
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertTrue(init.isFinishing());
		assertEquals("LiveRoom", VrHelper.getNextScene());
		assertEquals("1002", ShowHelper.getRoomIdOpenFromBaofengExternal());

		Uri video = Uri.fromFile(new File("/sdcard/Movies/my trip.mp4"));
		Host.show(resolved(new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4")));
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertEquals("file:///sdcard/Movies/my trip.mp4", OpenActivity.getFilePath());

		Uri photo = Uri.fromFile(new File("/sdcard/DCIM/pano.jpg"));
		Host.show(resolved(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo)));
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertEquals("file:///sdcard/DCIM/pano.jpg", OpenActivity.getFilePath());
	}

	/** Another app's provider: a media store gives the file's path, most others its name only. */
	public static class SharingProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			boolean media = "other.media".equals(uri.getAuthority());
			MatrixCursor c = new MatrixCursor(new String[]{media ? MediaStore.MediaColumns.DATA : OpenableColumns.DISPLAY_NAME});
			c.addRow(new Object[]{media ? "/sdcard" + uri.getPath() : uri.getLastPathSegment()});
			return c;
		}
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void sharedContentOpensTheUnityActivityWithItsPathOrNone() throws Exception {
		Host.launch();
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
		Robolectric.buildContentProvider(SharingProvider.class).create("other.app.files");
		Robolectric.buildContentProvider(SharingProvider.class).create("other.media");
		OpenActivity.setFilePath();
		Uri shared = Uri.parse("content://other.app.files/pano.jpg");
		Host.show(resolved(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared)));
		assertTrue(Host.next(5000) instanceof StartActivity);
		// The files provider returns only a display name, so no path can be built and none is
		// stored.
		assertNull(OpenActivity.getFilePath());

		Uri sale = Uri.parse("content://other.media/DCIM/50%25off.jpg");
		Host.show(resolved(new Intent(Intent.ACTION_VIEW).setDataAndType(sale, "image/jpeg")));
		assertTrue(Host.next(5000) instanceof StartActivity);
		assertEquals("file:///sdcard/DCIM/50%off.jpg", OpenActivity.getFilePath());
	}

	@Test
	public void aFailedBundleCopyIsDoneAgainOnTheNextStart() throws Exception {
		Host.launch();
		ResourceManager res = ResourceManager.getInstance();
		// The first copy, started by the launch, has to finish before its bundle file is replaced,
		// or it could write the file again.
		assertTrue(Host.waitUntil(res::copyEnd, 5000));
		// a newer version brings its bundles, and the storage takes one of them not
		File kiss = new File(Platform.getInstance().getApplicationContext().getExternalFilesDir(null), "SpecialEffectsBundle/0.unity3d");
		kiss.delete();
		assertTrue(kiss.mkdirs());
		// A local version of 0 makes copyFiles treat the bundles as older than the app's and copy
		// them again.
		SdkConfigStore.putInt("currentLocalVertion", 0);
		res.copyFiles();
		// The failed copy leaves the stored version at 0, which is what makes the next start try
		// again.
		assertEquals(0, SdkConfigStore.getInt("currentLocalVertion", -1));
		// the next start, the storage writable again, copies them
		kiss.delete();
		res.copyFiles();
		assertTrue(kiss.isFile());
		// A copy that completes records version 1.
		assertEquals(1, SdkConfigStore.getInt("currentLocalVertion", -1));
		assertTrue(res.isResDone());
	}

	@Test
	public void backFromARoomStaysOnTheLiveList() throws Exception {
		MainActivity main = Host.logIn("richman01", "rich1234");
		readyFor2dRooms(main);
		tap(main, "主播小红");
		Activity unity = Host.next(5000);
		assertTrue(unity instanceof StartActivity);
		Instrumentation device = InstrumentationRegistry.getInstrumentation();
		device.callActivityOnPause(main);
		device.callActivityOnStop(main);
		// Back, in a device's order: the room pauses, the screen below comes back, then the room stops
		unity.onBackPressed();
		assertTrue(unity.isFinishing());
		device.callActivityOnPause(unity);
		device.callActivityOnRestart(main);
		device.callActivityOnStart(main);
		device.callActivityOnResume(main);
		device.callActivityOnStop(unity);
		// Resuming main after leaving a room must start no new screen, for example a second room
		// or the login chooser.
		assertNull(Host.next(500));
	}

	@Test
	public void pushesAreHandledAfterAnotherAppOpenedARoomFirst() throws Exception {
		// the app not running yet: nothing set up in this process
		ShowPlatform.release();
		InitHelper.inited = false;
		BaseActivity.startActivityClazz = null;
		// The private static flag "initialized" is reset by reflection, since nothing public
		// clears it.
		Field imageLoaderSet = BaseFragmentActivity.class.getDeclaredField("initialized");
		imageLoaderSet.setAccessible(true);
		imageLoaderSet.set(null, false);
		Host.show(resolved(new Intent("valrotra.intent.action.OPEN").putExtra("roomId", "1003")));
		assertTrue(Host.next(5000) instanceof StartActivity);
		// The external open records the Unity activity as the start activity, in the field that
		// was cleared above.
		assertEquals(StartActivity.class, BaseActivity.startActivityClazz);

		Host.logIn("tester01", "test1234");
		// The pushed text is split at "#", and the third part becomes the dialog's third content
		// line.
		TaskMessagePushJobsTest.push(3, "冬至快乐#饺子#热乎乎", 0);
		Dialog d = dialogAfter(null, R.id.tv_christmas_push_info_contetn_3);
		assertEquals("热乎乎", text(d, R.id.tv_christmas_push_info_contetn_3));
	}

	// ---- helpers

	/** Guides seen, rooms in 2D, on Wi-Fi: a tap goes straight into the room. */
	private static void readyFor2dRooms(Activity main) {
		// HAS_SET_INPUT_DEVICE is left false; the flags set here are enough for a tap to reach the
		// room without any guide or warning in these tests.
		SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", true);
		SdkConfigStore.putBoolean("enter_2d_room", true);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network removes the not-on-Wi-Fi warning and makes
		// VrHelper.getNetWorkType() report "WIFI".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The server's view of the logged-in account. */
	private static com.alibaba.fastjson.JSONObject account() throws Exception {
		User u = MyController.baiscData.getActiveUser();
		// The account is read from the server with the user's id and uuid, rather than from the
		// local User, so charges made on the server show up here.
		return Host.post(ApiPaths.userInfoPath, "userId", "" + u.getUserId(), "uuid", u.getUuid()).getJSONObject("data");
	}

	private static Intent resolved(Intent intent) {
		// resolveActivity picks the manifest's match for the action, data and type; setClassName
		// turns the intent into an explicit one for that activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/** The list page the pager is on (the page scrolls into view only when drawn). */
	private static View page(Activity a) {
		// The one-slot array lets the lambda hand back the view it found.
		View[] found = new View[1];
		Host.waitUntil(() -> {
			ViewPager pager = (ViewPager) a.findViewById(R.id.vp);
			// "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives
			// its pages; it is looked up in the child manager of the activity's first fragment.
			Fragment f = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.vp + ":" + pager.getCurrentItem());
			// If no page shows within five seconds, waitUntil's result is ignored and null is
			// returned.
			return (found[0] = f == null ? null : f.getView()) != null;
		}, 5000);
		return found[0];
	}

	/** The anchor names of the shown list page, top first. */
	private static List<String> names(Activity a) {
		List<String> out = new ArrayList<>();
		// Only rows laid out as children are read; the class's h3000dp qualifier makes the screen
		// tall enough for all five rows.
		RecyclerView list = (RecyclerView) page(a).findViewById(R.id.fragment_live_rv);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			if (name != null) out.add(name.getText().toString());
		}
		return out;
	}

	private static boolean waitNames(Activity a, String... expected) {
		return Host.waitUntil(() -> names(a).equals(Arrays.asList(expected)), 5000);
	}

	private static View row(Activity a, String nick) {
		RecyclerView list = (RecyclerView) page(a).findViewById(R.id.fragment_live_rv);
		View[] found = new View[1];
		Host.waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
				// The loop does not break, so if two rows hold the same name, the lower one is
				// returned.
				if (name != null && nick.contentEquals(name.getText())) found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	private static void tap(Activity a, String nick) {
		row(a, nick).findViewById(R.id.iv_big_img).performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The next dialog shown after the given one that holds this view. */
	private static Dialog dialogAfter(Dialog previous, int id) {
		Dialog[] d = new Dialog[1];
		// The dialog must be the latest one, differ from the previous one, be showing and hold the
		// view, so a closing guide or a dialog of a different kind is not returned.
		Host.waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0] != previous
				&& d[0].isShowing() && d[0].findViewById(id) != null, 5000);
		return d[0];
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event has its down time and event time both now, with x fixed at 100 and no meta
		// state.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	/** A finger drags the list down and lets go. */
	private static void pull(View frame) {
		// The finger goes down at y 10 and moves to 60 and then 800 before lifting, a downward
		// drag of 790 pixels that the refresh frame reads as a pull.
		touch(frame, MotionEvent.ACTION_DOWN, 10);
		touch(frame, MotionEvent.ACTION_MOVE, 60);
		touch(frame, MotionEvent.ACTION_MOVE, 800);
		touch(frame, MotionEvent.ACTION_UP, 800);
	}

	/** Clicks the banner page of the index-th hot news item (pages start at size * 10). */
	private static void clickBanner(ViewPager pager, int index) {
		// With three hot-news items the banner starts at 3 * 10 = 30, so index 2 maps to item 32.
		int item = 30 + index;
		View[] page = new View[1];
		Host.waitUntil(() -> {
			// The jump is repeated on each poll without animation until it holds, since the pager
			// may reset its item while it is filled.
			if (pager.getCurrentItem() != item) pager.setCurrentItem(item, false);
			page[0] = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View c = pager.getChildAt(i);
				// The page in view is the laid-out child whose left edge equals the pager's scroll
				// offset; a child with zero width has not been laid out yet.
				if (c.getWidth() > 0 && c.getLeft() == pager.getScrollX()) page[0] = c;
			}
			return page[0] != null && pager.getCurrentItem() == item;
		}, 5000);
		page[0].performClick();
	}
}
