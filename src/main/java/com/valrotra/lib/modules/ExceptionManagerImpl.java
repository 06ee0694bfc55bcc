/*
 * Installs a process-wide uncaught-exception handler when the module loads. The handler reports
 * the throwable first. Then, in a finally block, it passes the throwable to the earlier default
 * handler, or prints the stack trace when there was none. An error while reporting still lets the
 * crash go on.
 */
package com.valrotra.lib.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Reports uncaught exceptions through VrHelper.onEvent, then hands them on to the handler that
 * was installed before. In debug builds the last one is kept in DEBUG_EXCEPTION_CACHE, which
 * MyController reads on the next load.
 */
public class ExceptionManagerImpl extends Module implements IExceptionManager {

    private boolean autoCatchEnabled;

    @Override
    protected void onLoad(Parameter p) {
        enableAutoCatchException();
    }

    @Override
    protected void onDump() {
    }

    @Override
    public void enableAutoCatchException() {
        // The flag turns repeat calls into no-ops, so the handler never wraps itself.
        if (!autoCatchEnabled) {
            autoCatchEnabled = true;
            // Captured before it is replaced, so the new handler can delegate to it.
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    try {
                        notifyException(thread, ex);
                    } finally {
                        if (previousHandler != null) {
                            previousHandler.uncaughtException(thread, ex);
                        } else {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyException(Throwable ex) {
        VrHelper.onEvent(ex);
        if (kernel.isDebug()) {
            SharedPreferences.Editor editor = kernel.getContext()
                    .getSharedPreferences("DEBUG_EXCEPTION_CACHE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("exception", true);
            editor.putString("msg", Log.getStackTraceString(ex));
            // commit writes synchronously, unlike apply, so the entry is on disk before the
            // crashing process goes on.
            editor.commit();
        }
    }

    @Override
    public void notifyException(Thread thread, Throwable ex) {
        // The thread argument is not used; both overloads report the same way.
        notifyException(ex);
    }
}
