/*
 * Module built around a Handler on the main Looper. The toast and dialog methods post their work
 * to it, so toasts and the single progress dialog are only touched on the main thread. The dialog
 * is the one piece of shared state. Showing and closing both go through dismissProgressDialog, so
 * at most one dialog is open at a time.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Main-thread helpers: posting, toasts and the progress dialog the requests show. Every method
 * may be called from any thread.
 */
public class UIHelper extends Module {

    /**
     * Bound to the main Looper when the module is constructed, so posts from any thread run on the
     * UI thread in the order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    @Override
    protected void onLoad(Parameter p) {
    }

    @Override
    protected void onDump() {
    }

    private Context getAppContext() {
        return Platform.getInstance().getApplicationContext();
    }

    public void post2MainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void showToast(final String message) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(final int resId) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the message in a progress dialog over the top activity, replacing one already shown.
     */
    public void showProgressDialog(final String message, final boolean cancelable) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                // This runs inside the posted task, so a show and a close queued from different
                // threads take effect in posting order.
                dismissProgressDialog();
                Activity activity = Platform.getInstance().getTopActivity();
                // When there is no top activity, or it is finishing, nothing is shown and
                // progressDialog stays null.
                if (activity != null && !activity.isFinishing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.show();
                }
            }
        });
    }

    public void closeProgressDialog() {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog is no longer showing, so a dialog the user cancelled is
            // not kept.
            progressDialog = null;
        }
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: at density 2.625, 10 dp gives 26.25 + 0.5 = 26.75, cast to
        // 26.
        return (int) (dp * getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels.
     */
    public int getScreenX() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
