/*
 * Copies bundled effect assets into the app's external files directory, gated by a version number
 * kept in SdkConfigStore. copyFiles and directCopyFiles both compare the stored
 * currentLocalVertion with the one in the config.json asset and copy only when the asset's number
 * is higher. copyFilesInternal writes each mapped asset to SpecialEffectsBundle under its number
 * and one atlas to PresentBundle. Only copyFiles sets resDone, notifies the ResCopyListener and
 * raises the flag read by copyEnd().
 */
package com.valrotra.show.modules;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.Platform;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.IoUtils;
import unnamed.SdkConfigStore;

public class ResourceManager {
  public interface ResCopyListener {
    void onResCopyDone();
  }

  private static ResourceManager instance = new ResourceManager();
  /**
   * Maps each asset path to the number used as its file name in SpecialEffectsBundle; for example
   * Android/flower.unity3d is written as 7.unity3d.
   */
  private Map<String, Integer> effectLocalName = new HashMap<String, Integer>();
  /**
   * Set true by copyFiles once resources are current, whether copied now or already up to date;
   * only the constructor sets it false.
   */
  private boolean resDone;
  private ResCopyListener resCopyListener;
  /**
   * False while copyFiles runs and true after it ends, even when it caught an error; false before
   * the first call.
   */
  private boolean copyEnd;

  /**
   * Each entry added here is copied by copyFilesInternal on the next version bump; keys must be
   * paths inside the APK assets.
   */
  public ResourceManager() {
    effectLocalName.put("Android/bag.unity3d", 12);
    effectLocalName.put("Android/Car.unity3d", 15);
    effectLocalName.put("Android/Channel.unity3d", 11);
    effectLocalName.put("Android/Crystalshoe.unity3d", 13);
    effectLocalName.put("Android/fireworks.unity3d", 16);
    effectLocalName.put("Android/Goddesscrown.unity3d", 18);
    effectLocalName.put("Android/OceanStar.unity3d", 17);
    effectLocalName.put("Android/ring.unity3d", 14);
    effectLocalName.put("Android/Cucumber.unity3d", 19);
    effectLocalName.put("Android/flower.unity3d", 7);
    effectLocalName.put("Android/kiss.unity3d", 0);
    effectLocalName.put("Android/Lollipop.unity3d", 2);
    effectLocalName.put("Android/NewYear.unity3d", 21);
    effectLocalName.put("Android/SpringFestival.unity3d", 22);
    effectLocalName.put("Android/RedEnvelope.unity3d", 8);

    resDone = false;
  }

  public boolean isResDone() {
    return resDone;
  }

  public boolean copyEnd() {
    return copyEnd;
  }


  public static ResourceManager getInstance() {
    return instance;
  }

