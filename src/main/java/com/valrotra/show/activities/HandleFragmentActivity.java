/*
 * Base class for fragment activities that runs the shared initialization with a push handler in
 * beforeCreate.
 */
package com.valrotra.show.activities;

import com.valrotra.init.InitHelper;
import com.valrotra.lib.fragment.BaseFragmentActivity;

import unnamed.PushHandleController;

public abstract class HandleFragmentActivity extends BaseFragmentActivity{


    @Override
    public void beforeCreate() {
        InitHelper.init(this, new PushHandleController());
    }
}
