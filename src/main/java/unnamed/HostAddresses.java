package unnamed;

/**
 * Full URLs of the app authorisation endpoint (AppAuthorRequest); ShowSetting.usePrimaryHost()
 * picks one.
 */
public class HostAddresses {
    public static String appAuthorPrimary = "http://service.liveshow.example:8080/showserver/rest/app/author";
    /**
     * Same URL as the primary, so the choice makes no difference until one of them is changed.
     */
    public static String appAuthorSecondary = "http://service.liveshow.example:8080/showserver/rest/app/author";
}
