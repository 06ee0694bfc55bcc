/*
 * Drives the QQ, WeChat and plugin-host sign-ins through their SDK and broadcast entry points,
 * then checks who is logged in and what SdkConfigStore keeps. The QQ answers are set on Tencent
 * and UserInfo before the click. The WeChat answer comes after the click, as an intent that starts
 * WXEntryActivity. The plugin host is a broadcast receiver registered in the test that replies
 * with a token. setUp restarts Host and saves the channel id; tearDown restores it and clears the
 * user-available flag and login_state, since these are static or stored and would carry into the
 * next test.
 */
package com.valrotra.show;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SdkConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 7: log in with QQ, with WeChat, and by the plugin host's token. */
@RunWith(HostRunner.class)
public class SocialLoginJobsTest {

	/**
	 * Kept for tearDown: pluginHost overwrites MyController.channelId, and login_state is written
	 * on app storage.
	 */
	private Application app;
	private String channel;

	@Before
	public void setUp() {
		Host.start();
		app = RuntimeEnvironment.getApplication();
		channel = MyController.channelId;
	}

	@After
	public void tearDown() {
		MyController.channelId = channel;
		UserAuthManager.setUserAvail(false);
		SdkConfigStore.putString(app, "login_state", "");
	}

	@Test
	public void qqNewOpenidRegistersAndAutoLoginsNextStartKnownOpenidLogsInFromLoginScreen() throws Exception {
		// nanoTime makes the openid new to the server, so the first login registers an account.
		String openid = "QQ" + System.nanoTime();
		qqAnswers(openid);
		Host.chooser().findViewById(R.id.iv_qq).performClick();
		// A new openid registers and goes straight to MainActivity.
		assertTrue(Host.next(5000) instanceof MainActivity);
		User user = MyController.baiscData.getActiveUser();
		assertEquals("qq nick", user.getNickName());
		assertEquals("login_qq", SdkConfigStore.getString(app, "login_state"));
		assertEquals(String.valueOf(user.getUserId()), SdkConfigStore.getString(app, "userid"));
		// userinfo is stored as JSON text that holds the QQ openid.
		assertEquals(openid, JSON.parseObject(SdkConfigStore.getString(app, "userinfo")).getString("openid"));

		// Clearing the active user and launching again acts as a new start. The stored login_state
		// lets the app log in again without the chooser.
		MyController.baiscData.setActiveUser(null);
		Host.launch();
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals(user.getUserId(), MyController.baiscData.getActiveUser().getUserId());

		// The QQ answers are set again before the login screen's QQ click.
		qqAnswers(openid);
		Host.openLogin().findViewById(R.id.iv_qq).performClick();
		assertTrue(Host.next(5000) instanceof MainActivity);
		// The known openid reaches the same account, not a new one.
		assertEquals(user.getUserId(), MyController.baiscData.getActiveUser().getUserId());
	}

	@Test
	public void weChatNewCodeRegistersAndAutoLoginsNextStartKnownAccountLogsInFromLoginScreen() throws Exception {
		String code = "code" + System.nanoTime();
		Host.chooser().findViewById(R.id.iv_wx).performClick();
		// Answered after the click, because weChatAnswers first checks that the click started the
		// WeChat package.
		weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
		assertTrue(Host.next(5000) instanceof MainActivity);
		User user = MyController.baiscData.getActiveUser();
		// A WeChat sign-up gets a nick beginning wx_.
		assertTrue(user.getNickName().startsWith("wx_"));
		assertEquals("login_wx", SdkConfigStore.getString(app, "login_state"));
		assertEquals(String.valueOf(user.getUserId()), SdkConfigStore.getString(app, "userid"));
		assertFalse(SdkConfigStore.getString(app, "openid").isEmpty());

		MyController.baiscData.setActiveUser(null);
		Host.launch();
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals(user.getUserId(), MyController.baiscData.getActiveUser().getUserId());

		Host.openLogin().findViewById(R.id.iv_wx).performClick();
		weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals(user.getUserId(), MyController.baiscData.getActiveUser().getUserId());
	}

