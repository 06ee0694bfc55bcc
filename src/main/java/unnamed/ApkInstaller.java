/*
 * Opens the system package installer for an APK file path, but only while a call counter stored
 * through SdkConfigStore under "installCount" is still low. The counter is set to "1" when it is
 * absent and is incremented and saved on every call. The launch decision uses the value read
 * before that increment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class ApkInstaller {
    public static boolean installApk(Context con, String apkPath) {
        File apkFile = new File(apkPath);
        String installCount = SdkConfigStore.getString(con, "installCount");
        if (installCount == null) {
            SdkConfigStore.putString(con, "installCount", "1");
            installCount = SdkConfigStore.getString(con, "installCount");
        }

        int newinstallCount = Integer.parseInt(SdkConfigStore.getString(con,
                "installCount"));
        newinstallCount += 1;
        SdkConfigStore.putString(con, "installCount", newinstallCount + "");
        Log.e("InstallUtil", "installCount " + newinstallCount);
        // The check uses the value from before the increment. The first call reads 1 and stores 2,
        // the second reads 2 and stores 3, and the third reads 3. So only the first two calls
        // start the installer and return true. Later calls return false, and the counter keeps
        // growing.
        if (Integer.parseInt(installCount) >= 3) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            // startActivity from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent);
            return true;
        }
    }
}
