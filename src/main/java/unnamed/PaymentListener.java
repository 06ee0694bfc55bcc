package unnamed;

import com.valrotra.lib.event.HandleThreadType;
import com.valrotra.lib.modules.IResponse;

/**
 * Receives the TaggedText events posted by the payment manager and hands them to the response,
 * on the main thread.
 */
public class PaymentListener extends EventSubscriber {

    private IResponse<TaggedText> response;

    public PaymentListener(IResponse<TaggedText> response) {
        this.response = response;
    }

    /**
     * Runs on the main thread, so the response may touch views.
     */
    @Subscribe(threadMode = HandleThreadType.MAIN)
    public void onPaymentEvent(TaggedText taggedText) {
        // The event's own code becomes the response code.
        response.onResponse(taggedText.getCode(), taggedText);
    }
}
