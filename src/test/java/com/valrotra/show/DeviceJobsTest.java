/*
 * Checks device-facing behaviour: the app update (offer, download, MD5 check, install intent),
 * exit on a second back press, and headset, network and voice events passed to Unity. It also
 * covers the NFC message shown without an adapter and the test screen's link. checkVersion taps
 * the settings row and waits for a new AppInstallDialog. runService runs the DownloadService the
 * app asked for and waits for its static downloading flag to clear. setNetwork changes the active
 * network, and unity turns messages sent after a mark into short strings, so each test compares
 * only its own events.
 */
package com.valrotra.show;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.voice.VoiceChannel;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInstallDialog;
import unnamed.FileDigest;

import static com.valrotra.show.Host.toast;
import static com.valrotra.show.SettingsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DeviceJobsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static AppInstallDialog checkVersion(SettingsActivity s) {
		// Keeping the previous dialog lets the wait ignore an AppInstallDialog left by an earlier
		// check.
		Dialog before = ShadowDialog.getLatestDialog();
		s.findViewById(R.id.cl_check_vison).findViewById(R.id.cl_rl_iti).performClick();
		// The wait's result is not checked; if it times out, the cast below throws when the latest
		// dialog is not an AppInstallDialog.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AppInstallDialog, 5000);
		return (AppInstallDialog) ShadowDialog.getLatestDialog();
	}

	/** The host's part: runs the service the app started. */
	static void runService(Intent intent) {
		// Only a DownloadService intent is run; anything else fails the test.
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started services, so the test creates the service and delivers
		// one start command itself, with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		// downloading is a static flag on the service; the wait ends once it is false.
		assertTrue(Host.waitUntil(() -> !DownloadService.downloading, 10000));
	}

	@Test
	public void updateOfferedDownloadedCheckedAndInstalled() throws Exception {
		SettingsActivity s = SettingsJobsTest.settings("tester01", "test1234");
		AppInstallDialog offer = checkVersion(s);
		// The title is the string resource, three spaces and the offered version 1.0.1.
		assertEquals(text(R.string.dialog_title_discover_version) + "   1.0.1", ((TextView) offer.findViewById(R.id.tv_dialog_title)).getText().toString());
		offer.findViewById(R.id.btn_dialog_confirm).performClick();
		// not on Wi-Fi: the download is asked for once more
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent service = shadowOf(app()).getNextStartedService();
		runService(service);
		// The expected file is xhx_<channelId>_1.0.1.apk in the app's external files directory.
		File apk = new File(app().getExternalFilesDir(null), "xhx_" + MyController.channelId + "_1.0.1.apk");
		assertTrue(apk.exists());
		// The saved file's MD5 must equal the fileMd5 extra the app put into the service intent.
		assertEquals(service.getStringExtra("fileMd5"), FileDigest.fileMd5(apk.getPath()));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_update_progress)).getText().toString());
		assertEquals(text(R.string.down_load_compelet), ((TextView) progress.findViewById(R.id.btn_update_cancel)).getText().toString());
		// Once the download is done, this button starts the install intent checked below.
		progress.findViewById(R.id.btn_update_cancel).performClick();
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// ACTION_VIEW with the apk's path and the package-archive MIME type hands the file to the
		// system installer.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the package is there now: the next check offers to install it
		// (it installs through the platform's context, which is the first test's application in a JVM of many tests)
		AppInstallDialog installer = checkVersion(s);
		installer.findViewById(R.id.btn_dialog_confirm).performClick();
		Host.idle();
		// The dialog stays showing and no download service is started, since the package is
		// already on disk.
		assertTrue(installer.isShowing());
		assertEquals(installer, ShadowDialog.getLatestDialog());
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	@Test
	public void upToDateVersionSaysSoAndABadDownloadIsDeleted() throws Exception {
		SettingsActivity s = SettingsJobsTest.settings("tester01", "test1234");
		// The static version fields are saved so the finally can restore them for other tests.
		String name = MyController.versionName;
		int code = MyController.versionCode;
		MyController.versionName = "1.0.1";
		// Reporting version 1.0.1 with code 2 makes the app count as current, so the check only
		// shows a toast.
		MyController.versionCode = 2;
		try {
			assertEquals(text(R.string.current_is_newest), toast(() -> s.findViewById(R.id.cl_check_vison).findViewById(R.id.cl_rl_iti).performClick()));
		} finally {
			MyController.versionName = name;
			MyController.versionCode = code;
		}
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(null, service);
		// A hand-built intent to the real download path whose fileMd5 the test expects not to
		// match, to reach the rejection case.
		Intent bad = new Intent(app(), DownloadService.class).putExtra("path", unnamed.ApiUrls.getShowServerUrl()
				+ unnamed.ApiPaths.versionDownloadPath).putExtra("apkName", "bad.apk").putExtra("fileMd5", "0123456789abcdef0123456789abcdef");
		// The reset ensures the toast read below comes from this download.
		ShadowToast.reset();
		runService(bad);
		Host.idle();
		assertEquals(text(R.string.loaded_apk_file_not_safe), ShadowToast.getTextOfLatestToast());
		// The rejected file is deleted from the external files directory.
		assertFalse(new File(app().getExternalFilesDir(null), "bad.apk").exists());
	}

	@Test
	public void onWifiMainDownloadsTheUpdateSilently() throws Exception {
		Host.start();
		// Wi-Fi is set before login so MainActivity's start-up check takes the path without
		// asking.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Host.logIn("tester02", "test5678");
		Intent service = shadowOf(app()).getNextStartedService();
		assertNotNull(service);
		// The default true makes a missing extra fail the assert; false marks a download the user
		// did not ask for.
		assertFalse(service.getBooleanExtra("update_by_user", true));
		runService(service);
		File apk = new File(app().getExternalFilesDir(null), "xhx_" + MyController.channelId + "_1.0.1.apk");
		assertEquals(service.getStringExtra("fileMd5"), FileDigest.fileMd5(apk.getPath()));
	}

	static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network, which headsetAndNetworkChangesGoToUnity uses
		// for its "no network" case.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity main = Host.logIn("tester01", "test1234");
		// The first back press only shows a toast and leaves the activity running; the second
		// finishes it.
		assertEquals(text(R.string.click_one_more), toast(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** The Unity messages sent since the mark, as type/event/data. */
	static List<String> unity(int from) {
		List<String> out = new ArrayList<>();
		// The copy is sliced, not the live list, so messages sent during the loop cannot disturb
		// the iteration.
		List<String[]> sent = new ArrayList<>(UnityPlayer.sentMessages);
		for (String[] m : sent.subList(from, sent.size())) {
			// Each message is [object, method, JSON]; the JSON's type, event and data are joined
			// with slashes.
			JSONObject o = JSON.parseObject(m[2]);
			out.add(m[0] + "." + m[1] + ":" + o.getString("type") + "/" + o.getString("event") + "/" + o.getString("data"));
		}
		return out;
	}

	@Test
	public void headsetAndNetworkChangesGoToUnity() throws Exception {
		Host.start();
		Host.launch();
		// Only messages sent after this mark are compared.
		int mark = UnityPlayer.sentMessages.size();
		app().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
		app().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
		// Wi-Fi, mobile and none (-1) are expected to reach Unity as NetSwitch data 1, 2 and 0.
		for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1}) {
			setNetwork(type);
			app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Host.idle();
		}
		assertEquals(Arrays.asList("Scene.onNativeCallback:Headset//1", "Scene.onNativeCallback:Headset//0",
				"Scene.onNativeCallback:NetSwitch//1", "Scene.onNativeCallback:NetSwitch//2", "Scene.onNativeCallback:NetSwitch//0"), unity(mark));
		// After a plug and then an unplug, the plugin reports no headset.
		assertFalse(MyController.vrPlugin.isHeadSetPlugConnected());
	}

	@Test
	public void voiceFromBothEnginesReachesUnity() throws Exception {
		MainActivity main = Host.logIn("tester01", "test1234");
		// the Unity scene's host, where Unity asks for voice
		Host.show(new Intent(main, StartActivity.class));
		MyController.voiceRecognition.setVoiceChannel(VoiceChannel.iflytek);
		int mark = UnityPlayer.sentMessages.size();
		// Each recognition needs its own startRecognizer call before handInText or handInError
		// delivers a result or an error.
		assertTrue(VrHelper.startRecognizer());
		SpeechRecognizer.handInText("你好");
		assertTrue(VrHelper.startRecognizer());
		SpeechRecognizer.handInError(new SpeechError(10118, "您好像没有说话哦"));
		MyController.voiceRecognition.setVoiceChannel(VoiceChannel.baidu);
		assertTrue(VrHelper.startRecognizer());
		VoiceRecognitionClient.handInText("送礼物");
		assertTrue(VrHelper.startRecognizer());
		// Unlike the iflytek error, which passes its message, this error reaches Unity as
		// VoiceError with empty data.
		VoiceRecognitionClient.handInError(2, 8192);
		Host.idle();
		String c = "Scene.onNativeCallback:Chat/";
		assertEquals(Arrays.asList(c + "VoiceBegin/", c + "VoiceEnd/", c + "VoiceRecognizing/你好", c + "VoiceFinish/",
				c + "VoiceBegin/", c + "VoiceError/您好像没有说话哦",
				c + "VoiceBegin/", c + "VoiceEnd/", c + "VoiceRecognizing/送礼物", c + "VoiceFinish/",
				c + "VoiceBegin/", c + "VoiceError/"), unity(mark));
		// Sets the channel back to iflytek for later tests.
		MyController.voiceRecognition.setVoiceChannel(VoiceChannel.iflytek);
	}

	@Test
	public void nfcScanWithoutAnAdapterSaysSo() throws Exception {
		Host.logIn("tester01", "test1234");
		// as MainActivity.startNfcScan does when NFC is enabled
		ShadowToast.reset();
		MyController.nfcHelper.initNFCData();
		Host.idle();
		// With no NFC adapter in the test device, initialising NFC ends in this toast.
		assertEquals("设备不支持NFC！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testScreenOpensTheQqGroupLink() throws Exception {
		Host.start();
		Host.launch();
		Activity t = Host.show(new Intent(app(), TestActivity.class));
		t.findViewById(R.id.btn_show_dlg).performClick();
		Intent link = shadowOf(app()).getNextStartedActivity();
		// The URI is the assert's message, so a failure shows the link that was actually opened.
		assertTrue(String.valueOf(link.getData()), link.getData().toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
	}
}
