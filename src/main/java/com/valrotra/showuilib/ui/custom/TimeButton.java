/*
 * Countdown button: start disables it and shows the remaining seconds followed by textAfter, once
 * a second, until the count runs out, then re-enables it with textBefore. A java.util.Timer thread
 * only posts empty messages; the Handler, bound to the thread that builds the view, makes every
 * text, background and counter change. saveState and restoreState carry a running countdown across
 * teardown by keeping the remaining time with a wall-clock stamp in savedState.
 */
package com.valrotra.showuilib.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.R;

public class TimeButton extends Button implements View.OnClickListener {

	private static String TAG = "TimeButton";

	private Timer timer;
    private TimerTask timerTask;
	private long millisRemaining;
	/**
	 * Default length of two minutes; initTimer copies it, so setDurationMills affects only the
	 * next start.
	 */
	private long durationMillis = 120000L;

	private String textAfter = "";
	private String textBefore = "";
	private final String timeKey = "time";
	private final String ctimeKey = "ctime";
	private OnClickListener clickListener;

	Map<String, Long> savedState = new HashMap<>();

	/**
	 * Trace with 120000: the ticks show 120, 119, … 0, and the tick that shows 0 drops the counter
	 * to -1000, which restores the idle text and background and stops the timer.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setText(millisRemaining / 1000 + textAfter);
            setBackgroundResource(R.drawable.register_code_pressed);
			millisRemaining -= 1000;
			if (millisRemaining < 0) {
				setEnabled(true);
				setText(textBefore);
				setBackgroundResource(R.drawable.register_code_unpressed);
				cancelTimer();
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
		initView();
	}

	public TimeButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		initView();
	}

	private void initView() {
		setBackgroundResource(R.drawable.register_code_unpressed);
		setTextColor(getResources().getColor(R.color.white));
		setSingleLine(true);
		textAfter = getResources().getString(R.string.time_button_textafter);
		textBefore = getResources().getString(R.string.time_button_textbefor);
	}

	private void initTimer() {

		millisRemaining = durationMillis;

		timer = new Timer();

		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
	}

	private void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The constructors pass this, which lands here and is registered with the View; any other
        // listener is only stored and called from onClick, so the button keeps the View-level
        // listener slot.
        if (onClickListener instanceof TimeButton) {
            super.setOnClickListener(onClickListener);
        } else {
            this.clickListener = onClickListener;
        }
    }

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
            Log.e("TimeButton Click","TimeButton Click is Excute");
            clickListener.onClick(v);
		}
	}

	public void start(){

		initTimer();

		// Shown right away so the label changes before the first tick arrives; the delay-0
		// schedule then shows the same value once more.
		setText(millisRemaining / 1000 + textAfter);

		setEnabled(false);

		timer.schedule(timerTask, 0, 1000);
	}

	public void saveState() {
		if (savedState == null) {
			savedState = new HashMap<>();
		}
		savedState.put(timeKey, millisRemaining);
		savedState.put(ctimeKey, System.currentTimeMillis());

		cancelTimer();

		Log.e(TAG, "onDestroy");
	}

	public void restoreState(Bundle bundle) {
		Log.e(TAG, "" + savedState);
		if (savedState != null && savedState.size() > 0) {
			// Time still left, as a negative number: 60000 ms saved at T and restored at T+15000
			// gives 15000 - 60000 = -45000, so the countdown resumes at 45 seconds; a positive
			// diff means it would already have ended, and nothing restarts.
			long diff = System.currentTimeMillis() - savedState.get(ctimeKey) - savedState.get(timeKey);
			// Cleared so a second restore without a new save does nothing.
			savedState.clear();
			if (diff <= 0) {

				initTimer();
				millisRemaining = Math.abs(diff);
				timer.schedule(timerTask, 0, 1000);
				setText(millisRemaining / 1000 + textAfter);
				setEnabled(false);
			}
		}
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(this.textBefore);
		return this;
	}

	public TimeButton setDurationMills(long millis) {
		this.durationMillis = millis;
		return this;
	}
}
