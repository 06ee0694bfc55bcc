/*
 * Downloads an APK named in the start intent's extras into app-specific external storage, checks
 * it against an optional MD5 and offers to install it. onStartCommand reads the extras and builds
 * an update dialog when the update was started by the user or is forced. It then starts a
 * resumable xUtils download to a temp path. The callbacks rename the finished file, verify it and
 * switch the dialog to its completed state. The static downloading flag keeps a second start from
 * launching a parallel download, and success, failure, unknown-size and onDestroy all clear it.
 */
package com.valrotra.net.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.FileDigest;
import unnamed.ResourceUtils;
import unnamed.ShowPlatform;
import unnamed.UpdateDialog;

public class DownloadService extends Service {

    private final static String TAG = DownloadService.class.getSimpleName();

    /**
     * Process-wide guard against concurrent downloads. onStartCommand tests and sets it, and each
     * terminal callback and onDestroy reset it.
     */
    public static boolean downloading = false;

    /**
     * Appended to the target name while the download runs and stripped on success, so a partial
     * file never carries the final APK name.
     */
    private static final String TEMP_SUFFIX = "temp";

    /**
     * Temp path rebuilt on each start; the success callback reads it back to locate the downloaded
     * file.
     */
    private StringBuffer downloadPath;
    private UpdateDialog updateDialog;

    /**
     * Set only after the file passes the MD5 check. The confirm handler uses it to choose between
     * installing and closing.
     */
    private boolean downloadComplete = false;
    /**
     * Final path without the temp suffix. The success callback sets it, and isApkSafe and
     * installApk read it.
     */
    private String apkPath = "";
    /**
     * Expected MD5 from the start intent; null, empty or the text "null" in any case disables
     * verification.
     */
    private String apkMd5 = "";
    /**
     * Either of these two flags from the intent creates the progress dialog. forceUpdate also
     * keeps the dialog open on install and exits the app when the update is declined.
     */
    private boolean updateByUser;
    private boolean forceUpdate;

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            String path = intent.getStringExtra("path");
            String apkName = intent.getStringExtra("apkName");
            updateByUser = intent.getBooleanExtra("update_by_user", false);
            forceUpdate = intent.getBooleanExtra("force_update", false);

            apkMd5 = intent.getStringExtra("fileMd5");

