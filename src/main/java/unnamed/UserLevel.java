package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IProguardFree;

/**
 * Pairs a level with a user, passed as a value object.
 */
public final class UserLevel implements IProguardFree{

    private int level ;
    private User user;

    public UserLevel(int level, User user) {
        this.level = level;
        this.user = user;
    }

    public int getLevel() {
        return level;
    }

    public User getUser() {
        return user;
    }
}
