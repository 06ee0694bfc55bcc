/*
 * Fills the activity with a UnityPlayer view and relays lifecycle, configuration and focus changes
 * to it, so the player pauses, resumes and quits with the activity. Key and motion events that
 * reach the activity are injected into the player instead of taking Android's default handling.
 */
package com.valrotra.show;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate and used by every later callback; protected so subclasses can reach the
     * player.
     */
    protected UnityPlayer unityPlayer;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Gives the player an opaque 32-bit surface format.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        unityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Shuts the player down before the activity itself is torn down.
        unityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        unityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        unityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Multiple-key events are injected straight into the player.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or character strings, go straight to
        // the player and skip normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return unityPlayer.injectEvent(event); }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return unityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event) { return unityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) { return unityPlayer.injectEvent(event); }
}
