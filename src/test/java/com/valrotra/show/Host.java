package com.valrotra.show;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrotra.init.InitHelper;
import com.valrotra.show.modules.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import showserver.ShowServer;
import unnamed.WeChatAccessTokenRequest2;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start: the stand-in server, the settings that point the app at it, the device. */
public class Host {

	public static ShowServer server;

	/** Starts the stand-in server once per JVM and points the app's host settings at it. */
	public static void start() {
		if (server == null) {
			server = ShowServer.start(0);
		}
		String host = "127.0.0.1";
		Constants.NORMAL_IP = host;
		Constants.DEBUG_IP = host;
		Constants.NORMAL_RESOURCE_IP = host + ":" + server.getPort();
		Constants.DEBUG_RESOURCE_IP = Constants.NORMAL_RESOURCE_IP;
		InitHelper.getShowSetting().setServerPort(":" + server.getPort());
		WeChatAccessTokenRequest2.wechatApiBaseUrl = "http://" + Constants.NORMAL_RESOURCE_IP + "/";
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
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** The next activity the app started, shown; null when none starts within the time. */
	public static Activity next(long ms) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = new Intent[1];
		waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, ms);
		return found[0] == null ? null : show(found[0]);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and its delayed posts) until the condition holds or the time is up. */
	public static boolean waitUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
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
