/*
 * Tests that InitHelper.init fills MyController's static modules and that LoginByCidRequest
 * reports back on the main looper, also after requests that end in server errors. Each request is
 * subclassed to record what its onSuccess or onFailed callback receives, and the test polls with
 * Host.waitUntil until that answer appears.
 */
package com.valrotra.show;

import android.os.Looper;

import com.valrotra.init.InitHelper;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiUrls;
import unnamed.LoginByCidRequest;
import unnamed.PushHandleController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class PlatformTest {

	@Test
	public void platformLoadsItsModulesAndRequestsAnswerOnTheMainThread() {
		Host.start();
		InitHelper.init(RuntimeEnvironment.getApplication(), new PushHandleController());
		assertNotNull(MyController.uiHelper);
		assertNotNull(MyController.userCenter);
		assertNotNull(MyController.preferences);
		assertNotNull(MyController.devicePrivacy);
		// Slot 0 holds the answer and slot 1 whether it came on the main looper; both callbacks
		// set slot 1 before slot 0, so once the poll sees slot 0, slot 1 is set too.
		final Object[] answer = new Object[2];
		new LoginByCidRequest("tester01", "wrong-password", "cid") {
			@Override
			protected void onSuccess(Result result) {
				answer[1] = Looper.myLooper() == Looper.getMainLooper();
				answer[0] = "success";
			}

			@Override
			protected void onFailed(int errorCode, String message) {
				answer[1] = Looper.myLooper() == Looper.getMainLooper();
				answer[0] = message;
			}
		}.connect();
		assertTrue(Host.waitUntil(() -> answer[0] != null, 8000));
		assertEquals("用户名或密码错误", answer[0]);
		assertEquals(true, answer[1]);
	}

	@Test
	public void requestsAfterServerErrorsStillAnswer() {
		Host.start();
		InitHelper.init(RuntimeEnvironment.getApplication(), new PushHandleController());
		List<String> answers = new CopyOnWriteArrayList<>();
		for (int i = 0; i < 3; i++) {
			// two 404s fill the client's connections to the host; the wrong password comes last
			LoginByCidRequest request = login(answers);
			if (i < 2) {
				request.setRequestAddress(ApiUrls.getShowServerUrl() + "rest/no/such/path");
			}
			request.connect();
			int n = i + 1;
			// Each request waits for its own answer before the next is sent, so the list holds
			// answers in request order and the final string can be compared exactly.
			assertTrue(answers.toString(), Host.waitUntil(() -> answers.size() == n, 8000));
		}
		assertEquals("[服务器错误, 服务器错误, 用户名或密码错误]", answers.toString());
	}

	private static LoginByCidRequest login(List<String> answers) {
		return new LoginByCidRequest("tester01", "wrong-password", "cid") {
			@Override
			protected void onSuccess(Result result) {
				answers.add("success");
			}

			@Override
			protected void onFailed(int errorCode, String message) {
				answers.add(message);
			}
		};
	}
}
