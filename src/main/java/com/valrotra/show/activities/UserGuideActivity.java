/*
 * Shows a single full-screen button built in code; tapping it saves the completion flag in the
 * shared preferences, then posts the switch to the login-type screen.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;

/**
 * The first-run guide: once seen, SplashActivity skips it and the login chooser follows.
 */
public class UserGuideActivity extends HandleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText(R.string.user_guide_start);
        setContentView(start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as the string "true", not a boolean, under user_guide_completed, so any
                // reader must use the same key and compare text.
                MyController.preferences.putString("user_guide_completed", "true");
                postStartActivity(LogInTypeSelecteActivity.class, true);
            }
        });
    }
}
