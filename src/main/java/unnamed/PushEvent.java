package unnamed;

import com.valrotra.lib.modules.IProguardFree;

/**
 * Posted when a push message waits in PushMessageQueue.
 */
public final class PushEvent implements IProguardFree {
}
