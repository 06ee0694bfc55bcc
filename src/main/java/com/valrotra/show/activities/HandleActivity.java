/*
 * Base class for the app's activities. initContext runs shared initialization with a push handler
 * and registers the activity with Platform, and toFromActivity finishes the activity and
 * unregisters it.
 */
package com.valrotra.show.activities;

import com.valrotra.init.InitHelper;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.Platform;

import unnamed.PushHandleController;

public class HandleActivity extends BaseActivity {
    @Override
    public void initContext() {
        InitHelper.init(this, new PushHandleController());

        Platform.getInstance().addActivity(this);
    }

    @Override
    public void toFromActivity() {
        finish();
        Platform.getInstance().removeActivity(this);

    }
}