	@Test
	public void refusedOrCancelledAuthorisationLeavesUserOnChooser() throws Exception {
		Activity chooser = Host.chooser();
		// A refusal is set before the first QQ click and a cancel before the second. Neither may
		// start an activity within 1 s.
		Tencent.refuseLogin(new UiError(100044, "refused", "user refused"));
		chooser.findViewById(R.id.iv_qq).performClick();
		Tencent.cancelLogin();
		chooser.findViewById(R.id.iv_qq).performClick();
		assertNull(Host.next(1000));

		chooser.findViewById(R.id.iv_wx).performClick();
		// A denied authorisation shows the failure toast at once. The reset lets the next wait see
		// only a new toast.
		weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
		assertEquals(app.getString(R.string.authorize_failure), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// a code WeChat's server does not accept
		chooser.findViewById(R.id.iv_wx).performClick();
		// An empty code is refused later, not at once, so the test polls for up to 5 s for the
		// toast.
		weChatAnswers(BaseResp.ErrCode.ERR_OK, "");
		assertTrue(Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals(app.getString(R.string.authorize_failure), ShadowToast.getTextOfLatestToast());
		assertNull(Host.next(500));
		assertFalse(chooser.isFinishing());
	}

	@Test
	public void pluginHostTokenLogsInNewThenKnownAccount() throws Exception {
		String token = "cz" + System.nanoTime();
		// Switches the channel and registers the host receiver before the login, so the app asks
		// that receiver for a token.
		List<Intent> sent = pluginHost(token);
		qqAnswers("QQ" + System.nanoTime());
		Host.chooser().findViewById(R.id.iv_qq).performClick();
		assertTrue(Host.next(5000) instanceof MainActivity);
		// hostReply waits for the app's type-2 report. Its result is 1 here and 2 when no token
		// arrives, as the no-token test expects.
		assertEquals(1, hostReply(sent));
		User user = MyController.baiscData.getActiveUser();
		assertTrue(user.getUserName().startsWith("cz_"));
		assertEquals("login_chengzi_plugin", SdkConfigStore.getString(app, "login_state"));

		// next start (a new process: no user available yet)
		UserAuthManager.setUserAvail(false);
		// Drops the earlier intents so hostReply reads only this start's report.
		sent.clear();
		Host.launch();
		assertTrue(Host.next(5000) instanceof MainActivity);
		assertEquals(1, hostReply(sent));
		assertEquals(user.getUserId(), MyController.baiscData.getActiveUser().getUserId());
	}

	@Test
	public void pluginHostWithoutTokenFailsAndClosesApp() throws Exception {
		List<Intent> sent = pluginHost(null);
		// A stored plugin login_state sends the launch down the plugin path while the host has no
		// token to give.
		SdkConfigStore.putString(app, "login_state", "login_chengzi_plugin");
		Host.launch();
		Activity main = Host.next(5000);
		assertTrue(main instanceof MainActivity);
		assertEquals(2, hostReply(sent));
		assertEquals(app.getString(R.string.login_auth_error), ShadowToast.getTextOfLatestToast());
		// With no token the app reports 2, toasts login_auth_error, finishes MainActivity and
		// leaves no user available.
		assertTrue(main.isFinishing());
		assertFalse(UserAuthManager.isUserAvail());
	}

	@Test
	public void tokenHandedInAgainRefreshesTheLivePageShown() throws Exception {
		String token = "cz" + System.nanoTime();
		pluginHost(token);
		qqAnswers("QQ" + System.nanoTime());
		Host.chooser().findViewById(R.id.iv_qq).performClick();
		FragmentActivity main = (FragmentActivity) Host.next(5000);
		main.findViewById(R.id.tv_anchor_fllow).performClick();
		// The condition is never true, so this only lets 2 s of pending work run.
		Host.waitUntil(() -> false, 2000); // the follow page's own reload: nobody followed yet
		// The follow page is page 0 of the first fragment's pager; its item count before the
		// change is the baseline.
		RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.fragment_live_rv);
		int before = list.getAdapter().getItemCount();
		// the user now follows anchor01, and the host hands the token in again
		((com.alibaba.fastjson.JSONObject) Host.serverData("byName", MyController.baiscData.getActiveUser().getUserName()))
				.put("follows", new com.alibaba.fastjson.JSONArray(Arrays.asList((Object) "anchor01")));
		// The same action the test host uses for its reply. Handing the token in again must reload
		// the shown list, which now includes the followed anchor.
		app.sendBroadcast(new Intent("com.chengzivr.android.xiaohx.receiver").putExtra("token", token));
		assertTrue(Host.waitUntil(() -> list.getAdapter().getItemCount() > before, 5000));
	}

	/** QQ's part: it grants the sign-in and sends the user info. */
	private static void qqAnswers(String openid) throws Exception {
		// access_token is derived from the openid, so each account gets its own token.
		Tencent.answerLogin(new JSONObject().put("openid", openid).put("access_token", "at" + openid).put("expires_in", 7776000));
		// The nick qq nick is what the first test checks on the new user.
		UserInfo.answerUserInfo(new JSONObject().put("nickname", "qq nick").put("gender", "男")
				.put("figureurl", "").put("figureurl_1", "").put("figureurl_2", "").put("figureurl_qq_1", "")
				.put("figureurl_qq_2", "").put("is_yellow_vip", "0").put("level", "0").put("vip", "0").put("yellow_vip_level", "0"));
	}

	/** WeChat's part: asked by the app, it starts the app's WXEntryActivity with its answer, as the WeChat app does. */
	private void weChatAnswers(int errCode, String code) throws Exception {
		// getNextStartedActivity also removes that intent from the shadow's queue, so each call
		// checks a fresh start by the app.
		assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		resp.state = "wechat_login";
		Bundle bundle = new Bundle();
		// toBundle writes the response fields into the bundle that becomes the intent's extras.
		resp.toBundle(bundle);
		// Each of these goes both into its own extra and into the call that fills the checksum
		// extra, so they are kept in locals.
		String content = "weixin://sendresp", appPackage = "com.tencent.mm";
		int sdkVersion = 0x28000000;
		Intent intent = new Intent(app, WXEntryActivity.class).putExtras(bundle)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", sdkVersion)
				.putExtra("_mmessage_appPackage", appPackage)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage))
				.putExtra("_wxapi_command_type", 1);
		// Host.show starts WXEntryActivity with this intent, which delivers the response to the
		// app.
		Host.show(intent);
	}

	/**
	 * The plugin host's part: the app's channel is chengzivr-plugin; the host answers the app's token request
	 * (type 1) with token and records what the app sends.
	 */
	private List<Intent> pluginHost(String token) throws Exception {
		// Puts CHANNEL metadata into the package info Robolectric keeps, so that
		// Utility.getChannel reads the plugin channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("CHANNEL", "chengzivr-plugin");
		MyController.channelId = Utility.getChannel(app); // as MyController.onLoad reads it at the first start
		List<Intent> sent = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
				// Type 1 is the app's token request and is the only type answered; every intent is
				// recorded. A null token still gets a reply, just without a token value.
				if (intent.getIntExtra("type", 0) == 1) {
					context.sendBroadcast(new Intent("com.chengzivr.android.xiaohx.receiver").putExtra("token", token));
				}
			}
		}, new IntentFilter("com.chengzivr.android.xiaohx.send"));
		return sent;
	}

	/** The result the app reports to the host (type 2) after the token exchange. */
	private static int hostReply(List<Intent> sent) {
		// Waits up to 5 s for a type-2 intent, then returns the first one's result, or 0 if it has
		// none. get() throws if none arrived, which fails the test.
		Host.waitUntil(() -> sent.stream().anyMatch(i -> i.getIntExtra("type", 0) == 2), 5000);
		return sent.stream().filter(i -> i.getIntExtra("type", 0) == 2).findFirst().get().getIntExtra("result", 0);
	}
}
