/*
 * Builds the settings screen, where most rows open another screen or dialog and log an event
 * through VrHelper.onEvent. onCreate binds the views and listeners. onResume decides again which
 * phone and password rows to show from stored flags, so changes made on the bind or unbind screens
 * appear on return. Logout sends a LogoutRequest and, whether it succeeds or fails, signs out
 * locally, turns off auto login, opens the login-type screen and closes all activities. The help
 * row takes its URL from the global config and falls back to a URL built from the help site and
 * app language.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.model.GlobalConfig;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.show.modules.DataManager;
import com.valrotra.show.net.CheckVersionRequest;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.ImageTextImage;

import unnamed.ApiPaths;
import unnamed.EditTextListeners;
import unnamed.LocaleUtil;
import unnamed.LogoutRequest;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;

/**
 * 设置的主要页面
 */
public class SettingsActivity extends HandleActivity {

    private ImageText backButton;//返回
    private ImageTextImage feedbackItem;//反馈
    private ImageTextImage aboutUsItem;//关于我们
    private ImageTextImage speechItem;//语音引擎选择
    private ImageTextImage glassesChooseItem;//眼镜选择
    private ImageTextImage helpItem;//帮助中心
    private ImageTextImage checkVersionItem;//检查版本
    private TextView versionCodeText;//版本号
    private TextView logoutText;//退出
    private ImageTextImage inputDeviceItem; // input device
    private ImageTextImage bindPhoneItem, unbindPhoneItem, modifyPasswordItem;
    private boolean unusedFlag;
    private View divideLine;
    private LinearLayout phonePasswordContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        backButton = (ImageText) this.findViewById(R.id.cl_setting_back);
        feedbackItem = (ImageTextImage) this.findViewById(R.id.cl_feedback);
        aboutUsItem = (ImageTextImage) this.findViewById(R.id.cl_aboutus);
        speechItem = (ImageTextImage) this.findViewById(R.id.cl_speech);
        helpItem = (ImageTextImage) this.findViewById(R.id.cl_help);

