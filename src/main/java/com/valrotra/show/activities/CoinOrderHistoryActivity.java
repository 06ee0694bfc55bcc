/*
 * Hosts the recharge history list: sets the title, lets the back image finish the activity, and
 * adds a CoinOrderHistoryFragment to the container on each create.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrotra.show.R;
import com.valrotra.show.fragment.CoinOrderHistoryFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

/**
 * 充值记录
 */
public class  CoinOrderHistoryActivity extends HandleFragmentActivity {
   private ImageText titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        initViews();
    }
    private void initViews(){
        titleBar = (ImageText)findViewById(R.id.cl_mytask_title);
        titleBar.getText().setText(R.string.my_coinorder_history);
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
               finish();
            }
        });
        showHistoryFragment();
    }
    private void showHistoryFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CoinOrderHistoryFragment fragment = new CoinOrderHistoryFragment(true);
        transaction.add(R.id.fl_fragmnet_container,fragment);
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * With no call to super, no fragment or view state is saved, so a recreated activity adds a
     * single fresh fragment instead of restoring one beside it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    /**
     * Skipping super also skips restoring the view hierarchy state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
