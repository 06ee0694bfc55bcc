/*
 * Static helpers that expose user, room, anchor, finance and config state as strings. Getters turn
 * objects from MyController, DataManager and ConfigsManager into JSON with fastjson, and setters
 * parse JSON back into model objects and store them. User fields come from MyController's local
 * cache and basic data, while room, anchor and plugin values go through the DataManager singleton.
 * Nothing is stored in this class.
 */
package com.valrotra.show.modules;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.model.Finance;
import com.valrotra.show.model.LiveAnchor;
import com.valrotra.show.model.Room;

public class ShowHelper {

  public static String getUsernameCache() {
    return MyController.localCache.getUserConfig().getUserName();
  }

  public static String getUserIdCache() {
    return MyController.localCache.getUserConfig().getUserId();
  }

  public static String getLoginToken() {
    return MyController.localCache.getUserConfig().getUuid();
  }

  public static String getActiveUserJson() {
    return JSON.toJSONString(MyController.baiscData.getActiveUser());
  }

  /**
   * The parsed User is not kept here; it is handed to userCenter.notifyUserInfo, which decides
   * where it ends up.
   */
  public static void setCurrentActiveUser(String userJson) {
    User user = JSON.parseObject(userJson, User.class);
    MyController.userCenter.notifyUserInfo(user);
  }

  /**
   * Returns an empty string when no finance is set, unlike the other getters, which pass their
   * value to fastjson unchecked.
   */
  public static String getFinanceJson() {
    Finance finance = DataManager.getInstance().getFinance();
    String json = "";
    if (finance != null) {
      json = JSON.toJSONString(finance);
    }
    return json;
  }

  /**
   * 0 when there is no active user.
   */
  public static long getUserCoins() {
    User user = MyController.baiscData.getActiveUser();
    if (user != null) {
      return user.getRemainCoins();
    }
    return 0;
  }

  public static String getLiveAnchorDataJson() {
    return JSON.toJSONString(DataManager.getInstance().getLiveAnchorData());
  }

  public static String getCurrentLiveAnchorJson() {
    return JSON.toJSONString(DataManager.getInstance().getCurrentLiveAnchor());
  }

  public static void setCurrentLiveAnchor(String liveAnchroJson) {
    LiveAnchor liveAnchor = JSON.parseObject(liveAnchroJson, LiveAnchor.class);
    DataManager.getInstance().setCurrentLiveAnchor(liveAnchor);
  }

  public static String getCurrentRoomJson() {
    return JSON.toJSONString(DataManager.getInstance().getCurrentRoom());
  }

  public static void setCurrentRoom(String roomJson) {
    Room room = JSON.parseObject(roomJson, Room.class);
    DataManager.getInstance().setCurrentRoom(room);
  }

  public static String getGlobalConfigJson() {
    return JSON.toJSONString(ConfigsManager.getInstance().getGlobalConfig());
  }

  public static String getGiftUpdateDataJson() {
    return JSON.toJSONString(ConfigsManager.getInstance().getGiftUpdateData());
  }

  public static String getPluginRoomId() {
    return DataManager.getInstance().getPluginRoomId();
  }

  public static String getPluginUserId() {
    return DataManager.getInstance().getPluginUserId();
  }

  public static boolean enterUnityFromPlugin() {
    return Constants.isFromBaoFengPlugin;
  }

  /**
   * Copies the parsed values onto the active User in place: petals, coins, level as text (level 3
   * becomes "3") and needed wealth. DataManager's Finance is not updated, so getFinanceJson still
   * returns the old value. Any parse or update error is printed and ignored, and fields set before
   * it keep their new values.
   */
  public static void updateFinance(String financeJson) {
    try {
      Finance finance = JSON.parseObject(financeJson, Finance.class);
      if (finance != null) {
        User user = MyController.baiscData.getActiveUser();
        user.setPetalNumber(finance.getPetalNumber());
        user.setRemainCoins(finance.getCoins());
        user.setWealthLevel(finance.getLevel() + "");
        user.setNeedWealth(finance.getNeed());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static String getRoomIdOpenFromBaofengExternal() {
    return DataManager.getInstance().getRoomIdOpenFromBaofengExternal();
  }
}