  /**
   * Does nothing when externalFile is null. A failed copy of one bundle is logged and the loop
   * moves on; true only when every bundle was copied.
   */
  private boolean copyFilesInternal(Context context, File externalFile) {
    boolean copied = externalFile != null;
    if (externalFile != null) {
      Log.e(Constants.TAG, "externalFile path..." + externalFile.getAbsolutePath());

      // mkdir creates only the last folder, so externalFile itself must already exist.
      File presentFolder = new File(externalFile.getAbsolutePath() + "/PresentBundle/");
      if (!presentFolder.exists()) {
        presentFolder.mkdir();
      }
      File specialFolder = new File(externalFile.getAbsolutePath() + "/SpecialEffectsBundle/");
      if (!specialFolder.exists()) {
        specialFolder.mkdir();
      }

      Iterator<Map.Entry<String, Integer>> iter = effectLocalName.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<String, Integer> entry = iter.next();
        String fileName = entry.getKey();
        Integer locaListIndex = entry.getValue();
        Log.e(Constants.TAG, fileName + "->" + specialFolder.getAbsolutePath() + "/" + locaListIndex + ".unity3d");
        // For Android/ring.unity3d with number 14 this gives
        // <external>/SpecialEffectsBundle/14.unity3d; HashMap iteration means bundles are copied
        // in no fixed order.
        String destPath = specialFolder.getAbsolutePath() + "/" + locaListIndex + ".unity3d";
        try {
          IoUtils.copyAsset(context, fileName, destPath);
        } catch (IOException e) {
          e.printStackTrace();
          copied = false;
        }
      }

      try {
        // The atlas goes to PresentBundle under the fixed name presentAtlas.unity3d, apart from
        // the numbered effect files.
        IoUtils.copyAsset(context, "Android/PresentAtlasPrefabCurrent.unity3d", presentFolder.getAbsolutePath() + "/presentAtlas.unity3d");
      } catch (IOException e) {
        e.printStackTrace();
        copied = false;
      }
    }
    return copied;
  }

  /**
   * Same version check and copy as copyFiles, but resDone, copyEnd and the listener stay
   * untouched, and exceptions from reading or parsing config.json reach the caller.
   */
  public void directCopyFiles() {
    Context context = Platform.getInstance().getApplicationContext();
    // -1 when nothing is stored yet, so any asset version of 0 or more triggers a first copy.
    int currentLocalVertionLocal = SdkConfigStore.getInt("currentLocalVertion", -1);
    int totalVetsionLocal = SdkConfigStore.getInt("totalVetsionLocal", -1);

    String content = IoUtils.readAssetText(context, "config.json");
    Log.e("ResourceManager",content+currentLocalVertionLocal+","+totalVetsionLocal);
    JSONObject configJson = JSONObject.parseObject(content);
    Log.e("local", "" + configJson.toJSONString());
    // Without this key nothing is copied or stored.
    if (configJson.containsKey("currentLocalVertion")) {
      int currentLocalVertionNet = configJson.getIntValue("currentLocalVertion");
      // totalVetsionLocal is stored alongside but never compared.
      int totalVetsionNet = configJson.getIntValue("totalVetsionLocal");
      Log.e("local", currentLocalVertionNet + "," + totalVetsionNet);
      // Stored 3 with asset 4 copies; stored 4 with asset 4 skips.
      if (currentLocalVertionLocal < currentLocalVertionNet) {
        File externalFile = context.getExternalFilesDir(null);
        if (externalFile != null && copyFilesInternal(context, externalFile)) {
          // Versions are stored only after every bundle is copied, so no external storage or a
          // failed copy means a retry next time.
          SdkConfigStore.putInt("currentLocalVertion", currentLocalVertionNet);
          SdkConfigStore.putInt("totalVetsionLocal", totalVetsionNet);
        }
      }
    }
  }

  public void copyFiles() {
    // Cleared first so copyEnd() reports false while this runs.
    this.copyEnd = false;
    Context context = Platform.getInstance().getApplicationContext();
    try {
      int currentLocalVertionLocal = SdkConfigStore.getInt("currentLocalVertion", -1);
      int totalVetsionLocal = SdkConfigStore.getInt("totalVetsionLocal", -1);

      String content = IoUtils.readAssetText(context, "config.json");
      Log.e("ResourceManager",content+currentLocalVertionLocal+","+totalVetsionLocal);
      JSONObject configJson = JSONObject.parseObject(content);
      Log.e("local", "" + configJson.toJSONString());
      // Without the key, copyFiles ends with copyEnd true, resDone unchanged and no listener call.
      if (configJson.containsKey("currentLocalVertion")) {
        int currentLocalVertionNet = configJson.getIntValue("currentLocalVertion");
        int totalVetsionNet = configJson.getIntValue("totalVetsionLocal");
        Log.e("local", currentLocalVertionNet + "," + totalVetsionNet);
        if (currentLocalVertionLocal < currentLocalVertionNet) {
          File externalFile = context.getExternalFilesDir(null);
          // With no external files directory or a failed copy, neither resDone nor the listener is set.
          if (externalFile != null && copyFilesInternal(context, externalFile)) {
            SdkConfigStore.putInt("currentLocalVertion", currentLocalVertionNet);
            SdkConfigStore.putInt("totalVetsionLocal", totalVetsionNet);
            resDone = true;
            if (resCopyListener != null) {
              resCopyListener.onResCopyDone();
            }
          }
        } else {
          // The stored version already matches or passes the asset's, so nothing is copied,
          // resources count as ready and the listener fires at once.
          resDone = true;
          if (resCopyListener != null) {
            resCopyListener.onResCopyDone();
          }
        }
      }

    } catch (Throwable e) {
      // Any error, including a missing or malformed config.json, is only printed; copyEnd is still
      // set below.
      e.printStackTrace();
    }
    copyEnd = true;
  }

  /**
   * The listener is called on the thread running copyFiles, and only if it is set before that call
   * finishes; a listener set afterwards gets no call.
   */
  public void setResCopyListener(ResCopyListener resCopyListener) {
    this.resCopyListener = resCopyListener;
  }
}