            // The dialog is created only for user-started or forced updates. Silent updates have
            // no UI, which is why the callbacks check updateDialog for null.
            if (updateByUser || forceUpdate) {
                updateDialog = new UpdateDialog(forceUpdate);

                updateDialog.build(Platform.getInstance().getTopActivity(), new UpdateDialog.UpdateListener() {

                    @Override
                    public void onConfirm() {
                        // Once the download is complete, confirm installs; before that it behaves
                        // like cancel.
                        if (downloadComplete) {
                            if (!forceUpdate) {
                                updateDialog.dismiss();
                            }
                            installApk();
                            downloading = false;
                        } else  {
                            updateDialog.dismiss();
                            if (forceUpdate) {
                                // Declining a forced update tears the app down: the platform is
                                // released, all activities are closed, then the process exits.
                                ShowPlatform.release();
                                Platform.getInstance().closeAllActivity();
                                System.exit(0);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        updateDialog.dismiss();
                        if (forceUpdate) {
                            ShowPlatform.release();
                            Platform.getInstance().closeAllActivity();
                            System.exit(0);
                        }
                    }
                });
            }

            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // there is nowhere to write, so the service stops.
            File file = getExternalFilesDir(null);
            if (file == null) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            // Example: files dir .../files and apkName app.apk give .../files/app.apktemp.
            downloadPath = new StringBuffer();
            downloadPath.append(file.getPath())
                    .append("/")
                    .append(apkName)
                    .append(TEMP_SUFFIX);

            // Without a URL nothing is downloaded, and the dialog, though built, is not shown.
            if (path != null) {

                if (updateByUser || forceUpdate) {
                    // The dialog is shown before the downloading check, so a repeated start still
                    // opens one. Running callbacks read the updateDialog field, so they drive the
                    // newest dialog.
                    updateDialog.show();
                }

                if (!downloading) {

                    // Set before the request starts, so a start arriving meanwhile skips this
                    // block.
                    downloading = true;
                    downloadComplete = false;

                    HttpUtils httpUtils = new HttpUtils();

                    // auto-resume enabled; no auto-rename, so the file stays at downloadPath
                    httpUtils.download(path, downloadPath.toString(), true, false, new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {

                            // strip the temp suffix once the download is complete
                            File tempFile = new File(downloadPath.toString());
                            // Drops the last four characters, so .../app.apktemp becomes
                            // .../app.apk.
                            apkPath = tempFile.getPath().substring(0, tempFile.getPath().length() - TEMP_SUFFIX.length());
                            tempFile.renameTo(new File(apkPath));
                            downloading = false;
                            stopSelf();

                            // On a mismatch, isApkSafe has already deleted the file and reported
                            // the event.
                            if (!isApkSafe()) {
                                MyController.uiHelper.showToast(R.string.loaded_apk_file_not_safe);
                                stopSelf();
                                downloading = false;
                            } else {
                                downloadComplete = true;

                                // With a dialog, the user triggers installation from it; without
                                // one, nothing is installed automatically.
                                if (updateDialog != null) {
                                    updateDialog.setCancelButtonText(R.string.down_load_compelet);
                                } else {
                                    stopSelf();
                                    downloading = false;
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            stopSelf();
                            downloading = false;
                            downloadComplete = false;
                            // The network toast appears only for updates that have a dialog.
                            if (updateDialog != null) {
                                MyController.uiHelper.showToast(R.string.network_not_available);
                            }

                            if (e != null) {

                                Map<String, String> map = new HashMap<>();
                                map.put("PATH", path);
                                map.put("arg1", ""+s);
                                map.put("Exception", e.getMessage());

                                reportEvent("onFailure", map);
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // A total of -1 means the content length is unknown. That download is
                            // abandoned and reported instead of showing progress.
                            if (total == -1) {
                                stopSelf();
                                downloading = false;
                                downloadComplete = false;

                                Map<String, String> map = new HashMap<>();
                                map.put("TOTAL", "" + total);
                                map.put("CURRENT", "" + current);
                                map.put("ISUPLOADING", String.valueOf(isUploading));

                                reportEvent("onLoading", map);
                            } else {
                                if (updateDialog != null) {
                                    // The percentage is computed in long arithmetic before the
                                    // cast, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                                    updateDialog.setProgress((int) ((current * 100l) / total));
                                }
                            }
                        }
                    });
                }
            }

        } else {
            stopSelf();
            downloading = false;
            downloadComplete = false;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    // A missing or "null" server MD5 skips the check.
    private boolean isApkSafe() {
        // Returns true unless a server MD5 is present and differs from the file's by exact string
        // match. On a mismatch it deletes the file and reports paths and both hashes.
        boolean isSafe = true;
        if (!TextUtils.isEmpty(apkMd5) && !apkMd5.toLowerCase().equals("null")) {

            String clientMd5 = FileDigest.fileMd5(apkPath);
            if (!apkMd5.equals(clientMd5)) {
                File file = new File(apkPath);
                if (file.exists()) {
                    file.delete();
                }

                Map<String, String> map = new HashMap<>();
                map.put("PATH", apkPath);
                map.put("CLIENT_MD5", clientMd5);
                map.put("SERVER_MD5", apkMd5);

                reportEvent("APK_NOT_SAFE", map);

                isSafe = false;
            }
        }
        return isSafe;
    }

    /**
     * Tags the event as 2D_DOWNLOADSERVICE_ plus the key and sends it with the device udid. Any
     * Throwable is printed and swallowed, so reporting cannot interrupt the download flow.
     */
    private void reportEvent(String eventKey, Map<String, String> params) {

        try {
            String error_tag = ResourceUtils.replaceArgs("2D_DOWNLOADSERVICE_$0", eventKey);
            VrHelper.onEvent(error_tag, MyController.devicePrivacy.udid, params);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Opens the system installer through ACTION_VIEW with the package-archive MIME type. NEW_TASK
     * is required because the activity is started from a Service context.
     */
    protected void installApk() {
        File apkFile = new File(apkPath);

        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");

            startActivity(intent);
        } else {
            MyController.uiHelper.showToast(R.string.apk_file_down_load_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the guard so a later start can download again even if this download was cut off.
        downloading = false;
    }
}
