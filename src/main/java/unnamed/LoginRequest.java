package unnamed;

public abstract class LoginRequest extends BaseApiRequest {

    public LoginRequest(String userName, String password) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.autoLoginPath);
        addParam("loginName", userName);
        String pwd = PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey());
        addParam("password", pwd);
        registerResponse();
        enableProgressDialog(false);
    }
}
