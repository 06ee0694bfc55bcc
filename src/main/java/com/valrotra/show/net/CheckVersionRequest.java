/*
 * Checks the server for a newer app version and, when one is found, guides the user to update in
 * one of two ways. The first way opens a per-channel store link from the global config. The second
 * installs an APK already saved under the app's external files directory if its MD5 matches the
 * response, and otherwise downloads it through DownloadService. onSuccess parses the response,
 * sets the static force flag and the expected MD5, then picks the store path or the APK path. The
 * static dialog list is shared by all instances, so each new prompt first dismisses any earlier
 * ones. When the update is forced, closing a prompt releases the platform, closes every activity
 * and exits the process.
 */
package com.valrotra.show.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.Version;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.utils.Utility;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.R;
import com.valrotra.show.model.GlobalConfig;
import com.valrotra.show.modules.ConfigsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppInstallDialog;
import unnamed.ApiPaths;
import unnamed.ApiUrls;
import unnamed.BaseApiRequest;
import unnamed.ResourceUtils;
import unnamed.ShowPlatform;
import unnamed.UpdateDialog;

/*******************************************************************************
 *	检查最新版本：按渠道配置跳转应用商店，或者安装/下载新的apk
 ********************************************************************************/
public class CheckVersionRequest extends BaseApiRequest {
    private CheckVersionListener mListener;
    /**
     * True when the user started the check; then up-to-date and error results are shown as toasts,
     * and a missing APK brings up a prompt instead of a silent wifi-only download.
     */
    private boolean bUpdateByUser = false;
    /**
     * Expected APK hash from the last successful response; null or blank makes every saved file
     * fail the check in matchesFileMd5.
     */
    private String mfileMd5;
    /**
     * Static and read by the button listeners when they are clicked, so the value from the latest
     * response decides whether closing a dialog exits the app.
     */
    public static boolean isForceUpdate = false;
    /**
     * Holds dialogs shown by any instance so that closeAllDlg can dismiss them all at once.
     */
    private static List<Dialog> dlgList = new ArrayList<Dialog>();
    /**
     * The listeners dismiss whatever this field holds when they run, not the dialog they were
     * created with.
     */
    private AppInstallDialog dlg;

    public boolean isbUpdateByUser() {
        return bUpdateByUser;
    }

    public void setbUpdateByUser(boolean bUpdateByUser) {
        this.bUpdateByUser = bUpdateByUser;
    }

    public interface CheckVersionListener {
        void onVersion(Version version);

        void onMessage(String str);
    }

