/*
 * Wraps the Tencent QQ SDK for login through one eager singleton. loginWithQQ creates a Tencent
 * instance for the given activity and starts login with loginCallback; the hosting activity must
 * forward its results to onActivityResult so the callback is reached. LoginListener stores the
 * returned openid and access token on that instance and then requests the profile, which
 * UserInfoListener copies into a QQUserInfo and reports to authorizeListener. The activity and
 * tencent fields are shared by every step and reflect the latest loginWithQQ call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.QQAuthorizeReturn;
import com.valrotra.lib.model.QQUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONObject;

public class QQLoginManager {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static QQLoginManager INSTANCE = new QQLoginManager();
    private final String APP_ID = "YOUR_QQ_APP_ID";
    private final String APP_KEY = "YOUR_QQ_APP_KEY";
    private final String SCOPE = "get_simple_userinfo";
    private Activity activity;
    private Tencent tencent;
    /**
     * A single listener object serves both login and onActivityResult, so both lead to the same
     * token handling.
     */
    private IUiListener loginCallback = new LoginListener();
    public AuthorizeLoginListener authorizeListener;


    private QQLoginManager() {
    }


    public static QQLoginManager getInstance() {
        return INSTANCE;
    }

    public IUiListener getLoginCallback() {
        return loginCallback;
    }

    /**
     * Runs on every login, so each login gets a new Tencent instance built from the application
     * context.
     */
    private void initTencent(Activity a) {
        activity = a;
        tencent = Tencent.createInstance(APP_ID, a.getApplicationContext());
    }

    public void loginWithQQ(Activity a) {
        initTencent(a);
        SimpleLog.info("tag", "login--mTencent--->" + tencent);
        SimpleLog.info("tag", "login--activity--->" + activity);
        tencent.login(activity, SCOPE, loginCallback);
        if (!tencent.isSessionValid()) {
            SimpleLog.info("tag", "QQ Authorize not SessionValid");
        } else {
            SimpleLog.info("tag", "QQ Authorize SessionValid");
        }
    }

    /**
     * Scans the installed packages one by one for com.tencent.mobileqq and stops at the first
     * match.
     */
    public boolean isQqInstalled(Activity a) {
        List<PackageInfo> packages;
        PackageManager pManager = a.getPackageManager();
        packages = pManager.getInstalledPackages(0);
        boolean isQqInstalled = false;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ("com.tencent.mobileqq".equals(packageInfo.packageName)) {
                isQqInstalled = true;
                break;
            }
        }

        return isQqInstalled;
    }

    public void fetchUserInfo(QQToken qqToken, Activity a) {
        UserInfo userInfo = new UserInfo(a, qqToken);
        userInfo.getUserInfo(new UserInfoListener());

    }

    public void logout() {
        // activity is set only in initTencent, just before tencent, so a non-null activity means
        // tencent was created.
        if (activity != null) {
            tencent.logout(activity);
        }
    }

    class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            SimpleLog.info("tag", "QQ authorize login onComplete-->" + o);
            // fastjson parses the SDK result text; the openid and access token are stored on the
            // Tencent instance, with expires_in turned into text, before the profile request uses
            // them.
            QQAuthorizeReturn rt = JSON.parseObject(o.toString(), QQAuthorizeReturn.class);
            SimpleLog.info("tag", "QQ authorize login QQAuthorizeReturn rt-->" + rt);

            tencent.setOpenId(rt.getOpenid());
            tencent.setAccessToken(rt.getAccess_token(), "" + rt.getExpires_in());
            QQToken qqToken = tencent.getQQToken();
            fetchUserInfo(qqToken, activity);
        }


        @Override
        public void onError(UiError uiError) {
            SimpleLog.info("tag", "onError-->" + uiError);
            if (authorizeListener != null) {
                authorizeListener.onAuthorizeFailure(AuthorizeLoginListener.LoinType.QQ_LOGIN, uiError);
            }
        }

        /**
         * Cancelling only logs; authorizeListener gets no call.
         */
        @Override
        public void onCancel() {
            SimpleLog.info("tag", "onCancel-----");
        }
    }


    class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // Read as an org.json JSONObject; a missing key makes getString or getInt throw, and
            // the catch only prints it, so authorizeListener gets neither success nor failure.
            JSONObject result = (JSONObject) o;
            QQUserInfo userInfo = new QQUserInfo();
            try {
                userInfo.setFigureurl(result.getString("figureurl"));
                userInfo.setFigureurl1(result.getString("figureurl_1"));
                userInfo.setFigureurl2(result.getString("figureurl_2"));
                userInfo.setFigureurlQq1(result.getString("figureurl_qq_1"));
                userInfo.setFigureurlQq2(result.getString("figureurl_qq_2"));
                userInfo.setGender(result.getString("gender"));
                userInfo.setIsYellowYearVip(result.getInt("is_yellow_vip"));
                userInfo.setLevel(result.getInt("level"));
                userInfo.setNickname(result.getString("nickname"));
                // The openid comes from the Tencent instance, where LoginListener.onComplete set
                // it, not from this response.
                userInfo.setOpenid(tencent.getOpenId());
                userInfo.setVip(result.getInt("vip"));
                userInfo.setYellowVipLevel(result.getInt("yellow_vip_level"));
                Log.i("tag", "getUserInfo userinfo--->" + userInfo.toString());
                if (authorizeListener != null) {
                    authorizeListener.onAuthorizeSuccess(AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO, userInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            SimpleLog.info("tag", "QQ Authorize UserInfoUiListener  onError--->" + uiError.toString());
            if (authorizeListener != null) {
                authorizeListener.onAuthorizeFailure(AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO, uiError);
            }
        }

        @Override
        public void onCancel() {
            SimpleLog.info("tag", "QQ Authorize onCancel--");
        }

        protected void logUserInfo(JSONObject userInfo) {

            SimpleLog.info("tag", "QQ Authorize UserInfoUiListener  doComplete--->" + userInfo);
        }
    }

    /**
     * Must be called from the hosting activity's onActivityResult; it hands the data to
     * loginCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Tencent.onActivityResultData(requestCode, resultCode, intent, loginCallback);
    }

    public void setAuthorizeListener(AuthorizeLoginListener authorizeListener) {
        this.authorizeListener = authorizeListener;
    }
}
