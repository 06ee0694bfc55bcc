/*
 * Holds at most three pending PushMessages and delivers them to the InitListener one at a time.
 * Each PushEvent takes a message from MyController.pushHandler and schedules onPush after that
 * message's delay. Once a message is delivered, this subscriber unregisters and, if its own queue
 * still holds messages, registers again and posts a new PushEvent, which chains to the next
 * delivery.
 */
package unnamed;

import com.valrotra.lib.model.PushMessage;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushMessageQueue extends EventSubscriber {

    /**
     * Capacity 3: put blocks while three messages are waiting, and take blocks while none are.
     */
    private BlockingQueue<PushMessage> queue = new LinkedBlockingQueue<>(3);

    public BlockingQueue<PushMessage> getQueue() {
        return queue;
    }
    public PushMessage takeMessage(){
        PushMessage pushMessage = null;
        try {
            // On interrupt the stack trace is printed and null is returned, which onPushEvent
            // treats as nothing to deliver.
            pushMessage = queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pushMessage;
    }
    public void offerMessage(PushMessage msg){
        try {
            queue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    protected void onPushEvent(PushEvent event) {

        // @Subscribe defaults to PROTO, so this take runs on the posting thread and blocks it,
        // with EventManager's lock held, until a message is available.
        final PushMessage message = MyController.pushHandler.takeMessage();
        if (message != null) {
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    InitListener initListener = Platform.getInstance().getInitListener();
                    if (initListener != null) {
                        initListener.onPush(message);
                    }
                    // Unregistering first and registering again only when messages remain means
                    // the chain stops once the queue is empty.
                    PushMessageQueue.this.unregister();
                    if (!PushMessageQueue.this.getQueue().isEmpty()) {
                        PushMessageQueue.this.register();
                        Platform.getInstance().getEventManager().post(new PushEvent());
                    }
                }
            }, message.getDelay() * 1000);
        }
    }

    public boolean isRegistered() {
        return registered;
    }
}
