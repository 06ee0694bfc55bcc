/*
 * Logs in through QQ by sending the user id, the user info text, the invitation code and the cid
 * to the show server.
 */
package unnamed;

public abstract class QQLoginRequest extends BaseApiRequest {

    public QQLoginRequest(String userId, String userInfo, String invitationCode, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.qqLoginPath);

        SimpleLog.info("tag","");
        addParam("userId", userId);
        addParam("userInfo", userInfo);
        addParam("invitationCode", invitationCode);
        addParam("cid", cid);

        registerResponse();
    }
}
