// Stand-in for the Unity engine's player view: there is no engine here. The view stays empty, the
// lifecycle calls do nothing, quit() ends nothing, and every message sent to Unity is recorded.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every UnitySendMessage call as {gameObject, methodName, message}, in order; tests read it. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(ContextWrapper context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + " " + message);
        sentMessages.add(new String[]{gameObject, methodName, message});
    }

    public void quit() {
        kill();
    }

    /** The engine's end of life; the stand-in does not end the process. */
    protected void kill() {
        Log.i("Unity", "kill");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No engine takes the event. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
