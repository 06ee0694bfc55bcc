/*
 * Shows the user's tasks by placing a MyTaskFragment, built with false, into a container, and
 * finishes when the title bar image is tapped. Both instance-state callbacks are overridden with
 * empty bodies, so nothing is saved or restored.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrotra.show.R;
import com.valrotra.show.fragment.MyTaskFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

/**
 * 我的任务
 */
public class MyTaskActivity extends HandleFragmentActivity {
    private ImageText titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytask);
        initViews();
    }

    private void initViews() {
        titleBar = (ImageText) findViewById(R.id.cl_mytask_title);
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                finish();
            }
        });
        addTaskFragment();
    }

    private void addTaskFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is added on every onCreate. commitAllowingStateLoss lets the commit go
        // through even after state has been saved, where a plain commit would throw.
        transaction.add(R.id.fl_fragmnet_container, new MyTaskFragment(false));
        //解决Fragment也保存状态在Activity被异常结束时你可以使用commitAllowingStateLoss
        transaction.commitAllowingStateLoss();
    }

    /**
     * No super call means the fragment manager's state is not written to outState. A recreated
     * activity therefore holds only the fragment added in onCreate, not a restored copy as well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Activity被异常结束时，不保存其状态
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不恢复保存的状态
    }
}
