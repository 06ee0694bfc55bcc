/*
 * Base activity that forwards each lifecycle callback and activity result to ShowPlatform and
 * applies the app theme when created. It also offers static helpers shared by every screen. One is
 * a process-wide map for handing values from one screen to the next. Others post activity starts
 * and dialogs to the main thread, where Platform's current top activity is looked up when the task
 * runs. Subclasses hook in through initContext, which runs in onCreate before the theme is set.
 */
package com.valrotra.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityController;
import unnamed.ShowPlatform;

public class BaseActivity extends Activity {

	/**
	 * OpenActivity launches this class when it is non-null.
	 */
	public static Class<?> startActivityClazz;
	public static Class<?> mainActivityClazz;

	/**
	 * Static and shared by all activities, so values outlive the screen that put them until
	 * someone removes them.
	 */
	private static Map<String, Object> sharedMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContext();
		Log.i("BaseActivity", "BaseActivity Excute");

		try {
			// A NoClassDefFoundError from the theme is only printed, so creation still completes.
			setTheme(R.style.AppBaseTheme_Activity);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public ActivityController createActivityController() {
		return null;
	}

	public void initContext() {
	}

	// -------------------------------------------------------------------------------
	// putExtra
	// -------------------------------------------------------------------------------

	public static <T> void putExtra(String name, T value) {
		sharedMap.put(name, value);
	}

	/**
	 * A key stored with null returns null, not def. The cast is unchecked, so a value of another
	 * type fails only where the caller uses it, e.g. putExtra("n", "x") then getIntExtra("n", 0)
	 * throws ClassCastException.
	 */
	private static <T> T getExtra(String name, T def) {
		return sharedMap.containsKey(name) ? (T) sharedMap.get(name) : def;
	}

	/**
	 * Same lookup as getExtra, but the entry is taken out, so a second read of the same key gets
	 * the default.
	 */
	private static <T> T removeExtra(String name, T def) {
		return sharedMap.containsKey(name) ? (T) sharedMap.remove(name) : def;
	}

	public static <T> T getAndRemoveExtra(String name) {
		return removeExtra(name, (T) null);
	}

	public static <T> T getExtra(String name) {
		return getExtra(name, (T) null);
	}

	public static String getAndRemoveStringExtra(String name) {
		return removeExtra(name, null);
	}

	public static String getStringExtra(String name) {
		return getExtra(name, null);
	}

	public static int[] getAndRemoveIntArrayExtra(String name) {
		return removeExtra(name, null);
	}

	public static int[] getIntArrayExtra(String name) {
		return getExtra(name, null);
	}

	public static String[] getAndRemoveStringArrayExtra(String name) {
		return removeExtra(name, null);
	}

	/**
	 * The boolean default is boxed for the lookup and unboxed on return, so a key stored with a
	 * null value throws NullPointerException here. The same holds for the other primitive getters.
	 */
	public static boolean getAndRemoveBooleanExtra(String name, boolean def) {
		return removeExtra(name, def);
	}

	public static boolean getBooleanExtra(String name, boolean def) {
		return getExtra(name, def);
	}

	public static int getAndRemoveIntExtra(String name, int def) {
		return removeExtra(name, def);
	}

	public static int getIntExtra(String name, int def) {
		// T is inferred as Integer, so a stored Long, such as putExtra("k", 5L), throws
		// ClassCastException instead of converting.
		return getExtra(name, def).intValue();
	}

	public static float getAndRemoveFloatExtra(String name, float def) {
		return removeExtra(name, def);
	}

	public static float getFloatExtra(String name, float def) {
		return getExtra(name, def).floatValue();
	}

	public static long getLongExtra(String name, long def) {
		return getExtra(name, def).longValue();
	}

	// -------------------------------------------------------------------------------
	// post start Activity
	// -------------------------------------------------------------------------------

	public static void postStartActivityForResult(final Class<?> clazz, final int requestCode) {
		// The intent is built against the activity that is on top now, and nothing happens if
		// there is none.
		Activity activity = Platform.getInstance().getTopActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, clazz);
			postStartActivityForResult(intent, true, requestCode);
		}
	}

	public static void postStartActivityForResult(final Intent intent, final boolean animEnable, final int requestCode) {
		// The start happens later on the main thread, against whatever activity is on top then,
		// which may differ from the one used to build the intent.
		MyController.uiHelper.post2MainThread(new Runnable() {
			public void run() {
				Activity activity = Platform.getInstance().getTopActivity();
				if (activity != null) {
					activity.startActivityForResult(intent, requestCode);
				}
			}
		});
	}

	public static void postStartActivity(Class<?> clazz) {
		Activity activity = Platform.getInstance().getTopActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, clazz);
			postStartActivity(intent, true, false);
		}
	}

	/**
	 * Unlike the other overloads, this one runs at once on the caller's thread instead of posting.
	 * When animEnable is true, it also finishes the current top activity and drops it from
	 * Platform's list.
	 */
	public static void postStartActivity(Class<?> clazz, boolean animEnable) {
		final Activity activity = Platform.getInstance().getTopActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, clazz);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			if (animEnable) {
				activity.finish();
				Platform.getInstance().removeActivity(activity);
			}
		}
	}

	public static void postStartActivity(Class<?> clazz, boolean animEnable, boolean isHide) {
		Activity activity = Platform.getInstance().getTopActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, clazz);
			postStartActivity(intent, animEnable, isHide);
		}
	}

	public static void postStartActivity(Class<?> clazz, boolean animEnable, boolean isHide,
			boolean isDelayHide) {
		final Activity topActivity = Platform.getInstance().getTopActivity();
		if (topActivity != null) {
			Intent intent = new Intent(topActivity, clazz);
			postStartActivity(intent, animEnable, isHide);
		}

		// The activity captured at call time is finished 1000 ms later, whichever activity is on
		// top by then. Because the start itself is posted, it normally runs before this finish.
		if (isDelayHide) {
			MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					if (topActivity != null) {
						topActivity.finish();
					}
				}
			}, 1000);

		}
	}

	public static void postStartActivity(final Intent intent, final boolean animEnable,
			final boolean isHide) {
		// The right_in/left_out transition is applied after every start made through this path.
		MyController.uiHelper.post2MainThread(new Runnable() {
			public void run() {
				Activity activity = Platform.getInstance().getTopActivity();
				if (activity != null) {

					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
				}
			}
		});
	}

	// -------------------------------------------------------------------------------
	// post show Dialog
	// -------------------------------------------------------------------------------

	public static void postShowDialog(final int dialogId) {
		// The id goes to the top activity's showDialog, so that activity must be able to build the
		// dialog for it.
		MyController.uiHelper.post2MainThread(new Runnable() {

			@Override
			public void run() {
				Activity activity = Platform.getInstance().getTopActivity();
				if (activity != null) {
					activity.showDialog(dialogId);
				}
			}
		});
	}

	public static void postShowDialog(final int dialogId, long delay) {
		// Delay in milliseconds; the top activity is looked up only when the delay ends.
		MyController.uiHelper.post2MainThreadDelayed(new Runnable() {

			@Override
			public void run() {
				Activity activity = Platform.getInstance().getTopActivity();
				if (activity != null) {
					activity.showDialog(dialogId);
				}
			}
		}, delay);
	}

	// -------------------------------------------------------------------------------
	// lifecycle
	// -------------------------------------------------------------------------------

	@Override
	protected void onPause() {

		// Each lifecycle override calls super first and ShowPlatform second, so the platform sees
		// the state after the framework has handled the event.
		super.onPause();
		ShowPlatform.onPause(this);
	}

	@Override
	protected void onStart() {

		super.onStart();
		ShowPlatform.onStart(this);

	}

	@Override
	protected void onStop() {

		super.onStop();
		ShowPlatform.onStop(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		ShowPlatform.onDestroy(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ShowPlatform.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		ShowPlatform.onActivityResult(this, requestCode, resultCode, data);
	}

	public void createEditlist() {
	}

	// 隐藏键盘
	public void judgeSoftInputMode() {

		// With no focused view there is no window token to pass, so the keyboard is left as is.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	public boolean isNetworkConnected() {
		boolean isNetworkExist;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		// No active network gives null here, which counts as disconnected; a network still
		// connecting counts as connected.
		if (null != netWorkInfo && netWorkInfo.isConnectedOrConnecting()) {
			isNetworkExist = true;
		} else {
			isNetworkExist = false;
		}
		return isNetworkExist;
	}

	public void toFromActivity() {
		// Plays the reverse of the right_in/left_out transition used for forward starts.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
