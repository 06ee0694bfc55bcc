/*
 * Drives the app from registration into MainActivity and checks three features against the host's
 * server: the task list with its claimable reward, the paged message list, and push broadcasts
 * that show a dialog, show a title-bar popup or go to Unity. Every test registers a new user
 * through registerToMain with a name from freshName, so no two tests share an account. The helpers
 * read the texts of the laid-out rows of the rc_rank_list list, and push builds the broadcast a
 * push payload arrives as. Host waits for screens, toasts and conditions, because the app answers
 * asynchronously.
 */
package com.valrotra.show;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.valrotra.lib.modules.Constants;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.MessageDetailActivity;
import com.valrotra.show.activities.MyTaskActivity;
import com.valrotra.show.activities.ScreenOrientationCheckActivity;
import com.valrotra.show.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SdkConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22, 23, 35: the task list and its reward, paged messages, push messages. */
@RunWith(HostRunner.class)
public class TaskMessagePushJobsTest {

	/**
	 * Number of names handed out so far in this run; freshName appends it, so two names never
	 * match even when nanoTime repeats its last five digits.
	 */
	private static int users;

	/** From the launcher through the login chooser, LoginActivity and RegistActivity with a fresh user to MainActivity. */
	static Activity registerToMain(String name) throws Exception {
		// Taps the fast-register link on the login screen that Host.openLogin returns; the next
		// activity is the registration form.
		Host.openLogin().findViewById(R.id.tv_fast_regist).performClick();
		Activity regist = Host.next(5000);
		Host.type(regist, R.id.iet_user_name, name);
		Host.type(regist, R.id.iet_password, "pass1234");
		Host.type(regist, R.id.iet_repassword, "pass1234");
		Host.click(regist, R.id.lt_register);
		// Registration waits on the server's reply, hence the longer 10 s wait for MainActivity.
		Activity main = Host.next(10000);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	static String freshName() {
		// % binds tighter than +, so only the last five digits of nanoTime are used: a nanoTime
		// ending in 123456789 with users at 0 gives tmpjob56789x0.
		return "tmpjob" + System.nanoTime() % 100000 + "x" + users++;
	}

	/** The given view of each row the list has laid out. */
	static List<TextView> cells(Activity a, int textId) {
		// MyTaskActivity and MessageDetailActivity both keep their list under rc_rank_list; only
		// children the RecyclerView has laid out are seen, so rows off screen are missing until
		// scrolled in.
		RecyclerView list = (RecyclerView) a.findViewById(R.id.rc_rank_list);
		List<TextView> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(textId);
			// Rows lacking that view are skipped, so the result can be shorter than the adapter's
			// item count.
			if (t != null) out.add(t);
		}
		return out;
	}

	static List<String> rows(Activity a, int textId) {
		List<String> out = new ArrayList<>();
		for (TextView t : cells(a, textId)) out.add(t.getText().toString());
		return out;
	}

	/** What the Getui service would broadcast for a pushed payload. */
	static void push(int type, String message, int delay) {
		// Action 10001 carries a payload and action 10002 a client id, as the last test shows.
		Intent push = new Intent("com.igexin.sdk.action.valrotra");
		push.putExtra("action", 10001);
		// The JSON is built by hand, so message must not contain quotes or backslashes; push(0,
		// "hi", 2) sends {"type":0,"message":"hi","delay":2}.
		push.putExtra("payload", ("{\"type\":" + type + ",\"message\":\"" + message + "\",\"delay\":" + delay + "}").getBytes());
		RuntimeEnvironment.getApplication().sendBroadcast(push);
	}

	@Test
	public void taskListAndReward() throws Exception {
		Activity main = registerToMain(freshName());
		main.findViewById(R.id.ll_my).performClick();
		Activity tasks = Host.open(main, R.id.cl_my_task);
		assertTrue(tasks instanceof MyTaskActivity);
		// Waits until all four task rows are laid out, because the list fills from a server reply.
		assertTrue(Host.waitUntil(() -> rows(tasks, R.id.tv_task_desc).size() == 4, 5000));
		assertEquals(Arrays.asList("每日登录", "绑定手机", "上传头像", "给主播送礼物"), rows(tasks, R.id.tv_task_desc));
		// For a new user only the daily login can be claimed, and its reward label reads +5.
		assertEquals(Arrays.asList("领取", "未完成", "未完成", "未完成"), rows(tasks, R.id.tv_task_state));
		assertEquals("+5", rows(tasks, R.id.tv_petal_num).get(0));

		// an unfinished task's label asks for nothing
		int toasts = ShadowToast.shownToastCount();
		cells(tasks, R.id.tv_task_state).get(1).performClick();
		// A 300 ms pause gives any request time to answer before the toast counts are compared.
		Host.waitUntil(() -> false, 300);
		assertEquals(toasts, ShadowToast.shownToastCount());

		// Claiming the login reward shows the success toast and turns the label to 未完成.
		cells(tasks, R.id.tv_task_state).get(0).performClick();
		assertTrue(Host.toastShown("奖励领取成功", 5000));
		assertEquals("未完成", cells(tasks, R.id.tv_task_state).get(0).getText().toString());

		tasks.finish();
		// The test switches to the anchor tab and back to my, then waits for 花瓣：5, the five petals
		// from the claim.
		main.findViewById(R.id.ll_anchor).performClick();
		main.findViewById(R.id.ll_my).performClick();
		assertTrue(Host.waitUntil(() -> Host.texts(main).contains("花瓣：5"), 5000));
	}

