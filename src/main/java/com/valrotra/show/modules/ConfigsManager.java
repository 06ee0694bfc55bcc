/*
 * Holds the app's GlobalConfig and GiftUpdateData in one eagerly created singleton. loadConfigs
 * fills globalConfig by parsing the global.config asset text with fastjson, replacing any earlier
 * value. giftUpdateData changes only through its setter.
 */
package com.valrotra.show.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valrotra.show.model.GiftUpdateData;
import com.valrotra.show.model.GlobalConfig;

import unnamed.IoUtils;

public class ConfigsManager {
  private static ConfigsManager instance = new ConfigsManager();

  private GlobalConfig globalConfig;
  private GiftUpdateData giftUpdateData;

  public static ConfigsManager getInstance() {
    return instance;
  }

  public GlobalConfig getGlobalConfig() {
    return globalConfig;
  }

  public void setGlobalConfig(GlobalConfig globalConfig) {
    this.globalConfig = globalConfig;
  }

  public GiftUpdateData getGiftUpdateData() {
    return giftUpdateData;
  }

  public void setGiftUpdateData(GiftUpdateData giftUpdateData) {
    this.giftUpdateData = giftUpdateData;
  }

  /**
   * Until this or setGlobalConfig runs, getGlobalConfig returns null, so callers need the config
   * loaded first.
   */
  public void loadConfigs(Context context) {
    String text = IoUtils.readAssetText(context, "global.config");
    globalConfig = JSON.parseObject(text, GlobalConfig.class);
  }
}
