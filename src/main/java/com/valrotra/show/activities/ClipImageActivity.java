/*
 * Lets the user crop an image given by path, then saves, compresses and uploads the crop as the
 * active user's avatar. onCreate reads the EXIF orientation, decodes the file and rotates the
 * bitmap to match before showing it in the crop layout. The ok button writes the crop to a temp
 * file and hands it to ImageCompressor; its success callback calls uploadAvatar, which posts
 * through the shared UploadManager with this activity as listener. onResult parses the reply,
 * stores the new picture on the active user and leaves the screen. The "localPath" and "hasModify"
 * config entries written here are read by EditProfileActivity.
 */
package com.valrotra.show.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.clipimage.ClipImageLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiPaths;
import unnamed.ApiUrls;
import unnamed.ImageCompressor;
import unnamed.InputValidator;
import unnamed.SimpleLog;
import unnamed.SdkConfigStore;
import unnamed.StorageUtils;
import unnamed.UploadManager;

public class ClipImageActivity extends HandleActivity implements View.OnClickListener,UploadManager.UploadCallback {

    private ClipImageLayout clipImageLayout = null;
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_RESULT_PATH = "result_path";
    /**
     * Degrees read from EXIF by readExifRotation: 0, 90, 180 or 270.
     */
    private int rotationDegrees;
    private User user;
    /**
     * The cropped bitmap is saved here and then passed to the compressor as its input.
     */
    private String clipTempPath;
    /**
     * Passed to the compressor as its last argument.
     */
    private String compressTempPath;
    /**
     * Fixed names, so each crop overwrites the temp files of the one before.
     */
    private String clipTempName = "clip_temp.jpg";
    private String compressTempName = "compress_temp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image_layout);
        // The base directory string is joined straight to "images", so it must end with a
        // separator for this to be a subfolder.
        File directory = new File(StorageUtils.getBaseDirectory() + "images");
        if (!(directory.exists())) {
            directory.mkdirs();
        }
        File clipTempFile = new File(directory, clipTempName);
        clipTempPath = clipTempFile.getPath();
        File compressFile = new File(directory, compressTempName);
        compressTempPath = compressFile.getPath();
        // Read once here; uploadAvatar does nothing when it is null.
        user = MyController.baiscData.getActiveUser();
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        // A null or empty path only shows a toast, and on that branch no button listeners are
        // attached.
        String path = getStringExtra(EXTRA_PATH);
        if (path != null) {
            if (path.length() > 0) {
                rotationDegrees = readExifRotation(path);
                // decodeFile yields null for a file it cannot decode, which finishes the activity.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    if (rotationDegrees == 0) {
                        clipImageLayout.setImageBitmap(bitmap);
                    } else {
                        // A photo tagged ORIENTATION_ROTATE_90 is turned 90 degrees, so the crop
                        // box sees it upright.
                        clipImageLayout.setImageBitmap(rotateBitmap(rotationDegrees, bitmap));
                    }
                } else {
                    finish();
                }
                findViewById(R.id.okBtn).setOnClickListener(this);
                findViewById(R.id.cancleBtn).setOnClickListener(this);
            } else {
                MyController.uiHelper.showToast(getResources().getString(R.string.path_isnull));
            }
        } else {
            MyController.uiHelper.showToast(getResources().getString(R.string.path_isnull));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            // Every failure branch below closes this dialog again; on success it stays up until
            // onResult.
            MyController.uiHelper.showProgressDialog("上传中...",false);
            // If the crop cannot be written, nothing is compressed or uploaded.
            if (!Utility.saveBitmap(clipImageLayout.clip(), clipTempPath)) {
                Log.e("tag", "剪裁后的图片保存不成功....");
                MyController.uiHelper.closeProgressDialog();
                return;
            }
            ImageCompressor compressor = new ImageCompressor();
            // Compression reports back through the callback; the arguments after it are the crop
            // file, 100dp converted to pixels twice, and compressTempPath.
            compressor.compressImage(this, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressSuccess(String compressFilePath) {
                    SimpleLog.error("ClipImageActivity", "onCompressSuccess-->:" + compressFilePath);
                    // The upload uses the path the compressor reports, not the field.
                    uploadAvatar(compressFilePath);
                }

                @Override
                public void onCompressFailure(Throwable ex, String msg) {
                    SimpleLog.error("outCompressPath", "onCompressFailure-->" + msg);
                    MyController.uiHelper.closeProgressDialog();
                    if (ex != null){
                        ex.printStackTrace();
                    }
                    MyController.uiHelper.showToast(getResources().getString(R.string.modify_failure));
                }
            }, clipTempPath,MyController.uiHelper.dp2px(100),MyController.uiHelper.dp2px(100),compressTempPath);
        } else {
            // Any other clicked view, the cancel button included, returns to the previous screen.
            toFromActivity();
        }
    }

    /**
     * Sends userId and uuid as form fields and the image as file part "pic". The file must exist
     * and be at most 2^20 = 1,048,576 bytes; a 1,048,577-byte file gets the avatar_size_prompt
     * toast instead.
     */
    private void uploadAvatar(String assignPath) {
        if (user != null) {
            String uploadUrl = ApiUrls.getShowServerUrl() + ApiPaths.updateAvatarPath;
            // Appending "" turns the id into the string the form field needs.
            String userId = user.getUserId() + "";
            String uuid = user.getUuid();
            final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            final Map<String, File> files = new HashMap<String, File>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("uuid", uuid));
            files.put("pic", new File(assignPath));
            if (new File(assignPath).exists()) {
                SimpleLog.error("tag", "文件存在" );
                if (new File(assignPath).length() <= Math.pow(2, 20)) {
                    // The manager is a singleton, so the listener is set just before uploading to
                    // route onResult here.
                    UploadManager.getInstance().setListener(this);
                    UploadManager.getInstance().upload(uploadUrl,params,files);
                    // Stored as soon as the upload starts, before any answer, so the profile
                    // screen can show the local file meanwhile.
                    SdkConfigStore.putString(this,"localPath",assignPath);
                    SdkConfigStore.putString(this,"hasModify","yes");
                    Log.e("CilpImageActivity","=====localPaht:"+assignPath);
                } else {
                    MyController.uiHelper.closeProgressDialog();
                    MyController.uiHelper.showToast(getResources().getString(R.string.avatar_size_prompt));
                }
            } else {
                SimpleLog.error("tag", "文件不存在" );
                MyController.uiHelper.closeProgressDialog();
                MyController.uiHelper.showToast(getResources().getString(R.string.modify_failure));
            }
        }

    }

    @Override
    public void onUploadStart(String url) {
    }

    @Override
    public void onResult(String url, String resp) {
        Log.e("ClipImageActivity", "=========modify head icon server response:" + resp);
        MyController.uiHelper.closeProgressDialog();
        // The flag is reset on every answer, a failed upload included, so the profile screen goes
        // back to the server URL.
        SdkConfigStore.putString(this,"hasModify","no");
        // A null response counts as a failure and only shows the failure toast.
        if (resp != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(resp);
                String status = json.getString("status");
                // On "FAIL" the first error's message is shown and given to
                // InputValidator.handleNotLoggedIn; a status other than "FAIL" or "OK" shows
                // nothing.
                if ("FAIL".equals(status)) {
                    JSONArray errors = json.getJSONArray("error");
                    String errMessage = errors.getJSONObject(0).getString("errorMessage");
                    MyController.uiHelper.showToast(errMessage);
                    InputValidator.handleNotLoggedIn(errMessage);
                } else if ("OK".equals(status)) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.modify_success));
                    JSONObject data = json.getJSONObject("data");
                    String pic = data.getString("pic");
                    // The active user is fetched again here, so the new picture goes to the
                    // current shared user object, not the field captured in onCreate.
                    User user = MyController.baiscData.getActiveUser();
                    user.setPic(pic);

                }
            } catch (JSONException e) {
                // A malformed reply, such as one with no "status", is only printed; the screen is
                // still left below.
                e.printStackTrace();
            }
        } else {
            MyController.uiHelper.showToast(getResources().getString(R.string.modify_failure));
        }
        // Runs after every reply, success or not.
        toFromActivity();
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; flipped or transposed orientations, and
     * files whose EXIF cannot be read, give 0.
     */
    private int readExifRotation(String path) {
        int rotationDegree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegree;
    }

    private Bitmap rotateBitmap(int rotationDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegree);
        // Copies the whole bitmap through the matrix, so width and height swap for 90 and 270,
        // e.g. 400x300 becomes 300x400; false turns filtering off.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
