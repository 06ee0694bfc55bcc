/*
 * Runs startup work once the platform reports init. onInit loads the locally saved global config
 * and applies its HTTP timeout to the shared default client. It then starts three requests: one
 * replaces the global config with the server copy and reapplies its timeout, one stores gift
 * update data, and one uploads device information. The local load and both success callbacks write
 * to the same ConfigsManager singleton. The class is left abstract; the subclass shown implements
 * onResult and onPush.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.model.GiftUpdateData;
import com.valrotra.show.model.GlobalConfig;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.show.modules.Constants;

abstract public class PlatformInitializer implements InitListener {

    @Override
    public void onInit(Context context) {
        Log.e(Constants.TAG, "init finish");

        try {
            // 本地保存的全局配置
            ConfigsManager.getInstance().loadConfigs(context);
            Log.e(Constants.TAG, "Load local global config:" + JSON.toJSONString(ConfigsManager.getInstance().getGlobalConfig()));

            GlobalConfig localGlobalConfig = ConfigsManager.getInstance().getGlobalConfig();
            if (localGlobalConfig != null) {
                int httpTimeout = localGlobalConfig.getHttpTimeout();
                // Only a positive timeout is applied; zero or a negative value keeps the client's
                // current setting, and a missing client is skipped.
                if (httpTimeout > 0) {
                    if (MyController.defaultClient != null) {
                        MyController.defaultClient.setTimeout(httpTimeout);
                    }
                }
            }

            // 获取服务器配置
            new GlobalConfigRequest() {
                @Override
                protected void onSuccess(Result result) {
                    // Without a data key the current config is left unchanged, and a parse failure
                    // caught below likewise leaves it unchanged.
                    if (result.getJsonData().containsKey("data")) {
                        try {
                            GlobalConfig globalConfig = JSON.parseObject(result.getJsonData().getString("data"), GlobalConfig.class);
                            if (globalConfig != null) {
                                int httpTimeout = globalConfig.getHttpTimeout();
                                if (httpTimeout > 0) {
                                    if (MyController.defaultClient != null) {
                                        MyController.defaultClient.setTimeout(httpTimeout);
                                    }
                                }
                                // The server config replaces the local one in the shared manager
                                // only after it parsed to a non-null object.
                                ConfigsManager.getInstance().setGlobalConfig(globalConfig);
                                Log.e(Constants.TAG, "Load local server config:" + JSON.toJSONString(ConfigsManager.getInstance().getGlobalConfig()));
                            }
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Failures are ignored, so the locally loaded config stays in effect.
                @Override
                protected void onFailed(int errCode, String errMsg) {
                }
            }.connect();
            new GiftUnityRequest() {
                @Override
                protected void onSuccess(Result result) {
                    try {
                        // There is no containsKey check here: a missing, null or unparsable data
                        // value either is caught below or fails the null check, and the stored
                        // gift data stays as it was.
                        GiftUpdateData giftUpdateData = JSON.parseObject(result.getJsonData().getString("data"), GiftUpdateData.class);
                        Log.e("GetAllGiftForUpdateRequest", JSON.toJSONString(giftUpdateData));
                        if (giftUpdateData != null) {
                            ConfigsManager.getInstance().setGiftUpdateData(giftUpdateData);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onFailed(int errCode, String errMsg) {
                }
            }.connect();
            // 上传设备
            new DeviceSubmitRequest(MyController.devicePrivacy) {
                @Override
                protected void onSuccess(Result result) {
                    Log.e(Constants.TAG, "Upload device info successfully!");
                }

                @Override
                protected void onFailed(int errCode, String errMsg) {
                    Log.e(Constants.TAG, "Upload device info fail");
                }
            }.connect();
        }
        catch (Throwable tr) {
            // Any throwable during setup, including one from the local load, stops the remaining
            // requests from being started. It is printed and then reported through
            // VrHelper.onEvent.
            tr.printStackTrace();
            VrHelper.onEvent(tr);
        }
    }
}
