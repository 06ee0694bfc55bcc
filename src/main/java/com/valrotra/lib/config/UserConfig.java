/*
 * Plain holder for the user's uuid, id, name, password and type, all strings read and written
 * through accessor pairs that check nothing; a field never set stays null.
 */
package com.valrotra.lib.config;

/**
 * The logged-in user's ids and login data, kept in valrotra.config under "userConfig".
 */
public class UserConfig {
    private String uuid;
    private String userId;
    private String userName;
    private String password;
    /**
     * A free string here; the setter does not check it against User.UserTypeDef.
     */
    private String userType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