    /**
     * Builds the address from the server base URL plus the version-check path and turns off the
     * progress dialog for this request.
     */
    public CheckVersionRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.versionCheckPath);

        registerResponse();
        enableProgressDialog(false);
    }

    public void setCheckVersionListener(CheckVersionListener listener) {
        this.mListener = listener;
    }

    /**
     * Assumes jumpList holds an entry for the current channel, which onSuccess checks before
     * calling. Nothing is shown when there is no top activity, and when the update is not forced
     * onClose does nothing here.
     */
    protected void updateAppByJump(final Version version, Map<String, String> jumpList) {
        String channel = MyController.channelId;
        final String url =  jumpList.get(channel);
        final Activity activity = Platform.getInstance().getTopActivity();

        if(null != activity){
            // Clears both kinds of update dialog so that only this prompt stays on screen.
            UpdateDialog.dismissAll();
            closeAllDlg();
            dlg = new AppInstallDialog(Platform.getInstance().getTopActivity(), new AppInstallDialog.AppInstallListener() {
                @Override
                public void onClose(View view) {
                    if(isForceUpdate){
                        dlg.dismiss();
                        dlgList.remove(dlg);
                        ShowPlatform.release();
                        Platform.getInstance().closeAllActivity();
                        System.exit(0);
                    }
                }

                @Override
                public void onUpdate(View view) {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                    // Opens the channel's URL with ACTION_VIEW from the activity captured when the
                    // dialog was built.
                    Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    activity.startActivity(intent);
                }
            });
            dlgList.add(dlg);
            dlg.setTitle(getUpgradeTitle(version));
            dlg.setMessage("" + version.getContent());
            dlg.show();
        }
     }

     /**
      * Builds the file name from the channel and version; for example, channel "abc" and version
      * "2.1.0" give "xhx_abc_2.1.0.apk". Nothing happens when the external files directory is
      * null.
      */
     protected  void updateAppByApk(final Version version){
         StringBuffer sb = new StringBuffer();
         sb.append("xhx_");
         sb.append(MyController.channelId+"_");
         sb.append(version.getVersion());
         sb.append(".apk");
         String filePath = "";
         File files = Platform.getInstance().getContext().getExternalFilesDir(null);
         if(files != null){
             filePath = files.getPath();
             final String path = filePath + "/" + sb;
             File apkFile = new File(path);
             // A file that is missing or fails the hash check, such as a partial download, falls
             // through to the download branch.
             if (apkFile.exists() && matchesFileMd5(apkFile)) {
                 installApp(version,path,apkFile);
             } else {
                 Log.e("CheckVersionRequest","===latest app not exist:"+isForceUpdate);
                 // User-started or forced checks get a prompt; otherwise a background download
                 // starts only when none is running and the network reports "wifi".
                 if(bUpdateByUser || isForceUpdate) {
                     activeUpdate(version, sb);
                 }else {
                     if(!DownloadService.downloading){
                         if(Utility.getNetWork().equals("wifi")){
                             startDownloadService(sb,bUpdateByUser,mfileMd5);
                         }
                     }
                 }
             }
         }
     }

    @Override
    protected void onSuccess(Result result) {
        try {
            // Any failure while parsing, including a missing data object or a null force flag, is
            // caught below and only printed.
            Version version = JSON.parseObject(result.getJsonData().getJSONObject("data").toString(), Version.class);
            // Only the exact string "true" marks a forced update.
            isForceUpdate = version.getForceUpdate().equals("true");
            mfileMd5 = version.getFileMd5();
            // An update needs both a different name and a strictly higher code: local code 10
            // against server code 11 updates, but server code 10 with a new name does not.
            if (version != null && !MyController.versionName.equals(version.getVersion()) && MyController.versionCode < version.getVersionCode()) {
                GlobalConfig globalConfig = ConfigsManager.getInstance().getGlobalConfig();
                if(globalConfig != null){
                    Map<String,String> jumplList = globalConfig.getJump2Store();
                    // The store link is used only when the config has an entry for this channel; a
                    // missing config or entry falls back to the APK path.
                    if(jumplList != null && jumplList.containsKey(MyController.channelId) ){
                        updateAppByJump(version,jumplList);
                    }else {
                        updateAppByApk(version);
                    }
                }else {
                    updateAppByApk(version);
                }
            }else {
                if (bUpdateByUser) {
                    MyController.uiHelper.showToast(R.string.current_is_newest);
                }
            }
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }

    /**
     * Reads the file in 8 KB chunks into an MD5 digest and compares the hex result with the
     * trimmed expected value, ignoring case. Returns false on any exception.
     */
    private boolean matchesFileMd5(File file) {
        if (mfileMd5 == null || mfileMd5.trim().length() == 0) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and using %02x gives two digits per byte, so leading zeros are
                // kept and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(mfileMd5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Shows the install prompt for an APK already on disk and records an analytics event when it
     * opens and on each button, along with the force flag.
     */
    private void installApp(Version version,final String path,File apkFile) {
        Log.e("CheckVersionRequest", "===latest app exist:" + apkFile.getPath());
        StringBuffer sBuff = new StringBuffer()
                .append(Platform.getInstance().getContext().getResources().getString(R.string.dialog_title_discover_version))
                .append("   ");
        sBuff.append(version.getVersion());
        closeAllDlg();
        UpdateDialog.dismissAll();
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0", ResourceUtils.getString(R.string.dialog_title_discover_version)),String.valueOf(isForceUpdate));
        dlg = new AppInstallDialog(Platform.getInstance().getTopActivity(), new AppInstallDialog.AppInstallListener() {
            @Override
            public void onUpdate(View view) {
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.dialog_title_discover_version),
                        ResourceUtils.getString(R.string.dialog_confirm)),String.valueOf(isForceUpdate));
                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("file://" + path);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
                Platform.getInstance().getContext().startActivity(i);
                Log.e("CheckVersionRequest", "===开始安装......");
            }

            @Override
            public void onClose(View view) {
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                        ResourceUtils.getString(R.string.dialog_title_discover_version),
                        ResourceUtils.getString(R.string.dialog_cancle)),String.valueOf(isForceUpdate));
                if (isForceUpdate) {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                    ShowPlatform.release();
                    Platform.getInstance().closeAllActivity();
                    System.exit(0);
                } else {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                }
            }
        });
        dlg.setTitle(sBuff);
        dlg.setMessage("" + version.getContent());
        dlg.show();
       dlgList.add(dlg);
    }

    /**
     * Dismisses only dialogs that are still showing, but clears every entry, so stale ones are
     * dropped too.
     */
    public static void closeAllDlg(){
        Log.e("CheckVersionRequest","===close dlg size ="+dlgList.size());
        if(dlgList != null && dlgList.size() > 0){
            for(Dialog dialog : dlgList){
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Log.e("CheckVersionRequest","===close dlg");
            }
            dlgList.clear();
        }
    }

    protected String getUpgradeTitle(Version version) {
        StringBuffer sBuff = new StringBuffer()
                .append(ResourceUtils.getString(R.string.dialog_title_discover_version))
                .append("   ");
        sBuff.append(version.getVersion());

        return sBuff.toString();
    }

    /**
     * Reads the force flag from the response again, then offers a download. Update downloads at
     * once on wifi; on any other network it asks first, and refusing a forced update exits the
     * app.
     */
    private void activeUpdate(final Version version, final StringBuffer apkName) {
        isForceUpdate = version.getForceUpdate().equals("true");
        UpdateDialog.dismissAll();
        closeAllDlg();
        dlg = new AppInstallDialog(Platform.getInstance().getTopActivity(), new AppInstallDialog.AppInstallListener() {
            @Override
            public void onClose(View view) {
                if (isForceUpdate) {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                    ShowPlatform.release();
                    Platform.getInstance().closeAllActivity();
                    System.exit(0);
                } else {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                }
            }

            @Override
            public void onUpdate(View view) {
                dlg.dismiss();
                dlgList.remove(dlg);
                if (Utility.getNetWork().equals("wifi")) {
                    startDownloadService(apkName, bUpdateByUser, mfileMd5);
                } else {
                    // Built as non-cancelable so that back or an outside touch can't skip the
                    // choice.
                    new AlertDialog.Builder(Platform.getInstance().getTopActivity())
                            .setTitle("")
                            .setMessage(R.string.down_load_enquire_not_wifi)
                            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startDownloadService(apkName, bUpdateByUser, mfileMd5);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isForceUpdate) {
                                        ShowPlatform.release();
                                        Platform.getInstance().closeAllActivity();
                                        System.exit(0);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create().show();
                }
            }
        });
        dlgList.add(dlg);
            dlg.setTitle(getUpgradeTitle(version));
            dlg.setMessage("" + version.getContent());
            dlg.show();
    }

    /**
     * The download URL is the server base plus the download path plus "?channel=<id>". The force
     * flag is read from the static field rather than passed in, and the service is started from
     * the top activity.
     */
    private void startDownloadService(StringBuffer apkName, boolean bUpdateByUser, String fileMd5) {
        Intent  downloadService = new Intent(Platform.getInstance().getContext(), DownloadService.class);
        StringBuffer path = new StringBuffer();
        path.append(ApiUrls.getShowServerUrl()+ ApiPaths.versionDownloadPath).append("?channel=").append(MyController.channelId);
        downloadService.putExtra("path",path.toString());
        downloadService.putExtra("apkName",apkName.toString());
        downloadService.putExtra("update_by_user",bUpdateByUser);
        downloadService.putExtra("force_update",isForceUpdate);
        downloadService.putExtra("fileMd5",fileMd5);
        Platform.getInstance().getTopActivity().startService(downloadService);
    }

    @Override
    protected void onFailed(int errorCode, String data) {
        Log.e("Show", data);
        // The failure data is always logged, but it is shown to the user only when the user
        // started the check.
        if (bUpdateByUser) {
            MyController.uiHelper.showToast(data);
        }
    }
}
