package unnamed;

public abstract class OpenIdLoginRequest extends BaseApiRequest {

    public OpenIdLoginRequest(String openid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.qqCheckPath);
        addParam("openid", openid);
        registerResponse();
    }
}
