/*
 * Keeps the current session state in one eagerly created singleton: room, anchor, anchor data,
 * finance, plugin room and user ids, video category and an externally opened room id. Every field
 * starts null and changes only through its setter, so a getter returns whatever the last setter
 * stored. ShowHelper reads most of these fields and turns several of them into JSON or back.
 */
package com.valrotra.show.modules;

import com.valrotra.show.model.Finance;
import com.valrotra.show.model.LiveAnchor;
import com.valrotra.show.model.LiveAnchorData;
import com.valrotra.show.model.Room;

import unnamed.DataModel;

public class DataManager implements DataModel {
  private static DataManager instance = new DataManager();

  private Room currentRoom;
  private LiveAnchor currentLiveAnchor;
  private LiveAnchorData liveAnchorData;
  private Finance finance;
  private String pluginRoomId;
  private String pluginUserId;
  //current video category
  private String currentVideoCategory;
  private String roomIdOpenFromBaofengExternal;

  public Finance getFinance() {
    return finance;
  }

  public void setFinance(Finance finance) {
    this.finance = finance;
  }

  public Room getCurrentRoom() {
    return currentRoom;
  }

  public void setCurrentRoom(Room currentRoom) {
    this.currentRoom = currentRoom;
  }

  public LiveAnchor getCurrentLiveAnchor() {
    return currentLiveAnchor;
  }

  public void setCurrentLiveAnchor(LiveAnchor currentLiveAnchor) {
    this.currentLiveAnchor = currentLiveAnchor;
  }

  public LiveAnchorData getLiveAnchorData() {
    return liveAnchorData;
  }

  public void setLiveAnchorData(LiveAnchorData liveAnchorData) {
    this.liveAnchorData = liveAnchorData;
  }

  /**
   * Private, so the object built for getInstance is the only instance.
   */
  private DataManager() {

  }

  public String getPluginRoomId() {
    return pluginRoomId;
  }

  public void setPluginRoomId(String pluginRoomId) {
    this.pluginRoomId = pluginRoomId;
  }

  public String getPluginUserId() {
    return pluginUserId;
  }

  public void setPluginUserId(String pluginUserId) {
    this.pluginUserId = pluginUserId;
  }

  public static DataManager getInstance() {
    return instance;
  }

  /**
   * Reads Constants.DEBUG on each call, so a later change to that static shows up here.
   */
  public static boolean debug() {
    return Constants.DEBUG;
  }

  public String getCurrentVideoCategory() {
    return currentVideoCategory;
  }

  public void setCurrentVideoCategory(String currentVideoCategory) {
    this.currentVideoCategory = currentVideoCategory;
  }

  public String getRoomIdOpenFromBaofengExternal() {
    return roomIdOpenFromBaofengExternal;
  }

  public void setRoomIdOpenFromBaofengExternal(String roomIdOpenFromBaofengExternal) {
    this.roomIdOpenFromBaofengExternal = roomIdOpenFromBaofengExternal;
  }
}