        glassesChooseItem = (ImageTextImage) this.findViewById(R.id.cl_glasses_choose);
        logoutText = (TextView) this.findViewById(R.id.tv_logout);
        versionCodeText = (TextView) this.findViewById(R.id.tv_version_code);
        String versionName = MyController.versionName;
        // The version label is the resource string followed directly by versionName, with no
        // separator added here.
        versionCodeText.setText(this.getResources().getString(R.string.version) + versionName);


        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();

            }
        });
        feedbackItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(FeedbackActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.feedback)));
            }
        });
        aboutUsItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(AboutUsActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.settings_about_us)));
            }
        });

        // Looked up here rather than with the other rows; it must be bound before its listener is
        // attached.
        checkVersionItem = (ImageTextImage) this.findViewById(R.id.cl_check_vison);
        checkVersionItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                checkVersion();

                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.check_version)));
            }
        });

        speechItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(SpeechEngineActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.setting_speech_engine)));
            }
        });

        glassesChooseItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(GlassesChooseActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.setting_glasses_choose)));
            }
        });

        helpItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                // helpUrl stays null when no global config has been loaded.
                String helpUrl = null;
                GlobalConfig globalConfig = ConfigsManager.getInstance().getGlobalConfig();

                if(globalConfig != null) {
                    helpUrl = globalConfig.getHelpUrl();
                }

                // A null or empty config URL falls back to the help site URL with the app language
                // as the "local" query value.
                helpUrl = helpUrl == null || helpUrl.equals("") ?
                        ResourceUtils.replaceArgs("$0?local=$1", ApiPaths.helpSiteUrl, MyController.appLanguage) : helpUrl;

                // H5Activity reads the page URL and title from these extras, so they must be put
                // before the activity is started.
                putExtra("H5_URL", helpUrl);
                putExtra("H5_TITLE", ResourceUtils.getString(R.string.personal_help));
                postStartActivity(H5Activity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        TDConstants.MY, ResourceUtils.getString(R.string.personal_help)));
            }
        });

        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current video category is cleared before the request, so it is reset even if
                // logout fails.
                DataManager.getInstance().setCurrentVideoCategory(null);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1_$2",
                        ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.personal_logout), TDConstants.CLICK));
                // Both callbacks run the same local logout, so the user is signed out on this
                // device whether or not the server call succeeds.
                new LogoutRequest() {

                    @Override
                    protected void onSuccess(Result result) {
                        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1_$2",
                                ResourceUtils.getString(R.string.personal_settings), ResourceUtils.getString(R.string.personal_logout), TDConstants.ENTER));
                        MyController.userCenter.notifyLogout();
                        SdkConfigStore.putBoolean(SettingsActivity.this, "should_auto_login", false);//退出到登录界面后把“自动登录”字段置为否
                        postStartActivity(LogInTypeSelecteActivity.class);
                        // The login-type screen is started first, then all open activities are
                        // closed.
                        Platform.getInstance().closeAllActivity();
                    }

                    @Override
                    protected void onFailed(int errno, String errmsg) {
                        MyController.userCenter.notifyLogout();
                        // Same key as SplashActivity.AUTO_LOGIN_KEY, so the next launch skips
                        // automatic login.
                        SdkConfigStore.putBoolean(SettingsActivity.this, "should_auto_login", false);
                        postStartActivity(LogInTypeSelecteActivity.class);
                        Platform.getInstance().closeAllActivity();
                    }
                }.connect();
            }
        });
        // Users who came from a third-party app get no logout button; onResume also hides their
        // phone and password rows.
        boolean isFromThitpartApp = UserAuthManager.isUserFormThirdPartApp();
        logoutText.setVisibility(isFromThitpartApp ? View.GONE : View.VISIBLE);

        bindPhoneItem = (ImageTextImage) this.findViewById(R.id.bind_phone);
        bindPhoneItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(BindPhoneActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        TDConstants.MY, ResourceUtils.getString(R.string.bind_phone)));
            }
        });

        unbindPhoneItem = (ImageTextImage) this.findViewById(R.id.unbind_phone);
        unbindPhoneItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(UnbindPhoneActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        TDConstants.MY, ResourceUtils.getString(R.string.unbind_phone)));

            }
        });

        modifyPasswordItem = (ImageTextImage) this.findViewById(R.id.cl_modify_password);
        modifyPasswordItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(ModifyPasswordAcivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        TDConstants.MY, ResourceUtils.getString(R.string.modify_password)));
            }
        });

        inputDeviceItem = (ImageTextImage) this.findViewById(R.id.cl_input_device);
        inputDeviceItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                showInputDeviceGuide();
            }
        });


        // Both views are read in onResume, so they must be bound here, before onResume runs.
        divideLine = findViewById(R.id.divide_line);
        phonePasswordContainer = (LinearLayout) findViewById(R.id.phone_password_container);
    }

    /**
     * Opens the input device guide dialog; only the device switch acts, while cancel and confirm
     * do nothing here.
     */
    protected void showInputDeviceGuide() {
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1_$2", TDConstants.MY,
                ResourceUtils.getString(R.string.personal_input_device_available), TDConstants.CLICK));
        UserCfgGuideDlgHelper.createDlg(this, UserCfgGuideDlgHelper.DlgType.input_device_cfg, new UserCfgGuideDlgHelper.GuideDlgListener() {
            @Override
            public void onCancelBtnClick() {

            }

            @Override
            public void onInputDeviceChange(boolean checked) {
                // The switch maps inversely to gaze: checked stores gaze false, unchecked stores
                // gaze true, and the config is saved at once.
                MyController.localCache.getVrConfig().setGaze(!checked);
                MyController.localCache.saveConfig();
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY,
                        ResourceUtils.getString(R.string.personal_input_device_available)), String.valueOf(checked));
            }

            @Override
            public void onConfirmBtnClick() {

            }
        });
        // The dialog is created by createDlg just above and then shown through the same static
        // helper.
        UserCfgGuideDlgHelper.showDlg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SplashActivity.onLoginSuccess writes this flag from whether the user has a phone number;
        // a missing flag counts as not bound.
        if (SdkConfigStore.getBooleanOrDefault(this, "bindPhone", false)) {
            Log.e("bindPreferences", "has already bindphone");
            unbindPhoneItem.setVisibility(View.VISIBLE);
            // With a phone bound, the modify-password row and its divider show only for normal
            // logins; other login types hide both.
            if (isThirdPartyLogin()) {
                modifyPasswordItem.setVisibility(View.GONE);
                divideLine.setVisibility(View.GONE);
            } else {
                modifyPasswordItem.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a bound phone the unbind, modify-password and divider views are hidden; the
            // bind row keeps its layout visibility.
            unbindPhoneItem.setVisibility(View.GONE);
            modifyPasswordItem.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);

        }
        // Users from a third-party app lose the whole phone and password group, whatever the
        // checks above set.
        if (UserAuthManager.isUserFormThirdPartApp()) {
            phonePasswordContainer.setVisibility(View.GONE);
        } else {
            phonePasswordContainer.setVisibility(View.VISIBLE);
        }

        // Runs last, so for isUserFormGooglePlay users with a non-Chinese locale the group is
        // hidden even if shown just above.
        if (UserAuthManager.isUserFormGooglePlay() && !LocaleUtil.isChineseLanguage(this)) {
            findViewById(R.id.phone_password_container).setVisibility(View.GONE);
        }
    }

    /**
     * True only when login_state exists and is not "login_normal": "login_wx" gives true, while
     * "login_normal" or null gives false.
     */
    private boolean isThirdPartyLogin() {
        String loginState = SdkConfigStore.getString(this, "login_state");
        if (loginState != null && !loginState.equals("login_normal"))
            return true;
        return false;
    }

    /**
     * Offline, only a toast is shown and no request is sent; online, the request is flagged as
     * started by the user before connect.
     */
    protected void checkVersion() {
        if (isNetworkConnected()) {
            CheckVersionRequest request = new CheckVersionRequest();
            request.setbUpdateByUser(true);
            request.connect();
        } else {
            MyController.uiHelper.showToast(R.string.network_not_available);
        }
    }
}
