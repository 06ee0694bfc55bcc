package unnamed;

public abstract class AutoLoginRequest extends BaseApiRequest {

    /** password: the form storedPassword gave at login, sent as is. */
    public AutoLoginRequest(String userName, String password) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.autoLoginPath);
        addParam("loginName", userName);
        addParam("password", password);
        registerResponse();
        // No progress dialog, so auto-login runs without a visible wait.
        enableProgressDialog(false);
    }

    /** The form a password is kept in for auto-login: the cipher text the server accepts, never the plain text. */
    public static String storedPassword(String password) {
        // Uses the public key from ApiUrls, so the stored value depends on that key.
        return PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey());
    }
}
