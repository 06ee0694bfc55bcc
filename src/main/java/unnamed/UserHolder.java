/*
 * Wraps one User set at construction; there is no setter, so getUser always returns that same
 * reference.
 */
package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IProguardFree;

public final class UserHolder implements IProguardFree {

    private User user;

    public UserHolder(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
