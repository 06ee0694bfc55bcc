package unnamed;

public abstract class QQCheckRequest extends BaseApiRequest {

    /**
     * Sends only the QQ openid; no token is attached.
     */
    public QQCheckRequest(String openid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.qqCheckPath);
        addParam("openid", openid);
        registerResponse();
    }
}
