/*
 * Shows a full-screen, looping headset animation until the device is turned to landscape or the
 * user taps the "enter VR" text; either one opens StartActivity and finishes this screen. A
 * Handler drives the loop: the background hides after the first 21 frames, the animation pauses
 * when all frames have played, and it restarts 600 ms later. The active flag lets the orientation
 * callback open the next screen at most once, and onDestroy stops the animation and clears pending
 * messages.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;

import unnamed.OrientationHelper;

/**
 * 开始页面屏幕选择Activity
 */
public class ScreenOrientationCheckActivity extends HandleActivity implements
        View.OnClickListener {
	
    /**
     * Message codes for the handler: hide the background, pause at the end of a cycle, and restart
     * after the pause.
     */
    private static final int MSG_HIDE_LOGO = 1;
    private static final int MSG_STOP_ANIMATION = 2;
    private static final int MSG_RESTART_ANIMATION = 3;
    private ImageView cardboardView;
    private ImageView cardboardBgView;
    private TextView enterVrView;
    private AnimationDrawable cardboardAnimation;
    private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HIDE_LOGO) {
                    hideBackground();
                } else if (msg.what == MSG_STOP_ANIMATION) {
                    pauseAnimation();
                } else if (msg.what == MSG_RESTART_ANIMATION) {
                    restartAnimation();
                }
            }
        };

    /**
     * Set in onCreate and cleared on the first landscape callback or in onDestroy, so the
     * orientation callback starts StartActivity at most once.
     */
    private boolean active;
    private int totalDuration;
    private int firstPartDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        View view = View.inflate(this, R.layout.screen_orientation_check_activity, null);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(view);
        cardboardView = (ImageView) findViewById(R.id.iv_cardboard);
        cardboardBgView = (ImageView) findViewById(R.id.iv_cardboard_bg);
        enterVrView = (TextView) findViewById(R.id.tv_enter_vr);
        enterVrView.setOnClickListener(this);

        // The drawable must be assigned before computeDurations, because that method reads
        // durations from this field.
        cardboardAnimation = (AnimationDrawable) cardboardView.getDrawable();
        computeDurations(cardboardAnimation);
        cardboardAnimation.start();
        handler.sendEmptyMessageDelayed(MSG_HIDE_LOGO, firstPartDuration);
        handler.sendEmptyMessageDelayed(MSG_STOP_ANIMATION, totalDuration);
        // The "enter VR" text becomes visible 5000 ms after creation, separate from the handler
        // loop.
        MyController.uiHelper.post2MainThreadDelayed(new Runnable() {

                @Override
                public void run() {
                    enterVrView.setVisibility(View.VISIBLE);
                }
            }, 5000);
        listenOrientation();
    }

    /**
     * Sums frame durations in ms: frames 0 to 20 go into firstPartDuration and all frames into
     * totalDuration. For example, 30 frames of 100 ms give 2100 and 3000.
     */
    private void computeDurations(AnimationDrawable animationDrawable) {
        totalDuration = 0;
        firstPartDuration = 0;
        int frameCount = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < frameCount; i++) {
            if (i < 21) {
                firstPartDuration = firstPartDuration +
                                    cardboardAnimation.getDuration(i);
            }

            totalDuration = totalDuration +
                            cardboardAnimation.getDuration(i);
        }
    }

    protected void showBackground() {
        cardboardBgView.setVisibility(View.VISIBLE);
    }

    protected void restartAnimation() {
        cardboardAnimation.start();
        handler.sendEmptyMessageDelayed(MSG_HIDE_LOGO, firstPartDuration);
        handler.sendEmptyMessageDelayed(MSG_STOP_ANIMATION, totalDuration);
    }

    protected void pauseAnimation() {
        cardboardBgView.setVisibility(View.VISIBLE);
        // Pending messages are cleared before the restart is queued, so only one cycle is ever
        // scheduled.
        handler.removeCallbacksAndMessages(null);
        cardboardAnimation.stop();
        handler.sendEmptyMessageDelayed(MSG_RESTART_ANIMATION, 600);
    }

    protected void hideBackground() {
        cardboardBgView.setVisibility(View.INVISIBLE);
    }

    private void listenOrientation() {
        OrientationHelper.listenOrientation(this, new OrientationHelper.OrientationCallback() {

                @Override
                public void onOrientation(int rotation) {
                    // Only the two landscape rotations count; portrait readings are ignored.
                    if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
                        if (active == true) {
                            active = false;
                            Log.e("", "orientationNumber============= " + rotation);
                            openStartActivity();
                        }
                    }

                }
            });
    }

    private void openStartActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (cardboardAnimation.isRunning()) {
            cardboardAnimation.stop();
        }
        // Drops any queued hide, pause or restart message so none of them fires after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enter_vr) {
            openStartActivity();
        }
    }
}
