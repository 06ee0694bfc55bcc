package com.valrotra.show.activities;

import android.os.Bundle;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.UnityPlayerActivity;

import unnamed.ChatFragment;
import unnamed.ShowPlatform;

/**
 * The Unity host: the hall and room scenes run in the player, ChatFragment is its native UI.
 */
public class StartActivity extends UnityPlayerActivity {

    /**
     * True from onStart until onStop, or until onPause of a finishing activity.
     */
    public static boolean isUnityActivityOnStart = false;

    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Platform.getInstance().setStartActivityInstance(this);
        MyController.vrPlugin.setVrMode(true);
        chatFragment = new ChatFragment();
        // Added over android.R.id.content, on top of the Unity view.
        getFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        // commit is asynchronous, so the fragment may not be attached yet when this is set.
        MyController.setNativeUIController(chatFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isUnityActivityOnStart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Unity screen is the top activity while shown: the native UI opens its pages over it.
        ShowPlatform.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the room: down before the screen below restarts, so MainActivity.onRestart does not reopen it.
        if (isFinishing()) {
            isUnityActivityOnStart = false;
        }
        ShowPlatform.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isUnityActivityOnStart = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if still ours: a newer StartActivity may already have registered its own
        // fragment and instance.
        if (MyController.nativeUIController == chatFragment) {
            MyController.nativeUIController = null;
        }
        if (Platform.getInstance().getStartActivityInstance() == this) {
            Platform.getInstance().setStartActivityInstance(null);
        }
        // super runs last, after the static references are dropped.
        super.onDestroy();
    }
}
