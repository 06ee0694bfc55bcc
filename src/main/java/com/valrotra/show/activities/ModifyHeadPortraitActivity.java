/*
 * Lets the user replace their avatar from the gallery or a new camera photo. onCreate prepares
 * temp file paths under the storage base's images directory and wires the two buttons. It shows
 * the current avatar from a locally saved file when the "hasModify" preference is "yes" and the
 * file exists, and from the picture URL otherwise. Captured or picked images go to
 * ClipImageActivity, and this screen finishes right after launching it. A clip result that arrives
 * here is decoded from result_path and displayed.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.valrotra.showuilib.ui.custom.LinearTextButton;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.ApiUrls;
import unnamed.EditTextListeners;
import unnamed.SdkConfigStore;
import unnamed.StorageUtils;
import unnamed.UploadManager;
import unnamed.UriPathUtil;

/**
 * 修改用户的头像
 */
public class ModifyHeadPortraitActivity extends HandleActivity implements UploadManager.UploadCallback {

    private User currentUser;
    /**
     * The temp names are fixed, so each new capture or compression overwrites the previous file.
     */
    private String takePhotoFileName = "take_photo_tmp.jpg";
    private String takePhotoPath;
    private String compressedFileName = "comress_tmp.jpg";
    private String compressedPath;
    private ImageView avatarView;
    /**
     * Request codes for the camera and the clip screen; the gallery uses the literal 1641, shared
     * by pickFromGallery and onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 3023;
    private static final int REQUEST_CLIP_IMAGE = 3033;
    private ImageText titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The images directory path is the storage base directory with "images" appended directly.
        String imageDirPath = StorageUtils.getBaseDirectory() + "images";
        if (imageDirPath != null) {
            File imageDir = new File(imageDirPath);
            if (!imageDir.exists()) {
                // mkdirs also creates any missing parent directories.
                imageDir.mkdirs();
            }
            takePhotoPath = new File(imageDir, takePhotoFileName).getPath();
            compressedPath = new File(imageDir, compressedFileName).getPath();
        }
        setContentView(R.layout.activity_modify_head_portrait);
        titleBar = (ImageText) findViewById(R.id.cl_modify_head_back);
        currentUser = MyController.baiscData.getActiveUser();
        final LinearTextButton galleryButton = (LinearTextButton) findViewById(R.id.clbt_select_from_gallery);
        galleryButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View view) {
                pickFromGallery();
            }
        });
        final LinearTextButton cameraButton = (LinearTextButton) findViewById(R.id.clbt_take_photograph);
        cameraButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View view) {
                takePhoto();
            }
        });
        avatarView = (ImageView) findViewById(R.id.iv_head);
        User user = MyController.baiscData.getActiveUser();
        if (user != null && !TextUtils.isEmpty(user.getPic())) {
            String imageUrl;
            // The "http" prefix also matches "https"; any other value is treated as relative to
            // the web base URL, so "/a/1.jpg" becomes the base URL followed by "/a/1.jpg".
            if (user.getPic().startsWith("http")) {
                imageUrl = user.getPic();
            } else {
                imageUrl = ApiUrls.getWebBaseUrl() + user.getPic();
            }
            Log.e("ModifyHeadPortraitActivity", "======imageUrl:" + imageUrl);
            // A local copy is preferred only when the flag is exactly "yes" and the stored file
            // exists; otherwise the image loader fetches the URL.
            if ("yes".equals(SdkConfigStore.getStringOrDefault(this, "hasModify", ""))) {
                String localPath = SdkConfigStore.getStringOrDefault(this, "localPath", "");
                File file = new File(localPath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(SdkConfigStore.getStringOrDefault(this, "localPath", ""));
                    avatarView.setImageBitmap(bitmap);
                } else {
                    ImageLoader.getInstance().displayImage(imageUrl, avatarView);
                }

            } else {
                ImageLoader.getInstance().displayImage(imageUrl, avatarView);
            }
        }
        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                ModifyHeadPortraitActivity.this.toFromActivity();
            }
        });
    }


    /**
     * Only RESULT_OK is handled, so cancelled camera, gallery or clip screens change nothing. The
     * camera case reads no intent data, because the photo was already written to takePhotoPath
     * through EXTRA_OUTPUT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String path = "";
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    startClipActivity(takePhotoPath);
                    ModifyHeadPortraitActivity.this.finish();
                    break;
                case REQUEST_CLIP_IMAGE:
                    // For a clip result, data must carry the cropped file path under
                    // "result_path".
                    String resultPath = data.getStringExtra("result_path");
                    Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                    avatarView.setImageBitmap(bitmap);
                    break;
                case 1641:
                    // The gallery URI is resolved to a file path; an empty path leaves the screen
                    // open and launches nothing.
                    path = UriPathUtil.getFilePath(this, data.getData());
                    Log.e("=REQUEST_CODE_GALLERY_PIC===>>", path);
                    if (!TextUtils.isEmpty(path)) {
                        startClipActivity(path);
                        finish();
                    }

                    break;
            }
        }
    }

    /**
     * The path is passed through BaseActivity's extra store before the launch call, so putExtra
     * must come first.
     */
    private void startClipActivity(String path) {
        BaseActivity.putExtra("path", path);
        BaseActivity.postStartActivityForResult(ClipImageActivity.class, REQUEST_CLIP_IMAGE);
    }



    private void pickFromGallery() {
        UriPathUtil.pickImage(ModifyHeadPortraitActivity.this, 1641);
    }

    private void takePhoto() {
        Intent openCameraIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(takePhotoPath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * A "file" URI gives its path directly; any other scheme is looked up through the content
     * resolver. A FileNotFoundException leaves the result null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        try {
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else {
                path = queryContentPath(uri);
            }
        } catch (FileNotFoundException e) {

        }
        return path;
    }

    /**
     * Queries with no projection and reads column index 1 of the first row as the path.
     */
    private String queryContentPath(Uri uri) throws FileNotFoundException {
        Cursor cursor = getContentResolver().query(
                uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(1);
        return path;
    }


    /**
     * Empty, so upload start callbacks are not acted on.
     */
    @Override
    public void onUploadStart(String module) {

    }

    /**
     * Empty, so upload results, including the returned URL, are ignored here.
     */
    @Override
    public void onResult(String module, String url) {

    }

}
