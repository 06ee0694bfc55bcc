/*
 * Hosts the consumption records list in the same layout as the recharge history: the title is set
 * to my_consume_records, the back image finishes the activity, and a ConsumRecordFragment is added
 * to the container.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrotra.show.R;
import com.valrotra.show.fragment.ConsumRecordFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

/**
 *     消费记录
 */
public class ConsumingRecordsActivity extends HandleFragmentActivity {
   private ImageText titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        initViews();
    }
    private void initViews(){
        titleBar = (ImageText)findViewById(R.id.cl_mytask_title);
        titleBar.getText().setText(R.string.my_consume_records);
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
               finish();
            }
        });
        showRecordsFragment();
    }
    private void showRecordsFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // As on the recharge history screen, saved state is discarded below, so a recreated
        // activity does not end up with a duplicate fragment.
        ConsumRecordFragment fragment = new ConsumRecordFragment(true);
        transaction.add(R.id.fl_fragmnet_container,fragment);
        // Allowing state loss keeps the commit from throwing once the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Leaving out super is what discards that state; the view hierarchy state is dropped with it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
