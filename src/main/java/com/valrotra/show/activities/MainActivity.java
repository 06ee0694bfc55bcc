/*
 * Hosts the main screen: a live tab and a personal tab swapped by a FragmentSwitcher, plus a touch
 * target that leads into the VR hall. The first VR entry passes through one-time guide dialogs,
 * and their completion is recorded in the SdkConfigStore flags HAS_WARN_PERMISSION and
 * HAS_SET_INPUT_DEVICE. If the user came from a third-party app without a valid session, it
 * registers a receiver and broadcasts a token request. It then checks the returned token, logs in
 * with it and stores the user. Any login failure broadcasts the failure, shows a toast and exits
 * the whole app, as does a quick double back press.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.utils.Utility;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.R;
import com.valrotra.show.fragment.LiveFragment;
import com.valrotra.show.fragment.MyFragment;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.net.CheckVersionRequest;
import com.valrotra.show.utils.GlobalType;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogoutEvent;
import unnamed.FragmentSwitcher;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.UpdateDialog;
import unnamed.TokenCheckRequest;
import unnamed.TokenLoginRequest;

public class MainActivity extends HandleFragmentActivity {

    private static final String TAG = "MainActivity";
    /**
     * Preference key that holds true when the left (live) tab was last chosen; the tab clicks
     * write it, and exitApp resets it to true.
     */
    public static final String KEY_FRAGMENT_LEFT_SELECT_STATE = "KeyFragmentLeftSelectState";
    /**
     * Fragment index 0 is liveFragment and index 1 is MyFragment, fixed by the addFragment order
     * in onCreate.
     */
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Kept so that a successful token login can call refreshCurrentAnchor on the live tab.
     */
    private LiveFragment liveFragment;
    /**
     * Set only when registerChengziReceiver runs; unregisterChengziReceiver checks it for null
     * before unregistering.
     */
    private BroadcastReceiver tokenReceiver;
    /**
     * Built lazily on the first token check and reused afterwards; it is not cancelable, so it
     * blocks the screen until login succeeds or fails.
     */
    private Dialog loginDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout uses it.
        setTheme(R.style.AppBaseTheme_Activity);
        // Registers this activity with Platform; exitApp later calls Platform's closeAllActivity.
        Platform.getInstance().addActivity(this);
        setContentView(View.inflate(this, R.layout.activity_main, null));
        Log.e(TAG, "========= onCreate");
        liveFragment = new LiveFragment();
        // The order of addFragment calls fixes the indexes that the tab listeners pass to
        // showFragment(0) and showFragment(1).
        fragmentSwitcher = new FragmentSwitcher(MainActivity.this, R.id.main_framen_layout)
                .addFragment(liveFragment)
                .addFragment(new MyFragment())
                .commit();
        // Runs after the switcher is built, because the tab clicks call
        // fragmentSwitcher.showFragment.
        initTabListeners();
    }

    /**
     * 用户配置指引
     */
    private void showVoiceConfigGuide(final Context context) {
        // The voice guide shows only while HAS_WARN_PERMISSION is unset; runStartupGuides, reached
        // through the confirm button, sets it.
        if (!SdkConfigStore.getBoolean("HAS_WARN_PERMISSION")) {
            UserCfgGuideDlgHelper.createDlg(context, UserCfgGuideDlgHelper.DlgType.voice_cfg,
                    new UserCfgGuideDlgHelper.GuideDlgListener() {
                        @Override
                        public void onConfirmBtnClick() {
                            Log.e(TAG, "====onConfirmBtnClick");
                            runStartupGuides();
                        }

                        @Override
                        public void onInputDeviceChange(final boolean isAgest) {
                            Log.e(TAG, "====onInputDeviceChange:" + isAgest);
                            // Gaze mode is the inverse of isAgest. For example, isAgest=true
                            // stores gaze=false, and the config is saved at once.
                            MyController.localCache.getVrConfig().setGaze(!isAgest);
                            MyController.localCache.saveConfig();
                        }

                        @Override
                        public void onCancelBtnClick() {
                        }
                    }
            );
            // showDlg takes no dialog argument, so it shows the one that createDlg built just
            // above; createDlg must come first.
            UserCfgGuideDlgHelper.showDlg();
            //开启语音识别
            if (Platform.getInstance().getShowSetting().isVoiceRecognitionEnabled()) {
                // Recognition starts as soon as the dialog is shown, whatever the user later
                // picks, provided the show setting enables it.
                startVoiceRecognition();
            }
        }
    }


    /**
     * Starts recognition on a worker thread. Whether startRecognition returns or throws, the
     * finally block schedules stopListening 3000 ms later through the main thread, so recognition
     * runs for about three seconds.
     */
    private void startVoiceRecognition() {
        new Thread() {
            @Override
            public void run() {
                try {
                    MyController.voiceRecognition.startRecognition();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // 延迟3秒后在新线程中停止语音识别
                    MyController.uiHelper.post2MainThreadDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The stop call is moved back off the main thread onto its own
                                    // worker thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            MyController.voiceRecognition.stopListening();
                                        }
                                    }.start();
                                }
                            }, 3000);

                }
            }
        }.start();
    }


    /**
     * Runs when the user confirms the voice guide. It starts an NFC scan if enabled. If no input
     * device was ever chosen, it schedules the input-device guide one second later, and confirming
     * that guide enters the VR hall. If HAS_SET_INPUT_DEVICE is already set, nothing here calls
     * enterVrHall.
     */
    private void runStartupGuides() {
        if (Platform.getInstance().getShowSetting().isNfcEnabled()) {
            startNfcScan();
        }
        //配置指引
        if (!SdkConfigStore.getBoolean("HAS_SET_INPUT_DEVICE")) {
            // Captured so the delayed Runnable can pass the activity as the dialog context.
            final MainActivity activity = MainActivity.this;
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    UserCfgGuideDlgHelper.createDlg(activity, UserCfgGuideDlgHelper.DlgType.input_device_cfg,
                            new UserCfgGuideDlgHelper.GuideDlgListener() {
                                @Override
                                public void onConfirmBtnClick() {
                                    Log.e(TAG, "===== input device onConfirmBtnClick");
                                    enterVrHall();
                                }

                                @Override
                                public void onInputDeviceChange(final boolean isAgest) {
                                    Log.e("Show", "onInputDeviceChange " + isAgest);
                                    // HAS_SET_INPUT_DEVICE is written only here, when the user
                                    // changes the device; confirming without a change leaves it
                                    // unset.
                                    SdkConfigStore.putBoolean("HAS_SET_INPUT_DEVICE", true);
                                    MyController.localCache.getVrConfig().setGaze(!isAgest);
                                    MyController.localCache.saveConfig();
                                }

                                @Override
                                public void onCancelBtnClick() {
                                }
                            }
                    );
                    UserCfgGuideDlgHelper.showDlg();
                }
            }, 1000);

        }
        // Written unconditionally and before the delayed dialog appears, so the next VR touch goes
        // straight to enterVrHall.
        SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", true);
    }

    /**
     * Initialises NFC data and starts listening on a worker thread, then stops the listener 2000
     * ms later on the main thread. If init or start throws, the stop is never scheduled, because
     * the post sits inside the same try.
     */
    private void startNfcScan() {
        new Thread() {
            @Override
            public void run() {
                try {
                    MyController.nfcHelper.initNFCData();
                    MyController.nfcHelper.startNfcListener();
                    MyController.uiHelper.post2MainThreadDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    MyController.nfcHelper.stopNfcListener();
                                }
                            }, 2000);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 初始化tab点击事件
     */
    private void initTabListeners() {
        // The anchor tab highlights itself, clears the other tab, shows fragment 0, saves true as
        // the left-state and logs an analytics event built from LIVE.
        findViewById(R.id.ll_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnchorTabSelected(true);
                setMyTabSelected(false);
                fragmentSwitcher.showFragment(0);
                //保存用户的选择
                saveLeftSelectState(MainActivity.this, true);
                //统计
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", TDConstants.LIVE));
            }
        });

        // The mirror of the anchor tab: it shows fragment 1, saves false and logs an event built
        // from MY.
        findViewById(R.id.ll_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮的状态转换
                setMyTabSelected(true);
                setAnchorTabSelected(false);
                fragmentSwitcher.showFragment(1);
                //保存用户的选择
                saveLeftSelectState(MainActivity.this, false);
                //统计
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", TDConstants.MY));
            }
        });

        // Reacts only to ACTION_DOWN and ACTION_UP. It returns true for every event, so the view
        // never sees a normal click. On release, a set HAS_WARN_PERMISSION leads to the hall
        // directly; otherwise the voice guide starts the first-time flow.
        findViewById(R.id.ll_login_vr).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setLoginButtonPressed(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //统计
                    VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.VRMODE, TDConstants.CLICK));
                    setLoginButtonPressed(false);
                    //是否是第一次进入该模式
                    //配置完成后，进入到VR大厅
                    if (SdkConfigStore.getBoolean("HAS_WARN_PERMISSION")) {
                        enterVrHall();
                    } else {
                        showVoiceConfigGuide(MainActivity.this);
                    }
                }
                return true;
            }
        });
        // The screen starts with the anchor tab highlighted.
        setAnchorTabSelected(true);
        //橙子VR的处理
        if (UserAuthManager.isUserFormThirdPartApp() && !UserAuthManager.isUserAvail()) {
            // The receiver is registered before the request is broadcast, so a reply that arrives
            // straight away is not lost.
            registerChengziReceiver();//注册广播
            sendChengziBroadcast(1, 0);//发送TOKEN校验的广播
        }
    }

    /**
     * Broadcasts a type/result pair tagged with this package name. This file sends (1,0) to
     * request a token at startup, (2,1) after a successful login and (2,2) on failure.
     */
    private void sendChengziBroadcast(int type, int result) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        intent.putExtra("pack_name", getPackageName());
        intent.setAction("com.chengzivr.android.xiaohx.send");
        sendBroadcast(intent);
        Log.e(TAG, "========>sendChengziReceiver:" + getPackageName() + ":com.chengzivr.android.xiaohx.send");
    }

    private void registerChengziReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.chengzivr.android.xiaohx.receiver");
        tokenReceiver = new TokenReceiver();
        // Keeps the receiver in tokenReceiver so onDestroy can unregister it.
        registerReceiver(tokenReceiver, intentFilter);
        Log.e(TAG, "========>registerChengziReceiver");
    }

    /**
     * 进入到VR大厅
     */
    private void enterVrHall() {
        //统计
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.VRMODE, TDConstants.ENTER));
        MyController.vrPlugin.setNextScene(GlobalType.SceneType.HallScene.toString());
        startActivity(new Intent(this, ScreenOrientationCheckActivity.class));
    }


    /**
     * Handles the token reply. The action is checked again before the token extra, which may be
     * null or empty, is passed to checkChengziToken.
     */
    class TokenReceiver extends BroadcastReceiver {
        private TokenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "========>onReceive:" + intent.toString());
            if (intent.getAction().equals("com.chengzivr.android.xiaohx.receiver")) {
                String token = intent.getStringExtra("token");
                // Logs only whether the token is empty, never its value.
                Log.e(TAG, "========>onReceive:" + (TextUtils.isEmpty(token) ? "empty token" : "token received"));
                checkChengziToken(token);
            }
        }
    }


    /**
     * Shows the blocking login dialog, logs a login-start event and sends a token check. On
     * success, the "data" field of the result JSON is taken as the user id. On failure with an
     * empty message, login is still tried with an empty user id; a non-empty message ends in
     * onLoginFailed, which exits the app.
     */
    protected void checkChengziToken(final String token) {
        // Created once; repeated token broadcasts reuse the same dialog.
        if (loginDialog == null) {
            loginDialog = new Dialog(this, R.style.show_transparent_dialog);
            View dialogView = View.inflate(this, R.layout.dlg_login_form_3rd_part, null);
            loginDialog.setContentView(dialogView);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
        //统计
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.CHENZIVR.toString()),
                TDConstants.LOGIN_PAGE_CHENZIVR);

        TokenCheckRequest czReq = new TokenCheckRequest(token) {
            @Override
            protected void onSuccess(Result result) {
                Log.e(TAG, "=====CZCheckRequest onSuccess====>" + result.getResultJson());
                // For example, a result of {"data":"123"} yields userId "123".
                String userId = JSONObject.parseObject(result.getResultJson()).getString("data");
                Log.e(TAG, "=====CZCheckRequest onSuccess====> userId=" + userId);
                loginWithChengzi(token, userId);
            }

            @Override
            protected void onFailed(int code, String msg) {
                Log.e(TAG, "=====CZCheckRequest onFailed====>" + msg);
                Map<String, String> value = new HashMap<String, String>();
                value.put("errorMessage", msg);
                value.put("errorCode", "" + code);
                //统计
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_FAIL, User.UserTypeDef.CHENZIVR.toString()),
                        "ChenziVrAuthorizeCheck", value);
                if (TextUtils.isEmpty(msg)) {
                    //直接发起登录请求
                    loginWithChengzi(token, "");
                } else {
                    onLoginFailed();
                }
            }
        };
        czReq.connect();
    }

    /**
     * Logs in with the token, user id and the push SDK client id. On success it dismisses the
     * dialog, stores the user from the "data" field through handleLoginData and refreshes the live
     * tab. Any failure goes to onLoginFailed.
     */
    protected void loginWithChengzi(String token, String uid) {
        Log.e(TAG, "=========>CZLoginRequest:cid=" + PushManager.getInstance().getClientid(this));
        TokenLoginRequest czReq =
                new TokenLoginRequest(token, uid, PushManager.getInstance().getClientid(this)) {
                    @Override
                    protected void onSuccess(Result result) {
                        loginDialog.dismiss();
                        String userInfo = result.getJsonData().getString("data");
                        handleLoginData(userInfo);
                        // Called after handleLoginData has notified the user center with the new
                        // user.
                        liveFragment.refreshCurrentAnchor();
                        //统计
                        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_SUCCESS, User.UserTypeDef.CHENZIVR.toString()),
                                TDConstants.LOGIN_PAGE_CHENZIVR);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        Log.e(TAG, "=====CZLoginRequest onFailed:" + msg);
                        onLoginFailed();
                    }
                };
        czReq.connect();
    }

    /**
     * Parses the user JSON and publishes the user to userCenter. It binds a push alias and sets up
     * the analytics account, then broadcasts success (2,1), marks the user available and persists
     * login_state. A JSONException calls onLoginFailed and returns before the success event is
     * logged.
     */
    protected void handleLoginData(String data) {
        try {
            User user = JSON.parseObject(data, User.class);
            MyController.userCenter.notifyUserInfo(user);
            Log.e(TAG, "=======个推绑定别名:" + user.getUserId());
            PushManager.getInstance().bindAlias(this, user.getUserId() + "");
            //统计
            TDGAAccount account = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
            account.setAccountType(VrHelper.getAccountTypeByUserType(User.UserTypeDef.CHENZIVR));
            account.setAccountName(user.getNickName());
            try {
                // A wealth level of "5" sets level 5; a non-numeric value such as "" throws, is
                // caught, and leaves the level unset without stopping the login.
                account.setLevel(Integer.parseInt(user.getWealthLevel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            sendChengziBroadcast(2, 1);
            UserAuthManager.setUserAvail(true);
            SdkConfigStore.putString(this, "login_state", "login_chengzi_plugin");
        } catch (JSONException e) {
            onLoginFailed();
            return;
        }

        //统计
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_SUCCESS, User.UserTypeDef.CHENZIVR.toString()),
                TDConstants.LOGIN_PAGE_CHENZIVR);
        Log.e(TAG, "=========>橙子VR 登录成功");
    }


    /**
     * The dialog is dismissed only if it exists and is showing. The failure is then broadcast as
     * (2,2), the user is marked unavailable and a toast is shown before the whole app exits.
     */
    private void onLoginFailed() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        sendChengziBroadcast(2, 2);
        UserAuthManager.setUserAvail(false);
        MyController.uiHelper.showToast(R.string.login_auth_error);
        exitApp();
    }

    /**
     * 设置主播的按钮状态
     */
    private void setAnchorTabSelected(boolean selected) {
        ImageView iv_anchor = (ImageView) findViewById(R.id.iv_anchor);
        TextView tv_anchor = (TextView) findViewById(R.id.tv_anchor);
        if (selected) {
            iv_anchor.setImageResource(R.drawable.hall_anchor_select);
        } else {
            iv_anchor.setImageResource(R.drawable.hall_anchor_normal);
        }
    }

    /**
     * 设置个人中心的按钮状态
     */
    private void setMyTabSelected(boolean selected) {
        ImageView iv_my = (ImageView) findViewById(R.id.iv_my);
        TextView tv_my = (TextView) findViewById(R.id.tv_my);
        if (selected) {
            iv_my.setImageResource(R.drawable.hall_my_select);
        } else {
            iv_my.setImageResource(R.drawable.hall_my_normal);
        }
    }


    /**
     * 设置Vr按钮被点击后的效果
     */
    private void setLoginButtonPressed(boolean selected) {
    }

    /**
     * The first back press shows a hint and is consumed. A second press that
     * Utility.isDoubleClick(1000) counts as a double click calls exitApp. That path and all other
     * keys return false, marking the key as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Utility.isDoubleClick(1000)) {
                MyController.uiHelper.showToast(getResources().getString(R.string.click_one_more));
                return true;
            } else {
                exitApp();
            }
        }
        return false;
    }

    /**
     * Shuts the app down in order: it posts a logout event and resets the saved tab to the left.
     * It closes the update and version dialogs, finishes every Platform activity and the start
     * activity, marks the user unavailable and ends this task's activities with finishAffinity.
     */
    public void exitApp() {
        Platform.getInstance().getEventManager().post(new LogoutEvent(0));
        saveLeftSelectState(MainActivity.this, true);
        UpdateDialog.dismissAll();
        CheckVersionRequest.closeAllDlg();
        Platform.getInstance().closeAllActivity();
        Activity activity = Platform.getInstance()
                .getStartActivityInstance();
        if (activity != null) {
            activity.finish();
            // The reference is cleared so Platform does not hold the finished start activity.
            Platform.getInstance().setStartActivityInstance(null);
        }
        UserAuthManager.setUserAvail(false);
        finishAffinity();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each time the screen becomes visible it leaves VR mode and checks for a new version; the
     * check is skipped while DownloadService.downloading is true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MyController.vrPlugin.setVrMode(false);
        // 检查是否有新版本
        if (!DownloadService.downloading) {
            new CheckVersionRequest().connect();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "========= onRestart");
        // If StartActivity's flag is set when the user returns here, StartActivity is relaunched,
        // using Platform's top activity as the context.
        if (StartActivity.isUnityActivityOnStart) {
            Intent intent = new Intent();
            intent.setClass(Platform.getInstance().getTopActivity(), StartActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "========= onNewIntent");
    }

    /**
     * Static so that other contexts can record the tab choice under the same key.
     */
    public static void saveLeftSelectState(Context context, boolean leftState) {
        SdkConfigStore.putBoolean(context, KEY_FRAGMENT_LEFT_SELECT_STATE, leftState);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "main======onDestroy");
        // Unregisters before super.onDestroy; a showing dialog is dismissed so its window does not
        // outlive the activity.
        unregisterChengziReceiver();

        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        super.onDestroy();

    }

    private void unregisterChengziReceiver() {
        // Guarded because the receiver exists only on the third-party login path; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (tokenReceiver != null) {
            unregisterReceiver(tokenReceiver);
            Log.e(TAG, "========>unregisterChengziReceiver");
        }
    }

    /**
     * Only logs; super is not called, so no view or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "======onSaveInstanceState");
    }

    /**
     * Only logs; super is not called, so no saved view state is restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e(TAG, "======onRestoreInstanceState");
    }
}
