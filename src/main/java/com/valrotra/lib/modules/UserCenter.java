/*
 * Keeps the active user held in MyController.baiscData in step with logout, registration and
 * login, and posts an event on the platform event manager for each change. notifyUserInfo does the
 * most work. It sets the active user and posts a UserInfoEvent. It then copies the uuid, id, name
 * and type into the local cache's UserConfig and saves it. Finally it writes the same fields to
 * userInfoCache through saveLoginInfo.
 */
package com.valrotra.lib.modules;

import android.util.Log;

import com.valrotra.lib.config.UserConfig;
import com.valrotra.lib.model.User;

import unnamed.UserHolder;
import unnamed.UserLogoutEvent;
import unnamed.UserInfoEvent;

public class UserCenter extends Module {
    private static final String TAG = UserCenter.class.getSimpleName();

    @Override
    protected void onLoad(Parameter parameter) {
    }

    @Override
    protected void onDump() {
    }

    public void notifyLogout() {
        // The active user is cleared before the event is posted. Status 0 carries the user that
        // was removed, and status 1 with a null user is posted when none was set.
        if (MyController.baiscData.getActiveUser() != null) {
            User oldUser = MyController.baiscData.getActiveUser();
            MyController.baiscData.setActiveUser(null);
            Platform.getInstance().getEventManager()
                    .post(new UserLogoutEvent(0, oldUser));
        } else {
            Platform.getInstance().getEventManager()
                    .post(new UserLogoutEvent(1, null));
        }
    }

    public void notifyRegisterSuccess(String username, String password, String phone) {
        // The posted User carries only the username.
        User user = new User();
        user.setUserName(username);
        Platform.getInstance().getEventManager()
                .post(new UserHolder(user));
    }

    public void notifyUserInfo(User activeUser) {
        // Locking on the class object makes concurrent calls run one after another, so the active
        // user, the saved config and the login cache are written as one step. activeUser must be
        // non-null, because its getters are called right after it is stored.
        synchronized (UserCenter.class) {
            MyController.baiscData.setActiveUser(activeUser);
            Platform.getInstance().getEventManager().post(new UserInfoEvent(0, activeUser));
            UserConfig userConfig = MyController.localCache.getUserConfig();
            userConfig.setUuid(activeUser.getUuid());
            // String concatenation turns the id into text, so an id of 42 is stored as "42".
            userConfig.setUserId(activeUser.getUserId() + "");
            userConfig.setUserName(activeUser.getUserName());
            userConfig.setPassword(null);
            Log.e("Unity", "UserConfig" + userConfig.getUuid());
            // A null type leaves the config's earlier type in place, while saveLoginInfo below
            // receives "" for it instead.
            if (activeUser.getUserType() != null)
                userConfig.setUserType(activeUser.getUserType().toString());
            MyController.localCache.saveConfig();
            Log.e("Unity", "MyController localCache " + MyController.localCache.getUserConfig().getUserId());
            MyController.userInfoCache.saveLoginInfo(activeUser.getUserId() + "", activeUser.getUserName(),
                    activeUser.getUuid(), activeUser.getPassword(), activeUser.getUserType() == null ? "" : activeUser.getUserType().toString());
        }
    }
}
