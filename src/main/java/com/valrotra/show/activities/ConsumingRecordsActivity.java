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
        // Unlike the recharge history screen, this one does not override state saving, so a
        // recreated activity may restore the old fragment and also add a new one.
        ConsumRecordFragment fragment = new ConsumRecordFragment(true);
        transaction.add(R.id.fl_fragmnet_container,fragment);
        transaction.commitAllowingStateLoss();
    }
}
