package unnamed;

public abstract class QQLoginRequest extends BaseApiRequest {

    public QQLoginRequest(String openId, String userName, String userPwd, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.qqLoginPath);

        Logger3.info("tag","");
        addParam("userId", openId);
        addParam("userInfo", userName);
        addParam("invitationCode", userPwd);
        addParam("cid", cid);

        registerResponse();
    }
}
