package com.valrotra.show.activities;

import com.valrotra.lib.fragment.BaseFragmentActivity;

import unnamed.SdkInitializer;

/**
 * Fragment-activity base; SDK setup runs before creation.
 */
public abstract class HandleFragmentActivity extends BaseFragmentActivity{


    @Override
    public void beforeCreate() {
        SdkInitializer.init(this);
    }
}
