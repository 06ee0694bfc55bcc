/*
 * Shows the signed-in user's wealth level and a needed-wealth figure from a fresh server reply.
 * onCreate wires the back button and finds both text views, then calls loadWealthLevel. The views
 * are looked up first because the request's success callback writes into them.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;
import unnamed.UserInfoRequest;
import unnamed.InputValidator;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;

/**
 * 财富等级页面
 */
public class WealthLevelActivity extends HandleActivity {

    private ImageText backView;
    private TextView levelText;
    private TextView distanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth_level);

        backView = (ImageText) findViewById(R.id.cl_wealth_back);
        backView.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        levelText = (TextView) findViewById(R.id.tv_wealth_level_level);
        distanceText = (TextView) findViewById(R.id.tv_wealth_level_distance_tag);
        loadWealthLevel();
    }

    /**
     * Sends the request only when a login_state value is stored and an active user exists. The
     * active user is checked only for null, because the values shown come from the server reply.
     * With no login_state, no request is made and a generic load-failure toast appears.
     */
    private void loadWealthLevel() {
        if (SdkConfigStore.getString(this, "login_state") != null) {
            User user = MyController.baiscData.getActiveUser();
            if (user == null) {
                return;
            }
            new UserInfoRequest() {

                @Override
                protected void onSuccess(Result result) {
                    // The user arrives as the data field of the reply. It is passed to the user
                    // center even when parsing yields null, but the two views change only for a
                    // non-null user.
                    String userInfo = result.getJsonData().getString("data");
                    User user = JSON.parseObject(userInfo, User.class);
                    MyController.userCenter.notifyUserInfo(user);
                    if (user != null) {
                        levelText.setText(ResourceUtils.getFormattedString(R.string.LV1, user.getWealthLevel()));
                        distanceText.setText(ResourceUtils.getFormattedString(R.string.distance_of_the_level, user.getNeedWealth() + ""));
                    }
                }

                @Override
                protected void onFailed(int code, String msg) {
                    // On failure the server message is shown as a toast and is also passed to
                    // handleNotLoggedIn.
                    MyController.uiHelper.showToast(msg);
                    InputValidator.handleNotLoggedIn(msg);
                }
            }.connect();
        } else {
            MyController.uiHelper.showToast(ResourceUtils.getString(R.string.error_get_data_failed));
        }
    }
}
