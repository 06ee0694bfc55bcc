package unnamed;

public abstract class RegisterUserRequest extends BaseApiRequest {

    public RegisterUserRequest(String openId, String userName, String userPwd, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.qqLoginPath);

        SimpleLog.info("tag","");
        addParam("userId", openId);
        addParam("userInfo", userName);
        addParam("invitationCode", userPwd);
        addParam("cid", cid);

        registerResponse();
    }
}
