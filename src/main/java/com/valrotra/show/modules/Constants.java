/*
 * Shared host names and flags held as mutable statics; DataManager.debug returns DEBUG and
 * ShowHelper.enterUnityFromPlugin returns isFromBaoFengPlugin.
 */
package com.valrotra.show.modules;

public class Constants {
  public static String DEBUG_IP = "test.service.liveshow.example";
  public static String NORMAL_IP = "service.liveshow.example";
  public static String NORMAL_RESOURCE_IP="image.qn.liveshow.example";
  public static String DEBUG_RESOURCE_IP = "testimage.qn.liveshow.example";

  public static boolean DEBUG = false;
  public static String TAG = "liveshowvr";
  public static boolean isFromBaoFengPlugin = false;
}
