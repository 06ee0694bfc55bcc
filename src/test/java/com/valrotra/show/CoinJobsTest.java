/*
 * Drives the coin screens through Host: log in, open the coin page, then buy packages, read the
 * recharge history and order detail, and page through gift records while checking what the views
 * show. coinPage is the shared entry point; list makes sure rows are laid out before tests read
 * them. Tests that change shared state restore it in finally blocks, so later tests in the same
 * JVM start from the same state. That shared state is BeeCloud's test pay answer, the server's
 * gift records and the app's server port.
 */
package com.valrotra.show;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.init.InitHelper;
import com.valrotra.show.activities.BuyCoinActivity;
import com.valrotra.show.activities.CoinOrderDetailActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.MyXhCoinActivity;
import com.valrotra.show.modules.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.beecloud.BeeCloud;

import static com.valrotra.show.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 19-21: buy coins (unpaid through the billing stand-in), recharge history and order detail, gift records. */
@RunWith(HostRunner.class)
public class CoinJobsTest {

	/** MyXhCoinActivity once the server's balance and packages have arrived. */
	static MyXhCoinActivity coinPage(Activity main) throws Exception {
		// Clearing the cached finance makes the wait below depend on this page's own fetch;
		// otherwise a value left by an earlier test would pass the wait before the page had
		// loaded.
		DataManager.getInstance().setFinance(null);
		MyXhCoinActivity coin = (MyXhCoinActivity) Host.open(main, R.id.my_account);
		GridView grid = coin.findViewById(R.id.gv);
		// Both parts are needed: the grid adapter and the finance data arrive separately, and the
		// test fails if either is still missing after five seconds.
		assertTrue(Host.waitUntil(() -> grid.getAdapter() != null && DataManager.getInstance().getFinance() != null, 5000));
		Host.idle();
		return coin;
	}

	static View cell(Activity coin, int position) {
		GridView grid = coin.findViewById(R.id.gv);
		// Builds a fresh cell from the adapter with no convertView instead of taking a child of
		// the grid, so any position can be read whether or not the grid has laid it out.
		return grid.getAdapter().getView(position, null, grid);
	}

