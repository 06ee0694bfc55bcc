/*
 * Stores login data in a private SharedPreferences file and in a LoginDatabase. onLoad must run
 * before any other method because it opens both stores. onDump drops the preferences and closes
 * the database, and later calls then fail. The named getters return "" for a missing key, while
 * load(key) returns null. saveUser writes a username and password to both stores. saveLoginInfo
 * writes the id, name, token and type and removes the stored password.
 */
package com.valrotra.lib.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.LoginDatabase;

public final class UserInfoCache extends Module {

    private static final String SP_KEY = "SHOW_USERINFO";
    private static final String IS_SAVED_KEY = "SHOW_SAVED";
    private static final String USERNAME_KEY = "SHOW_SUSERNAME_";
    private static final String PASSWORD_KEY = "SHOW_PASSWORD_";
    private static final String NICKNAME_KEY = "SHOW_NICK_NAME";
    private static final String USERID_KEY = "SHOW_USER_ID";
    private static final String LOGIN_TOKEN_KEY = "SHOW_UUID";
    private static final String USERTYPE_KEY = "SHOW_USERTYPE";

    private static final int CONTEXT_MODE = Context.MODE_PRIVATE;
    private SharedPreferences sp;
    private LoginDatabase sqlite;

    @Override
    protected void onLoad(Parameter parameter) {
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        sp = kernel.getContext().getSharedPreferences(SP_KEY, CONTEXT_MODE);
        sqlite = new LoginDatabase(kernel.getContext());
    }

    @Override
    protected void onDump() {
        // After this, every accessor that uses sp throws a NullPointerException until onLoad runs
        // again.
        sp = null;
        sqlite.close();
    }

    /**
     * commit writes synchronously and returns only after the write; its boolean result is ignored
     * here and in the other writers.
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String load(String key) {
        return sp.getString(key, null);
    }

    public String load(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void saveUsername(String username) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERNAME_KEY, username);
        editor.commit();
    }

    public void savePassword(String password) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PASSWORD_KEY, password);
        editor.commit();
    }

    public void saveLoginInfo(String user_id, String username, String uuid, String password, String userType) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERID_KEY, user_id);
        editor.putString(USERNAME_KEY, username);
        editor.putString(LOGIN_TOKEN_KEY, uuid);
        editor.remove(PASSWORD_KEY); // 密码不存明文, 也无处读取
        editor.putString(USERTYPE_KEY, userType);
        editor.commit();
    }


    /**
     * The removed key is the enum constant's name, which matches one of the key strings above. For
     * example, SHOW_UUID removes the login token and SHOW_PASSWORD_ removes the stored password.
     */
    public void deleteInfo(UserInformation info) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(info.toString());
        editor.commit();
    }

    /**
     * A missing flag counts as true, so updateSaved(true) on an empty store writes nothing.
     */
    public void updateSaved(boolean isNew) {
        // 只有之前和现在的状态不同时，才会进行更新
        if (isNew != sp.getBoolean(IS_SAVED_KEY, true)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(IS_SAVED_KEY, isNew);
            editor.commit();
        }
    }

    /**
     * Returns true until updateSaved(false) has stored a false value.
     */
    public boolean checkSaved() {
        return sp.getBoolean(IS_SAVED_KEY, true);
    }

    public String getUsername() {
        return sp.getString(USERNAME_KEY, "");
    }

    public String getPassword() {
        return sp.getString(PASSWORD_KEY, "");
    }

    /**
     * Within this class the nickname key is written only through the generic save(key, value).
     */
    public String getDisplayName() {
        return sp.getString(NICKNAME_KEY, "");
    }

    public String getUserId() {
        return sp.getString(USERID_KEY, "");
    }

    public String getLoginToken() {
        return sp.getString(LOGIN_TOKEN_KEY, "");
    }

    public String getUserType() {
        return sp.getString(USERTYPE_KEY, "");
    }

    public void saveUsertype(String usertype) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERTYPE_KEY, usertype);
        editor.commit();
    }

    /**
     * Reads the same key as getUserType.
     */
    public String getUsertype() {
        return sp.getString(USERTYPE_KEY, "");
    }

    /**
     * The database is written first, then the preferences, so the password lands in both stores.
     */
    public void saveUser(String username, String password) {
        sqlite.saveLogin(username, password);
        saveUsername(username);
        savePassword(password);
    }

    /**
     * Looks up the database rather than the preferences, and returns null both when no record
     * exists and when its password is empty.
     */
    public String getUserPassword(String username){
        LoginDatabase.LoginRecord loginRecord = sqlite.getLogin(username);
        if(loginRecord==null || TextUtils.isEmpty(loginRecord.getPassword())){
            return null;
        }else{
            return loginRecord.getPassword();
        }
    }
    /**
     * The constant names must stay equal to the key strings, because deleteInfo uses toString as
     * the preferences key.
     */
    public enum UserInformation {
        SHOW_USER_ID, SHOW_SUSERNAME_, SHOW_UUID, SHOW_PASSWORD_;

    }

}
