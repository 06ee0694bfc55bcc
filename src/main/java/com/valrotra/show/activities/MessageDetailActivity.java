/*
 * Shows the user message list: a title bar whose image closes the screen, with a UserMsgFragment
 * added into the container from onCreate. State saving and restoring are overridden to do nothing,
 * so each creation adds a new fragment rather than restoring one.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrotra.show.R;
import com.valrotra.show.fragment.UserMsgFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.DefaultLoadMoreViewFactory;
import unnamed.EditTextListeners;

public class MessageDetailActivity extends HandleFragmentActivity {
    private ImageText titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        initViews();
    }

    private void initViews() {
        titleBar = (ImageText) findViewById(R.id.cl_mytask_title);
        // The title text comes from a string resource; tapping the title image finishes the
        // activity.
        titleBar.getText().setText(R.string.my_msgdetail_title);
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
        showUserMsgFragment();
    }

    private void showUserMsgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment is built each time, with a default load-more view factory.
        UserMsgFragment fragment = new UserMsgFragment(true, new DefaultLoadMoreViewFactory());
        fragmentTransaction.add(R.id.fl_fragmnet_container, fragment);
        // commitAllowingStateLoss commits even after state has been saved, instead of throwing
        // IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Empty and without a super call, so nothing is saved into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}
