package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IProguardFree;

/**
 * Pairs an index with a user, passed as a value object.
 */
public final class UserSlot implements IProguardFree{

    private int index;
    private User user;

    public UserSlot(int index, User user) {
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
