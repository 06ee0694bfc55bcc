package unnamed;

import com.valrotra.lib.modules.IProguardFree;

/**
 * Posted when the user logs out, with a reason code.
 */
public final class LogoutEvent implements IProguardFree {

    /**
     * Any int is stored; no range is checked here.
     */
    private int code;

    public LogoutEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
