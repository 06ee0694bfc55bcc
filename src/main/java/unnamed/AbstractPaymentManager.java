/*
 * Starts a payment for subclasses. It swaps the active payment listener, checks for a logged-in
 * user, and only then hands the order to the subclass's submitOrder. Subclasses report progress
 * through the notify helpers, each of which posts a TaggedText with its own code to the platform
 * event manager.
 */
package unnamed;

import android.app.Activity;

import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.pay.IPaymentManager;

public abstract class AbstractPaymentManager implements IPaymentManager
{

    protected PaymentListener listener;

    public void startPayment(Activity activity, PayOrderRequest request, PaymentListener paymentlistener)
    {
        // The old listener is unregistered before it is replaced, so at most one listener stays
        // registered; passing null just clears it.
        if (listener != null)
        {
            listener.unregister();
        }
        listener = paymentlistener;
        if (listener != null)
        {
            listener.register();
        }

        // Without an active user the order is never submitted; an event is posted and a toast asks
        // the user to log in again.
        if (MyController.baiscData.getActiveUser() == null)
        {
            notifySessionExpired();
            MyController.uiHelper.showToast("登录态失效,请重新登录.");
        } else
        {
            submitOrder(request);
        }
    }

    public abstract void submitOrder(PayOrderRequest payorderrequest);


    protected void notifyProcessing()
    {
        Platform.getInstance().getEventManager().post(new TaggedText(1, null, null));
    }

    protected void notifySessionExpired()
    {
        Platform.getInstance().getEventManager().post(new TaggedText(2, null, null));
    }
    protected void notifyFailure(String msg)
    {
        Platform.getInstance().getEventManager().post(new TaggedText(2, msg));
    }

    protected void notifySuccess(String title, String msg)
    {
        Platform.getInstance().getEventManager().post(new TaggedText(0, title, msg));
    }

    protected void notifyWarning(String title, String msg)
    {
        Platform.getInstance().getEventManager().post(new TaggedText(3, title, msg));
    }
}
