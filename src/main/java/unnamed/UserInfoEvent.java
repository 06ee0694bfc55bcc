package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IProguardFree;

/**
 * Posted by UserCenter.notifyUserInfo with the user now active, at index 0.
 */
public final class UserInfoEvent implements IProguardFree{

    private int index;
    private User user;

    /**
     * Holds the values as given; nothing changes them after posting.
     */
    public UserInfoEvent(int index, User user) {
        this.index = index;
        this.user = user;
    }

    public int getIndex() {
        return index;
    }

    public User getUser() {
        return user;
    }
}
