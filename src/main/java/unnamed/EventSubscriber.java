/*
 * Base for objects that sign themselves in and out of the platform EventManager. The registered
 * flag makes repeated register or unregister calls do nothing.
 */
package unnamed;

import com.valrotra.lib.modules.IProguardFree;
import com.valrotra.lib.modules.Platform;

public abstract class EventSubscriber implements IProguardFree {
    protected boolean registered = false;

    public void register() {
        if (!this.registered) {
            EventManager manager = Platform.getInstance().getEventManager();
            if (manager != null) {
                manager.register(this);
            }
            // Set even when no EventManager is available, so a later register call will not retry.
            this.registered = true;
        }
    }

    public void unregister() {
        if (this.registered) {
            EventManager manager = Platform.getInstance().getEventManager();
            if (manager != null) {
                manager.unregister(this);
            }
            this.registered = false;
        }
    }
}
