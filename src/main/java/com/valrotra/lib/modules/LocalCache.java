/*
 * Module holding app-level state: version, voice channel, uuid, user id and three config objects.
 * loadConfig copies in only the keys present in a JSON object and parses the nested configs into
 * new objects. saveConfig stamps the version from MyController and writes a fastjson serialisation
 * of this module to the config file. The config getters create default objects when fields are
 * null, so callers never receive null from them.
 */
package com.valrotra.lib.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.common.logging.Log;
import com.valrotra.lib.config.ServerConfig;
import com.valrotra.lib.config.UserConfig;
import com.valrotra.lib.config.VrConfig;

import unnamed.IoUtils;
import unnamed.JsonUtils;

public class LocalCache extends Module {
    private int versionCode;
    private String versionName;
    private String voiceChannel;
    private UserConfig userConfig;
    private VrConfig vrConfig;
    private ServerConfig serverConfig;
    private String uuid;
    private String userId;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * A default object created here stays in use until loadConfig replaces it with a parsed one.
     */
    public UserConfig getUserConfig() {
        if (userConfig == null) {
            userConfig = new UserConfig();
        }
        return userConfig;
    }

    public VrConfig getVrConfig() {
        if (vrConfig == null) {
            vrConfig = new VrConfig();
        }
        return vrConfig;
    }

    public ServerConfig getServerConfig() {
        if (serverConfig == null) {
            serverConfig = new ServerConfig();
        }
        return serverConfig;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceChannel() {
        return voiceChannel;
    }

    public void setVoiceChannel(String voiceChannel) {
        this.voiceChannel = voiceChannel;
    }

    /**
     * Absent keys leave the current field values untouched, so a partial object overrides only
     * what it contains; jObject itself must not be null.
     */
    public void loadConfig(JSONObject jObject) {
        if (jObject.containsKey("voiceChannel")) {
            voiceChannel = jObject.getString("voiceChannel");
        }
        if (jObject.containsKey("versionCode")) {
            // getIntValue yields 0 when the stored value is null.
            versionCode = jObject.getIntValue("versionCode");
        }
        if (jObject.containsKey("versionName")) {
            versionName = jObject.getString("versionName");
        }
        if (jObject.containsKey("uuid")) {
            uuid = jObject.getString("uuid");
        }
        if (jObject.containsKey("userId")) {
            userId = jObject.getString("userId");
        }
        if (jObject.containsKey("vrConfig")) {
            // Nested configs are converted back to text and parsed into fresh instances, which
            // replace any earlier object instead of merging into it.
            vrConfig =
                JsonUtils.parseObject(jObject.getJSONObject("vrConfig").toString(), VrConfig.class);
        }

        if (jObject.containsKey("userConfig")) {
            userConfig =
                JsonUtils.parseObject(jObject.getJSONObject("userConfig").toString(),
                    UserConfig.class);
        }

        if (jObject.containsKey("serverConfig")) {
            serverConfig =
                JsonUtils.parseObject(jObject.getJSONObject("serverConfig").toString(),
                    ServerConfig.class);
        }
    }

    public void saveConfig() {
        Context context = Platform.getInstance().getContext();

        // Without a context, nothing is written and the version fields are not updated.
        if (context != null) {
            // This logs the state before the version fields are overwritten, so the logged version
            // can differ from the one written.
            Log.e("Local", JSON.toJSONString(this));
            // Values set by loadConfig or the setters are replaced by MyController's version on
            // every save.
            this.versionCode = MyController.versionCode;
            this.versionName = MyController.versionName;
            // The whole module is serialized through its getters into valrotra.config.
            IoUtils.writeObjectToFile(context, JSON.toJSONString(this), Constants.VALROTRA_CONFIG_NAME, true);
        }
    }

    @Override
    protected void onLoad(Parameter parameter) {
    }

    @Override
    protected void onDump() {
    }
}
