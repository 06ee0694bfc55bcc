/*
 * Reads and sets the music stream volume through AudioManager, and screen brightness both as a
 * system setting and as the current window's attribute. setWindowBrightness posts its work to the
 * main thread. There it switches automatic brightness to manual, writes the system value, then
 * applies brightness/255 to the Activity window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class SystemSettingsUtils {

    public static void setMusicVolume(Context context, int volume) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 means no system volume panel appears. Volume is in steps from 0 to
        // getMaxMusicVolume.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.e("----", volume + "");
    }

    public static int getMusicVolume(Context context) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxMusicVolume(Context context) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns 0, which equals SCREEN_BRIGHTNESS_MODE_MANUAL, when the setting cannot be read.
     */
    private static int getBrightnessMode(Context context) {
        int brightnessMode = 0;
        try {
            brightnessMode = Settings.System.getInt(context
                    .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {

        }
        return brightnessMode;
    }

    public static int getBrightness(Context context) {
        // 255, the top of the 0 to 255 range, is returned when the setting cannot be read.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return screenBrightness;
    }

    private static void setBrightnessMode(int mode, Context context) {
        // Unlike setBrightness, a failure here is not caught, so it is thrown out of the posted
        // Runnable on the main thread.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    private static void setBrightness(Context context, int brightness) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWindowBrightness(final Context context,
                                           final int brightness) {
        // Posting to the main looper runs the window change on the UI thread whatever thread calls
        // this. The method returns before the change happens.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Automatic mode is switched to manual first so the system does not keep adjusting
                // brightness over the value written next.
                if (getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, context);
                }
                setBrightness(context, brightness);
                // context must be an Activity. Any other Context throws ClassCastException inside
                // the Runnable.
                Window window = ((Activity) context).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Maps the 0 to 255 setting onto the window's 0 to 1 scale: 128 gives about 0.502,
                // and 255 gives 1.0.
                lp.screenBrightness = (brightness / 255f);
                window.setAttributes(lp);
            }
        });
    }
}
