package com.valrotra.show;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.init.InitHelper;
import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.activities.LoginActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.modules.Constants;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import showserver.ShowServer;
import unnamed.ApiPaths;
import unnamed.ApiUrls;
import unnamed.PasswordEncryptor;
import unnamed.SdkConfigStore;
import unnamed.WeChatAccessTokenRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start: the stand-in server, the settings that point the app at it, the device. */
public class Host {

	public static ShowServer server;

	/** Starts the stand-in server once per JVM and points the app's host settings at it. */
	public static void start() {
		// Only the first call starts the server and sets the trust store. Everything after the if
		// runs on every call, pointing the app at the same port again.
		if (server == null) {
			// the device trusts the stand-in server's certificate, as it would a real server's
			try {
				// The JSSE default context reads these properties once, when it is first built, so
				// they must be set before any HTTPS call in this JVM.
				System.setProperty("javax.net.ssl.trustStore", ShowServer.keyStore().getPath());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("javax.net.ssl.trustStorePassword", ShowServer.KEY_STORE_PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			// Port 0 lets the system pick a free port; getPort() gives the one in use.
			server = ShowServer.start(0);
		}
		String host = "127.0.0.1";
		Constants.NORMAL_IP = host;
		Constants.DEBUG_IP = host;
		Constants.NORMAL_RESOURCE_IP = host + ":" + server.getPort();
		Constants.DEBUG_RESOURCE_IP = Constants.NORMAL_RESOURCE_IP;
		InitHelper.getShowSetting().setServerPort(":" + server.getPort());
		WeChatAccessTokenRequest.wechatApiBaseUrl = "https://" + Constants.NORMAL_RESOURCE_IP + "/";
		// a device has its storage mounted and grants a targetSdk-22 app the permissions of its manifest at install time
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the activity the manifest declares as the launcher. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return show(intent);
	}

	public static Activity show(Intent intent) throws Exception {
		// The intent needs an explicit component. A class that is not an Activity fails here with
		// ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** The activity as the device rebuilds it after a rotation or a restart of the process: a new one from its saved state. */
	public static Activity recreate(Activity a) {
		Bundle state = new Bundle();
		// Saving through the instrumentation runs onSaveInstanceState as on a device; setup(state)
		// hands the bundle to the new activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
		Activity again = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
		idle();
		return again;
	}

	/** The next activity the app started, shown; null when none starts within the time. */
	public static Activity next(long ms) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so each call sees a later start.
		// The one-element array carries it out of the lambda.
		waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, ms);
		return found[0] == null ? null : show(found[0]);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and its delayed posts) until the condition holds or the time is up. */
	public static boolean waitUntil(BooleanSupplier condition, long ms) {
		// The deadline runs on the wall clock, but every pass moves the looper's clock on by 50 ms
		// and sleeps only 20 ms. Delayed posts therefore fall due faster than real time: a 5000 ms
		// wait makes at most 250 passes, up to 12.5 s of looper time.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// The sleep gives background threads, such as network calls, time to post their
				// results to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last check after the deadline, so a condition that turned true in the final pass is
		// not lost.
		return condition.getAsBoolean();
	}

	/** Scrolls the list to its end, again whenever a scroll settles short of it, until the condition holds. */
	public static boolean scrollToEnd(RecyclerView list, BooleanSupplier condition, long ms) {
		return waitUntil(() -> {
			if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.canScrollVertically(1)) {
				list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
			}
			return condition.getAsBoolean();
		}, ms);
	}

	/** From the launcher with no stored login: the login chooser. */
	public static Activity chooser() throws Exception {
		start();
		SdkConfigStore.putString("login_state", "");
		// Empties the queue so next() takes the launcher's chooser rather than an older start.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens started by earlier steps
		}
		launch();
		Activity chooser = next(20000);
		assertTrue(chooser instanceof LogInTypeSelecteActivity);
		return chooser;
	}

	/** The chooser's account icon: LoginActivity. */
	public static Activity openLogin() throws Exception {
		chooser().findViewById(R.id.iv_normal).performClick();
		Activity login = next(20000);
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	/** From the launcher through the login chooser and LoginActivity to MainActivity. */
	public static MainActivity logIn(String user, String password) throws Exception {
		return logIn(openLogin(), user, password);
	}

	/** Types the account into LoginActivity and taps login: MainActivity. */
	public static MainActivity logIn(Activity login, String user, String password) throws Exception {
		type(login, R.id.iet_user_name, user);
		type(login, R.id.iet_password, password);
		click(login, R.id.lt_login);
		Activity main = next(10000);
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		return (MainActivity) main;
	}

	/** Logged in, MainActivity on its "my" tab. */
	public static MainActivity myPage(String user, String password) throws Exception {
		MainActivity main = logIn(user, password);
		main.findViewById(R.id.ll_my).performClick();
		idle();
		return main;
	}

	/** Clicks a row (ImageTextImage) and shows the activity it starts. */
	public static Activity open(Activity a, int row) throws Exception {
		a.findViewById(row).findViewById(R.id.cl_rl_iti).performClick();
		return next(5000);
	}

	/** A LinearTextButton takes the tap on its inner layout. */
	public static void click(Activity a, int id) {
		a.findViewById(id).findViewById(R.id.ll_ltb_linear).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((ImageEdittextImage) a.findViewById(id)).getEditText().setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest toast, once the main looper has run. */
	public static String toast() {
		idle();
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The toast the action shows (waiting for the server's answer). */
	public static String toast(Runnable action) {
		// Cleared first so a toast from an earlier step is not taken for this action's. Returns
		// null when none shows within 5 s.
		ShadowToast.reset();
		action.run();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether the latest toast reads so within the time. */
	public static boolean toastShown(String text, long ms) {
		return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), ms);
	}

	/** Registers a fresh account on the stand-in server (the app started first): its name. */
	public static String register(String prefix, String password) throws Exception {
		// At most eight digits follow the prefix, so repeated runs get new names; "u" and 4567
		// give "u4567".
		String name = prefix + System.nanoTime() % 100000000L;
		post(ApiPaths.registerPath, "userName", name, "password", PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey()));
		return name;
	}

	/** A form POST straight to the stand-in server, for set-up the jobs do not cover. */
	public static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		// Only values are URL-encoded.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getShowServerUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// The "\\A" delimiter makes the whole body one token. An empty body throws
		// NoSuchElementException, and an error status throws from getInputStream.
		JSONObject reply = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		assertEquals(reply.toJSONString(), "OK", reply.getString("status"));
		return reply;
	}

	/** A private field's value, e.g. the stand-in server's data. */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Calls a method of the stand-in server's data (byName, addGiftRecord, addOrder, addMessage). */
	public static Object serverData(String name, Object... args) throws Exception {
		Object data = field(server, "data");
		// Calls the first declared method with this name and argument count. Among overloads with
		// the same count, the unspecified reflection order decides.
		for (java.lang.reflect.Method m : data.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(data, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The texts of the visible views. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public static void screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		// Before the first layout the sizes are 0, so 480 by 800 is used. The measure and layout
		// give draw its bounds.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