	@Test
	public void messagesArePaged() throws Exception {
		String name = freshName();
		Activity main = registerToMain(name);
		// 21 older messages besides the welcome one: two pages of 20
		long id = ((com.alibaba.fastjson.JSONObject) Host.serverData("byName", name)).getLongValue("userId");
		for (int i = 1; i <= 21; i++) {
			// Each message is i minutes older than now, so 消息1 is the newest and 消息21 the oldest.
			Host.serverData("addMessage", id, "消息" + i, System.currentTimeMillis() - i * 60000L);
		}

		main.findViewById(R.id.ll_my).performClick();
		Activity msgs = Host.open(main, R.id.cl_mymsg);
		assertTrue(msgs instanceof MessageDetailActivity);
		RecyclerView list = (RecyclerView) msgs.findViewById(R.id.rc_rank_list);
		// the rows and the load-more footer
		assertTrue(Host.waitUntil(() -> list.getAdapter().getItemCount() == 21, 5000));
		// The welcome message is the newest, so it heads the first page.
		assertEquals("欢迎注册，祝您观看愉快！", rows(msgs, R.id.tv_msg_desc).get(0));
		// Creation times show as yyyy-MM-dd HH:mm:ss.
		assertTrue(rows(msgs, R.id.tv_msg_createtime).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Reaching the end loads the second page: 22 messages plus the footer make 23 items.
		assertTrue(Host.scrollToEnd(list, () -> list.getAdapter().getItemCount() == 23, 5000));
		// 消息21, the oldest, sits on the second page and is only laid out once scrolled to.
		assertTrue(Host.scrollToEnd(list, () -> rows(msgs, R.id.tv_msg_desc).contains("消息21"), 5000));
		list.smoothScrollToPosition(0);
		// Scrolling back to the top and down again asks for another page; it holds nothing and
		// ends in the no-more toast, and the item count stays at 23.
		assertTrue(Host.scrollToEnd(list, () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(23, list.getAdapter().getItemCount());
	}

	@Test
	public void pushesShowDialogOrTitlePopup() throws Exception {
		Activity main = registerToMain(freshName());
		// Type 3 splits its message at #, and the middle part, 礼物已到账, goes into the dialog's
		// second content line.
		push(3, "圣诞快乐#礼物已到账#点击查看", 0);
		assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("礼物已到账", ((TextView) dialog.findViewById(R.id.tv_christmas_push_info_contetn_2)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
		assertTrue(!dialog.isShowing());

		// Type 0 appears as text in the title bar's popup.
		push(0, "主播小红开播了", 0);
		assertTrue(Host.waitUntil(() -> popupText().equals("主播小红开播了"), 5000));

		// other types are dropped; a delay holds the message back
		push(1, "不显示", 0);
		push(0, "稍后显示", 2);
		// After 1 s of main-looper time the delayed message has not yet replaced the popup text,
		// and the type 1 message never shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("主播小红开播了", popupText());
		assertTrue(Host.waitUntil(() -> popupText().equals("稍后显示"), 5000));

		// the client id the service hands over is kept for the device report
		Intent cid = new Intent("com.igexin.sdk.action.valrotra");
		cid.putExtra("action", 10002);
		cid.putExtra("clientid", "cid-0042");
		main.sendBroadcast(cid);
		// Lets the broadcast be handled before the stored id is read.
		Host.idle();
		assertEquals("cid-0042", SdkConfigStore.getString(Constants.KEY_GETUI_CLIENT_ID));
	}

	/** The text of the title bar's push popup, once one shows. */
	static String popupText() {
		// The application's latest popup; a popup that is closed or was never shown gives "",
		// which keeps the waitUntil conditions false.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w == null || !w.isShowing() ? "" : ((TextView) w.getContentView().findViewById(R.id.tv_push_info2)).getText().toString();
	}

	@Test
	public void pushInVrHallGoesToUnity() throws Exception {
		Activity main = registerToMain(freshName());
		// Put back to false in finally, so later tests see the flag unset even when an assertion
		// fails.
		SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", true);
		try {
			View vr = main.findViewById(R.id.ll_login_vr);
			// The VR entry gets raw DOWN and UP events at (1,1) rather than performClick.
			vr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			vr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			Activity check = Host.next(5000);
			assertTrue(check instanceof ScreenOrientationCheckActivity);
			check.findViewById(R.id.tv_enter_vr).performClick();
			assertTrue(Host.next(5000) instanceof StartActivity);
			// Cleared so that only the messages this push causes are counted.
			UnityPlayer.sentMessages.clear();
			push(0, "主播小红开播了", 0);
			Host.idle();
			assertEquals(1, UnityPlayer.sentMessages.size());
			String[] sent = UnityPlayer.sentMessages.get(0);
			// Inside StartActivity the push reaches Unity as exactly one message to the Scene
			// object's onNativeCallback, with a JSON body of type PushMsg that holds the text.
			assertEquals("Scene", sent[0]);
			assertEquals("onNativeCallback", sent[1]);
			assertTrue(sent[2], sent[2].contains("\"type\":\"PushMsg\"") && sent[2].contains("主播小红开播了"));
		} finally {
			SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", false);
		}
	}
}