	static RecyclerView list(Activity a) {
		RecyclerView rv = a.findViewById(R.id.rc_rank_list);
		// Callers use getChildAt(0), which only works once the RecyclerView has laid out children,
		// not merely once its adapter reports items.
		assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0, 5000));
		Host.idle();
		return rv;
	}

	@Test
	public void packageGoesToBeeCloudAndStaysUnpaid() throws Exception {
		Activity main = Host.myPage("tester01", "test1234");
		MyXhCoinActivity coin = coinPage(main);
		String balance = text(coin, R.id.tv_coin_balance);
		assertTrue(Host.texts(coin).containsAll(Arrays.asList("600小花币", "3000小花币", "199800小花币")));
		// Position 1 is expected to be the 3000-coin package: after the click the pay count reads
		// 30, and the buy screen shows 3000 coins for 30.
		cell(coin, 1).performClick();
		assertEquals("30", text(coin, R.id.tv_pay_count));
		coin.findViewById(R.id.tv_pay).performClick();
		Activity buy = Host.next(5000);
		assertTrue(buy instanceof BuyCoinActivity);
		assertTrue(Host.texts(buy).containsAll(Arrays.asList("购买数量：3000小花币", "支付金额：30元")));

		buy.findViewById(R.id.tv_pay).performClick();
		// With no paid answer set, the pay tap ends in this toast and the buy screen stays open.
		assertTrue(Host.toastShown("unpaid: no payment service", 5000));
		assertFalse(buy.isFinishing());
		// the order stays unpaid in the history, newest first, and no coins were added
		coin.findViewById(R.id.coinorder_history).performClick();
		// The history is opened from the coin page, which is still alive under the buy screen; row
		// 0 is the newest order, the one just placed.
		View newest = list(Host.next(5000)).getChildAt(0);
		assertEquals("3000小花币", ((TextView) newest.findViewById(R.id.tv_xhcoin)).getText().toString());
		assertEquals("支付失败", ((TextView) newest.findViewById(R.id.tv_pay_state)).getText().toString());
		// coinPage reopens the page from main after clearing the cached finance, so the balance
		// compared is freshly fetched.
		assertEquals(balance, text(coinPage(main), R.id.tv_coin_balance));
	}

	@Test
	public void paidAnswerSetByTheTestClosesTheOrder() throws Exception {
		MyXhCoinActivity coin = coinPage(Host.myPage("tester01", "test1234"));
		coin.findViewById(R.id.tv_pay).performClick();
		Activity buy = Host.next(5000);
		// Set only once the buy screen is shown; the finally puts back the unpaid answer so other
		// tests keep that path.
		BeeCloud.setTestPayAnswer(true, null);
		try {
			buy.findViewById(R.id.tv_pay).performClick();
			assertTrue(Host.waitUntil(buy::isFinishing, 5000));
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		} finally {
			BeeCloud.setTestPayAnswer(false, null);
		}
	}

	@Test
	public void typedAmountIsPaidAndOneBelowTheMinimumRefused() throws Exception {
		MyXhCoinActivity coin = coinPage(Host.myPage("tester01", "test1234"));
		View other = cell(coin, 6);
		other.performClick();
		EditText amount = other.findViewById(R.id.et_count);
		amount.requestFocus();
		amount.setText("99");
		coin.findViewById(R.id.tv_pay).performClick();
		Host.idle();
		// 99 is below the minimum the page accepts; the refusal is only a toast, and
		// Host.next(500) returning null shows no buy screen started.
		assertEquals("购买数量低于最低数量，请增加购买的小花币", ShadowToast.getTextOfLatestToast());
		assertNull(Host.next(500));

		amount.setText("250");
		// Worked number: 250 coins cost 2.5, the same 100 coins per unit as 3000 coins for 30 in
		// the first test.
		assertEquals("2.5", text(coin, R.id.tv_pay_count));
		coin.findViewById(R.id.tv_pay).performClick();
		Activity buy = Host.next(5000);
		assertTrue(Host.texts(buy).containsAll(Arrays.asList("购买数量：250小花币", "支付金额：2.5元")));
	}

	@Test
	public void historyRowOpensItsOrderDetail() throws Exception {
		MyXhCoinActivity coin = coinPage(Host.myPage("richman01", "rich1234"));
		coin.findViewById(R.id.coinorder_history).performClick();
		RecyclerView rows = list(Host.next(5000));
		View first = rows.getChildAt(0);
		String coins = ((TextView) first.findViewById(R.id.tv_xhcoin)).getText().toString();
		String state = ((TextView) first.findViewById(R.id.tv_pay_state)).getText().toString();
		first.findViewById(R.id.rl_root_view).performClick();
		Activity detail = Host.next(5000);
		assertTrue(detail instanceof CoinOrderDetailActivity);
		assertEquals(coins, text(detail, R.id.tv_coin_amount));
		assertEquals(state, text(detail, R.id.tv_pay_state));
		// Besides the "CO" prefix, recreating the detail screen from its saved state must show the
		// same order id.
		assertTrue(text(detail, R.id.tv_order_id).startsWith("CO"));
		assertEquals(text(detail, R.id.tv_order_id), text(Host.recreate(detail), R.id.tv_order_id));
	}

	@Test
	public void giftRecordsArePaged() throws Exception {
		Activity main = Host.myPage("richman01", "rich1234");
		// twenty more old gifts from richman01, taken away again at the end
		List<?> records = (List<?>) Host.field(Host.field(Host.server, "data"), "giftRecords");
		int before = records.size();
		JSONObject from = (JSONObject) Host.serverData("byName", "richman01"), to = (JSONObject) Host.serverData("byName", "anchor03");
		try {
			for (int i = 0; i < 20; i++) {
				// Arguments are sender, receiver, the receiver's room, three values of 1 and a
				// last value that steps 0, 1000, … 19000 across the twenty records.
				Host.serverData("addGiftRecord", from.getLongValue("userId"), to.getLongValue("userId"), to.getLongValue("roomId"), 1, 1, 1000L * i);
			}
			// total counts every record from richman01, older ones plus the twenty added, which is
			// what the list must hold once all pages are loaded.
			int total = countFrom(records, from);
			RecyclerView rows = list(Host.open(main, R.id.consume_records));
			// The first page holds 20 rows.
			assertEquals(20, rows.getAdapter().getItemCount());
			assertTrue(Host.texts((Activity) rows.getContext()).contains("赠送给  主播小红  1辆跑车"));
			assertTrue(Host.scrollToEnd(rows, () -> rows.getAdapter().getItemCount() == total, 5000));
			// The end-of-data toast shows that no page follows once total rows are loaded.
			assertTrue(Host.scrollToEnd(rows, () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
			assertEquals(total, rows.getAdapter().getItemCount());
			// rebuilt after a rotation: one list, not a restored one under a new one
			FragmentActivity again = (FragmentActivity) Host.recreate((Activity) rows.getContext());
			// A restored fragment plus a newly added one would make two.
			assertEquals(1, again.getSupportFragmentManager().getFragments().size());
		} finally {
			// Clearing from index before removes only the records this test appended.
			records.subList(before, records.size()).clear();
		}
	}

	@Test
	public void historyPagesStayInOrderAfterFailedLoads() throws Exception {
		Activity login = Host.openLogin();
		// A new account means its order history holds only the 25 orders added below.
		String name = Host.register("co", "pass1234");
		long id = ((JSONObject) Host.serverData("byName", name)).getLongValue("userId");
		for (int i = 0; i < 25; i++) {
			// 25 orders make one full page of 20 and a second page of 5; the second argument runs
			// 600 to 624 and the last 0 to 24000.
			Host.serverData("addOrder", id, 600 + i, "WX", 2, 1000L * i);
		}
		MainActivity main = Host.logIn(login, name, "pass1234");
		main.findViewById(R.id.ll_my).performClick();
		MyXhCoinActivity coin = coinPage(main);
		// Port ":1" makes the app's requests fail, so the history's first load fails.
		InitHelper.getShowSetting().setServerPort(":1");
		try {
			// the first page fails; a pull loads it and the end of the list the second page after it
			coin.findViewById(R.id.coinorder_history).performClick();
			Activity history = Host.next(5000);
			assertTrue(Host.toastShown("获取数据失败", 10000));
			// Host.start sets the port back to the server's, so the pull below succeeds.
			Host.start();
			RecyclerView rows = history.findViewById(R.id.rc_rank_list);
			RankJobsTest.pull(history.findViewById(R.id.recycler_view_frame));
			assertTrue(Host.waitUntil(() -> rows.getAdapter().getItemCount() == 20, 5000));
			// 25 = 20 + 5: the second page is appended once, after the first.
			assertEquals(25, scrollToNoMoreData(rows));
			// a failed pull keeps the pages shown: no page comes twice
			rows.scrollToPosition(0);
			// The pull is done from the top of the list, so the test waits until the list cannot
			// scroll further up.
			assertTrue(Host.waitUntil(() -> !rows.canScrollVertically(-1), 5000));
			InitHelper.getShowSetting().setServerPort(":1");
			assertEquals("获取数据失败", Host.toast(() -> RankJobsTest.pull(history.findViewById(R.id.recycler_view_frame))));
			Host.start();
			// Still 25 after the failed pull and a new scroll, so no page was added twice.
			assertEquals(25, scrollToNoMoreData(rows));
		} finally {
			Host.start();
		}
	}

	/** Scrolls until the list says it has no more data: the rows it holds then. */
	static int scrollToNoMoreData(RecyclerView rows) {
		// Without the reset, an end toast from an earlier scroll would meet the condition at once.
		ShadowToast.reset();
		assertTrue(Host.scrollToEnd(rows, () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		return rows.getAdapter().getItemCount();
	}

	/**
	 * Counts records whose fromUserId equals the user's userId; getLongValue gives 0 for a missing
	 * key.
	 */
	static int countFrom(List<?> records, JSONObject user) {
		int n = 0;
		for (Object r : records) {
			n += ((JSONObject) r).getLongValue("fromUserId") == user.getLongValue("userId") ? 1 : 0;
		}
		return n;
	}
}
