/*
 * Shows the active user's nickname and avatar, with items that open the avatar and nickname
 * editors. The data is read again in onResume, so the changes show when an editor returns. The
 * avatar comes from the local file stored by ClipImageActivity while "hasModify" is "yes" and that
 * file exists; otherwise ImageLoader loads it from the URL.
 */
package com.valrotra.show.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.TextImageImage;
import com.valrotra.showuilib.ui.custom.TextTextImage;

import java.io.File;

import unnamed.ApiUrls;
import unnamed.EditTextListeners;
import unnamed.SdkConfigStore;

/**
 * 编辑个人信息
 */
public class EditProfileActivity extends HandleActivity {
    private ImageText titleBar;
    private TextImageImage headPortraitItem;
    private TextTextImage nicknameItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        titleBar = (ImageText) findViewById(R.id.cl_edit_profile_title);
        headPortraitItem = (TextImageImage) findViewById(R.id.cl_edit_profile_head_portrait);
        headPortraitItem.setCoverVisible(true);
        nicknameItem = (TextTextImage) findViewById(R.id.cl_edit_profile_nickname);
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        headPortraitItem.setOnImagetwoClickListener(new EditTextListeners.ImageTwoClickListener() {
            @Override
            public void onImageTwoClick(View v) {
                BaseActivity.postStartActivity(ModifyHeadPortraitActivity.class);
            }
        });
        nicknameItem.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                BaseActivity.postStartActivity(ModifyNicknameActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here makes the edits made in the avatar or nickname screens show on return.
        updateData();
    }

    private void updateData() {
         User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            Log.e("Excute", "--->>>Excute");
            nicknameItem.setSecondText(user.getNickName());
            ImageView imageView = headPortraitItem.getRightImageView();
            // With a null or empty picture, the image view keeps whatever it already shows.
            if (!TextUtils.isEmpty(user.getPic())) {
                String pic = "";
                // Values starting with "http", https included, are used as they are; others are
                // prefixed with the web base URL, e.g. "/a.jpg" becomes that base plus "/a.jpg".
                if (user.getPic().startsWith("http")){
                    pic = user.getPic();
                }else {
                    pic = ApiUrls.getWebBaseUrl() + user.getPic();
                }
                // ClipImageActivity sets "yes" once an upload starts and "no" on the server's
                // answer, so the local file is shown only in between.
                if ("yes".equals(SdkConfigStore.getStringOrDefault(this,"hasModify",""))) {
                    Log.e("EditProfileActivity","=====localPath:"+SdkConfigStore.getStringOrDefault(this,"localPath",""));
                    File file = new File(SdkConfigStore.getStringOrDefault(this,"localPath",""));
                    // If the stored local file is gone, the server URL is used instead.
                    if (file.exists()) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(SdkConfigStore.getStringOrDefault(this,"localPath","")));
                    } else {
                        ImageLoader.getInstance().displayImage(pic, imageView);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(pic,imageView);
                }
                Log.e("EditProfileActivity","=====headImageUrl:"+pic);
            }
        }
    }

}
