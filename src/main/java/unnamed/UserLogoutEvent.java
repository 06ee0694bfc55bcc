package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IProguardFree;

/**
 * Posted by UserCenter.notifyLogout: code 0 with the user just signed out, 1 when no user was
 * signed in.
 */
public final class UserLogoutEvent implements IProguardFree{

    private int code;
    private User user;

    /**
     * Code and user are fixed at posting, so read the code before relying on the user.
     */
    public UserLogoutEvent(int code, User user) {
        this.code = code;
        this.user = user;
    }

    public int getCode() {
        return code;
    }

    public User getUser() {
        return user;
    }
}
