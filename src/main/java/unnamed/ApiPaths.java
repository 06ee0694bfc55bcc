/*
 * Static, non-final fields naming each server endpoint the app uses, grouped by account, wallet
 * and coin orders, gifts, ranks, rooms and version checks. None are final, so any of them can be
 * reassigned at run time and every later read sees the new value. This class only holds the
 * strings; it joins and fills nothing itself.
 */
package unnamed;

/**
 * Showserver paths, relative to ApiUrls.getShowServerUrl() ("https://host:port/showserver/"), except
 * the three H5 page URLs, which are full URLs ($0 = app language). The stand-in server in
 * stubs/server reads the same fields.
 */
public class ApiPaths {
    public static String autoLoginPath = "rest/user/autoLogin";
    public static String loginPath = "rest/user/login";
    public static String logoutPath = "rest/user/logout";
    public static String registerPath = "rest/user/register";
    public static String qqCheckPath = "rest/user/qqcheck";
    public static String qqLoginPath = "rest/user/qqlogin";
    public static String wxCheckPath = "rest/user/wxcheck";
    public static String wxLoginPath = "rest/user/wxlogin";
    public static String userInfoPath = "rest/user/getUserInfo";
    public static String updateNickNamePath = "rest/user/updateNickName";
    public static String resetPasswordPath = "rest/user/resetPassword";
    public static String captchaPath = "rest/user/captcha";
    public static String bindPhonePath = "rest/user/bindPhone";
    public static String unbindPhonePath = "rest/user/unbindPhone";
    public static String forgetPasswordPath = "rest/user/forgetPassword";
    public static String modifyPasswordPath = "rest/user/modifyPassword";
    public static String changePasswordPath = "rest/user/changePassword";
    public static String updateAvatarPath = "rest/user/updateAvatar";
    public static String advicePath = "rest/advice/submit";
    public static String walletCoinsPath = "rest/wallet/coins";
    public static String coinOrderHistoryPath = "rest/coinOrder/history";
    public static String coinOrderAvailableRechargePath = "rest/coinOrder/availableRecharge";
    public static String sendGiftHistoryPath = "rest/gift/sendHistory";
    // $0 is "receive" or "send"
    public static String giftHistoryPath = "rest/gift/history/$0";
    /**
     * The only int here: a page size of 20 items, not a path.
     */
    public static int pageSize = 20;
    public static String anchorRankListPath = "rest/rank/anchorRankList";
    public static String enterRoomCheckPath = "rest/room/enterRoomCheck";
    public static String cardBoardInfosPath = "rest/cardboard/infos";
    public static String versionCheckPath = "rest/version/check";
    public static String versionDownloadPath = "rest/version/download";
    public static String helpSiteUrl = "http://image.qn.liveshow.example/h5/help.html";
    /**
     * Template with a $0 placeholder: replacing "$0" with "en" gives a page ending in
     * terms_en.html, and the privacy template below works the same way.
     */
    public static String userTermsUrlTemplate = "http://image.qn.liveshow.example/h5/terms_$0.html";
    public static String privacyUrlTemplate = "http://image.qn.liveshow.example/h5/privacy_$0.html";
}
