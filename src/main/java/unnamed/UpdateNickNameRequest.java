/*
 * Token-authenticated request that sends a new nickname to the show server's update-nickname path.
 */
package unnamed;

public abstract class UpdateNickNameRequest extends BaseApiRequest {

    public UpdateNickNameRequest(String nickName) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.updateNickNamePath);
        addParam("nickName", nickName);
        withToken();
        registerResponse();
    }
}
