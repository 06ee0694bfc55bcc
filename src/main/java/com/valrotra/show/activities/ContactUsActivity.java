/*
 * Shows the business, market and anchor contact emails and QQ numbers from the global config, with
 * a back image that returns through toFromActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrotra.show.R;
import com.valrotra.show.model.GlobalConfig;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

/**
 * 联系我们.
 */
public class ContactUsActivity extends HandleActivity {
    private ImageText backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        backButton = (ImageText) findViewById(R.id.cl_contactus_back);
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        final TextView bdEmail = (TextView) findViewById(R.id.tv_bdemail);
        final TextView bdQq = (TextView) findViewById(R.id.tv_bd_qq);
        final TextView marketEmail = (TextView) findViewById(R.id.tv_market_email);
        final TextView marketQq = (TextView) findViewById(R.id.tv_market_qq);
        final TextView anchorEmail = (TextView) findViewById(R.id.tv_anchor_email);
        final TextView anchorQq = (TextView) findViewById(R.id.tv_anchor_qq);
        // When no global config is available, the six text views keep their layout text.
        GlobalConfig globalConfig =  ConfigsManager.getInstance().getGlobalConfig();
        if (globalConfig != null){
            bdEmail.setText(globalConfig.getBdEmail());
            // QQ numbers get a "QQ:" prefix, while emails are shown as they are.
            bdQq.setText("QQ:"+globalConfig.getBdQQ());
            marketEmail.setText(globalConfig.getMarketEmail());
            marketQq.setText("QQ:"+globalConfig.getMarketQQ());
            anchorEmail.setText(globalConfig.getAnchorEmail());
            anchorQq.setText("QQ:"+globalConfig.getAnchorQQ());
        }
    }

}
