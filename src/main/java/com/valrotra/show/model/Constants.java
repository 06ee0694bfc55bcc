/*
 * Holds shared keys and codes. String keys cover tokens, user identity, password and login state,
 * along with names for the login methods. Two action strings are defined, with integer codes for
 * message types and results.
 */
package com.valrotra.show.model;

public class Constants {
    public final static String ACCESSTOKEN = "accesstoken";
    public final static String REFRESH_TOKEN = "refreshtoken";
    public final static String UUID = "uuid";
    public final static String LOGIN_STATE_KEY = "login_state";
    public final static String LOGIN_NROMAL = "login_normal";

    public final static String LOGIN_QQ = "login_qq";
    public final static String LOGIN_WX = "login_wx";
    public final static String LOGIN_CHENGZI_PLUGIN = "login_chengzi_plugin";

    public final static String OPENID = "openid";
    public final static String USERINFO = "userinfo";
    public final static String USERID = "userid";
    public final static String PASSWORD="password";
    public final static String CHENGZI_RECEIVER = "com.chengzivr.android.xiaohx.receiver";

    public final static String CHENGZI_SEND = "com.chengzivr.android.xiaohx.send";
    /**
     * The message type codes are 1 for get and 2 for send.
     */
    public final static int CHENGZI_MSG_TYPE_GET = 1;
    public final static int CHENGZI_MSG_TYPE_SEND = 2;

    /**
     * The result codes are 0, 1 and 2, so each outcome has its own value.
     */
    public final static int CHENGZI_RESULT_DEFULT = 0;
    public final static int CHENGZI_RESULT_SUCCESS = 1;
    public final static int CHENGZI_RESULT_FAIL = 2;
}
