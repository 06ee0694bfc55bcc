// Stand-in for the BeeCloud payment SDK: there is no payment service here, so every payment answers
// unpaid. Only a test's own call of setTestPayAnswer may set another answer.
package cn.beecloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BeeCloud {

    /** Receives the outcome of {@link #pay}, on the main thread. */
    public interface PayCallback {
        void done(boolean paid, String message);
    }

    private static boolean sandbox;
    private static String appId;
    private static boolean testPaid;
    private static String testMessage;

    public static void setSandbox(boolean sandboxMode) {
        sandbox = sandboxMode;
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
    }

    /**
     * Test-only: the answer the following pay calls give. Nothing in the app calls it; without it
     * every payment answers unpaid.
     */
    public static void setTestPayAnswer(boolean paid, String message) {
        testPaid = paid;
        testMessage = message;
    }

    /**
     * Pays the bill billNum of billTotalFee fen through channel ("ALI" or "WX"). The outcome is
     * posted to the main thread: unpaid, unless a test has set another answer.
     */
    public static void pay(Activity activity, String channel, String billTitle, int billTotalFee, String billNum,
                           final PayCallback callback) {
        Log.i("BeeCloud", "pay " + channel + " " + billNum + " " + billTotalFee + " sandbox=" + sandbox + " app=" + appId);
        final boolean paid = testPaid;
        final String message = testMessage != null ? testMessage : (paid ? "paid" : "unpaid: no payment service");
        // Posted at once, whereas BeeCloud's SDK first opens the Alipay or WeChat payment screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(paid, message);
            }
        });
    }
}
