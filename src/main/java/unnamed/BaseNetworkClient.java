/*
 * Runs one Request through four subclass steps: openConnection, then writeRequest between the
 * request's onConnectStart and onConnectStop callbacks, then readResponse. When async is set, the
 * steps run on a new thread and a second watchdog thread interrupts it if it outlives the timeout.
 * Otherwise they run in order on the caller's thread.
 */
package unnamed;

import com.valrotra.lib.net.Request;

public abstract class BaseNetworkClient {
    private static final String TAG = "NetworkClient";

    /**
     * 10 * 1000 = 10000 milliseconds, to which the watchdog adds TimeConstants.MILLIS_PER_SECOND.
     */
    protected static final int TIMEOUT_MS = 10*1000;

    /**
     * Defaults to true, so execute spawns threads unless setAsync(false) is called first.
     */
    protected boolean async = true;

    protected BaseNetworkClient() {
    }

    public void setTimeout(int timeout) {

    }

    public void execute(final Request request) {
        if (async) {
            // Watchdog thread interrupts the connect thread if it is still running after the timeout

            final Thread thread = new Thread() {
                @Override
                public void run() {
                    openConnection(request);
                    request.onConnectStart();
                    writeRequest(request);
                    request.onConnectStop();
                    readResponse(request);
                }
            };
            // The watchdog starts before the connect thread. An interrupt only sets a flag, so the
            // steps stop early only if they block in interruptible calls or check that flag.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TIMEOUT_MS+TimeConstants.MILLIS_PER_SECOND);
                    } catch (InterruptedException e) {
                        AppLog.warn(TAG, "Network Daemon Thread has been interrupted.");
                    }
                    if (thread.isAlive()) {
                        AppLog.info(TAG, "Connect Thread run 10s , try interrupt it.");
                        thread.interrupt();
                    }
                }
            }.start();
            thread.start();
        } else {
            openConnection(request);
            request.onConnectStart();
            writeRequest(request);
            request.onConnectStop();
            readResponse(request);
        }
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public abstract boolean isAvailable();

    protected abstract void openConnection(Request request);

    protected abstract void writeRequest(Request request);

    protected abstract void readResponse(Request request);
}
