/*
 * Drives the rank screens through their UI against the server Host runs, and checks which nick
 * names each period page lists. Each test logs in and clicks through to a rank activity. It then
 * finds a FragmentPagerAdapter's page fragments by the tag the adapter gives them and polls with
 * Host.waitUntil, because the lists fill only after network replies. page and expect read the
 * lists, pull feeds a refresh gesture, and openRanks is the shared way into the anchor and wealth
 * screen. Two tests change server data or the app's port, and undo it in a finally block.
 */
package com.valrotra.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.init.InitHelper;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.activities.AnhcorAndWealthRankActivity;
import com.valrotra.show.activities.ContributionRankActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 12 (anchor and wealth ranks) and 13 (a room's contribution ranks), against the seeded stand-in server. */
@RunWith(HostRunner.class)
public class RankJobsTest {

	/**
	 * Ids of the ViewPager inside each rank frame and of the one inside the contribution activity.
	 * FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, which
	 * is how page and the tests find a page.
	 */
	private static final int RANK_PAGER = R.id.vp_fragment_container, CONTRIBUTION_PAGER = R.id.vp_ranklist_container;

	/** The nick names page i of a FragmentPagerAdapter's pager shows, top first. */
	private static List<String> page(FragmentManager fm, int pager, int i) {
		// A page whose fragment has no such tag yet makes findFragmentByTag return null and this
		// line throw NullPointerException. Callers therefore only read pages the pager has already
		// created.
		ViewGroup list = (ViewGroup) fm.findFragmentByTag("android:switcher:" + pager + ":" + i).getView().findViewById(R.id.rc_rank_list);
		List<String> names = new ArrayList<>();
		for (int r = 0; r < list.getChildCount(); r++) {
			// A row may carry its nick in either of two views. Both are tried, and only views that
			// are shown are counted, so a row with one hidden view adds one name and an empty list
			// gives an empty result.
			for (int id : new int[]{R.id.tv_user_nickname, R.id.tv_user_nickname_1}) {
				TextView name = (TextView) list.getChildAt(r).findViewById(id);
				if (name != null && name.isShown()) names.add(name.getText().toString());
			}
		}
		return names;
	}

	private static void expect(FragmentManager fm, int pager, int i, String... names) {
		List<String> want = Arrays.asList(names);
		// Polls for up to 10 s, then asserts again. waitUntil returning on timeout is not a
		// failure by itself, and the assert makes the failure report both lists.
		Host.waitUntil(() -> want.equals(page(fm, pager, i)), 10000);
		assertEquals(want, page(fm, pager, i));
	}

	/** A finger pulling the list down far enough to refresh. */
	static void pull(View frame) {
		// All four events share one down time and event time. Y runs 100, 130, 600, 600 at x 100:
		// a short first move, then a 470-pixel drag, then release where the drag ended.
		long t = SystemClock.uptimeMillis();
		float[] ys = {100, 130, 600, 600};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
	}

	private static Activity openRanks() throws Exception {
		// Host.logIn returns the main activity; the rank entry on it starts the rank activity, and
		// Host.next waits up to 10 s for it.
		Host.logIn("tester01", "test1234").findViewById(R.id.iv_enter_ranklist).performClick();
		Activity rank = Host.next(10000);
		assertTrue(rank instanceof AnhcorAndWealthRankActivity);
		return rank;
	}

	@Test
	public void anchorAndWealthRanksByPeriod() throws Exception {
		FragmentActivity rank = (FragmentActivity) openRanks();
		// The activity's fragment 0 is the anchor frame, and fragment 1 is read only after the
		// wealth tab is clicked. Each frame keeps its own pager in its child fragment manager.
		android.support.v4.app.Fragment anchorFrame = rank.getSupportFragmentManager().getFragments().get(0);
		FragmentManager anchor = anchorFrame.getChildFragmentManager();
		expect(anchor, RANK_PAGER, 0, "主播小紫", "主播小红");
		ImageView avatar = (ImageView) anchor.findFragmentByTag("android:switcher:" + RANK_PAGER + ":0").getView().findViewById(R.id.iv_user_icon);
		// waitUntil's result is asserted because it gives false on timeout. The check passes once
		// the first avatar holds a BitmapDrawable.
		assertTrue(Host.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000)); // fetched from the web host
		// The weekly page already exists beside the daily one but lists nobody, so a period page
		// loads on its tab click, not when the pager creates it.
		assertEquals(new ArrayList<String>(), page(anchor, RANK_PAGER, 1));
		anchorFrame.getView().findViewById(R.id.st_weekly).performClick();
		expect(anchor, RANK_PAGER, 1, "主播小紫", "主播小蓝", "主播小红", "主播小绿");
		anchorFrame.getView().findViewById(R.id.st_monthly).performClick();
		// The monthly page adds a fifth anchor and puts it first.
		expect(anchor, RANK_PAGER, 2, "主播小黄", "主播小紫", "主播小蓝", "主播小红", "主播小绿");

		rank.findViewById(R.id.tv_wealth_rank).performClick();
		android.support.v4.app.Fragment wealthFrame = rank.getSupportFragmentManager().getFragments().get(1);
		FragmentManager wealth = wealthFrame.getChildFragmentManager();
		expect(wealth, RANK_PAGER, 0, "土豪金", "小明同学", "tester02");
		wealthFrame.getView().findViewById(R.id.st_super).performClick();
		// st_super selects page 3, which lists the same three senders as the daily page.
		expect(wealth, RANK_PAGER, 3, "土豪金", "小明同学", "tester02");
	}

	@Test
	public void rowsBelowTopThreeShowNoMedalOnceScrolled() throws Exception {
		Activity main = Host.logIn("tester01", "test1234");
		// twelve more old senders in the all-time wealth rank, taken away again at the end
		List<?> records = (List<?>) Host.field(Host.field(Host.server, "data"), "giftRecords");
		int before = records.size();
		try {
			for (int i = 0; i < 12; i++) {
				// Each pass registers a new user and records a gift from that user to that same
				// user. The last argument grows by 1000 each pass: 0, 1000, … 11000.
				long id = ((JSONObject) Host.serverData("byName", Host.register("medal", "test1234"))).getLongValue("userId");
				Host.serverData("addGiftRecord", id, id, 0L, 1, 1, 1000L * i);
			}
			main.findViewById(R.id.iv_enter_ranklist).performClick();
			FragmentActivity rank = (FragmentActivity) Host.next(10000);
			rank.findViewById(R.id.tv_wealth_rank).performClick();
			android.support.v4.app.Fragment wealthFrame = rank.getSupportFragmentManager().getFragments().get(1);
			wealthFrame.getView().findViewById(R.id.st_super).performClick();
			FragmentManager wealth = wealthFrame.getChildFragmentManager();
			// Waits for rows before reading the RecyclerView, since the page is filled only after
			// the reply.
			Host.waitUntil(() -> page(wealth, RANK_PAGER, 3).size() > 0, 10000);
			RecyclerView list = (RecyclerView) wealth.findFragmentByTag("android:switcher:" + RANK_PAGER + ":3").getView().findViewById(R.id.rc_rank_list);
			// Scrolls until the list cannot move further down. The rows bound last, at positions
			// past the top three, are then the children in view.
			assertTrue(Host.scrollToEnd(list, () -> !list.canScrollVertically(1), 10000));
			for (int r = 0; r < list.getChildCount(); r++) {
				View row = list.getChildAt(r);
				// Positions 0 to 2 are the top three. Any later row, including one recycled from a
				// top row, must have its rank and cover images empty.
				if (list.getChildAdapterPosition(row) > 2) {
					assertNull(((ImageView) row.findViewById(R.id.iv_rank)).getDrawable());
					assertNull(((ImageView) row.findViewById(R.id.iv_user_icon_cover)).getDrawable());
				}
			}
		} finally {
			// Runs even when an assertion failed, so later tests see the original all-time ranks.
			records.subList(before, records.size()).clear();
		}
	}

	@Test
	public void failedRankRequestShowsToastAndPullReloads() throws Exception {
		Activity main = Host.logIn("tester01", "test1234");
		// Changes the app's server port so the first rank request fails. Host.start is called
		// before the pull, so the reload reaches the server again, and the finally block calls it
		// once more so a failure here cannot leave the port changed.
		InitHelper.getShowSetting().setServerPort(":1");
		try {
			main.findViewById(R.id.iv_enter_ranklist).performClick();
			FragmentActivity rank = (FragmentActivity) Host.next(10000);
			Host.toastShown("获取数据失败", 10000);
			assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
			FragmentManager anchor = rank.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
			// The failed load leaves page 0 empty.
			assertEquals(new ArrayList<String>(), page(anchor, RANK_PAGER, 0));

			Host.start();
			// The gesture is dispatched to the page fragment's root view.
			pull(anchor.findFragmentByTag("android:switcher:" + RANK_PAGER + ":0").getView());
			expect(anchor, RANK_PAGER, 0, "主播小紫", "主播小红");
		} finally {
			Host.start();
		}
	}

	@Test
	public void contributionRanksOfRoomFromUnity() throws Exception {
		Activity main = Host.logIn("tester01", "test1234");
		Host.show(new Intent(main, StartActivity.class)); // the room scene, started as AnchorFragment.startLiveScene starts it
		VrHelper.showRoomContributionRankList("1001"); // Unity's call from the room
		Activity rank = Host.next(10000);
		assertTrue(rank instanceof ContributionRankActivity);
		FragmentManager fm = ((FragmentActivity) rank).getSupportFragmentManager();
		expect(fm, CONTRIBUTION_PAGER, 0, "土豪金", "小明同学");
		// Host.texts gathers the texts of the whole activity, so this checks that the amount text
		// is shown somewhere, not on which row.
		assertTrue(Host.texts(rank).contains("贡献：1000花瓣"));
		rank.findViewById(R.id.tv_ranklist_weekly).performClick();
		expect(fm, CONTRIBUTION_PAGER, 1, "土豪金", "小明同学");

		// room 1002's show started after its gifts: an empty daily rank, the gifts in the weekly one
		VrHelper.showRoomContributionRankList("1002");
		// Host.next returns the second ContributionRankActivity, for room 1002, not the one
		// already open.
		FragmentManager other = ((FragmentActivity) Host.next(10000)).getSupportFragmentManager();
		expect(other, CONTRIBUTION_PAGER, 1, "土豪金");
		BaseFragment<?> daily = (BaseFragment<?>) other.findFragmentByTag("android:switcher:" + CONTRIBUTION_PAGER + ":0");
		// getDataList stays null until the reply arrives. A non-null empty list therefore marks a
		// successful empty answer, not one still pending.
		Host.waitUntil(() -> daily.getDataList() != null, 10000);
		assertEquals(0, daily.getDataList().size());
		assertEquals(new ArrayList<String>(), page(other, CONTRIBUTION_PAGER, 0));
		// No failure toast: an empty rank is not treated as a failed request.
		assertNotEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
	}
}
