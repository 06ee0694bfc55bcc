/*
 * Collects a question of up to 200 characters and an optional compressed screenshot, then sends
 * them with the active user's id and uuid as one upload and shows the server's reply in a toast.
 * All button taps go through onClick. The add-picture row starts an image pick; its result returns
 * through onActivityResult and is compressed into a temporary JPEG, which then sets screenShotPath
 * and the preview. Send reads screenShotPath, so a picture is attached only if compression
 * finished before the tap. The activity registers itself as the upload listener, so onResult
 * closes the screen on an OK status and otherwise shows the error.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiPaths;
import unnamed.ApiUrls;
import unnamed.ImageCompressor;
import unnamed.SimpleLog;
import unnamed.StorageUtils;
import unnamed.UploadManager;
import unnamed.UriPathUtil;

public class FeedbackActivity extends HandleActivity implements View.OnClickListener, UploadManager.UploadCallback {
    private ImageView screenShotView;
    private String screenShotPath;
    private EditText questionInput;
    /**
     * LengthFilter uses this cap in onCreate, so typed or pasted text past 200 characters is cut
     * off.
     */
    private final int maxInputLength = 200;
    private User user;
    private TextView officialQqGroupView;
    private TextView joinQqGroupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.tv_send_image).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        findViewById(R.id.ll_add_picture).setOnClickListener(this);
        officialQqGroupView = (TextView) findViewById(R.id.tv_official_qq_group);
        joinQqGroupView = (TextView) findViewById(R.id.iv_join_qqgroup);
        joinQqGroupView.setOnClickListener(this);

        screenShotView = (ImageView) findViewById(R.id.iv_image);
        questionInput = (EditText) findViewById(R.id.et_your_questions);

        questionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});

        // The user is read once here, and sendFeedback relies on it being set, so an active user
        // must exist when this screen opens.
        user = MyController.baiscData.getActiveUser();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_finish) {
            toFromActivity();
        } else if (v.getId() == R.id.tv_send_image) {
            // The connection is checked before sending, so an offline tap shows the network error
            // toast and starts no upload.
            if (isNetworkConnected()) {
                sendFeedback();//send
            } else {
                MyController.uiHelper.showToast(R.string.network_error);
            }
        } else if (v.getId() == R.id.ll_add_picture) {
            //add picture
            pickImage();
        } else if (v.getId() == R.id.iv_join_qqgroup) {
            //join qq group
            openQqGroup("YOUR_QQ_GROUP_KEY");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled, so a cancelled pick keeps any earlier screenshot. The
        // request code must match the one pickImage passes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1641:
                    // The picker returns a content Uri, which is turned into a file path because
                    // the compressor reads from a path.
                    String filePath = UriPathUtil.getFilePath(this, data.getData());
                    compressImage(filePath);
                    break;
            }
        }
    }

    /**
     * Writes the compressed image to images/tmp.jpg under the storage base directory. Each pick
     * overwrites that same file, so only the latest picture is kept. The two sizes passed are 200
     * dp and 100 dp, converted to pixels for the current screen density.
     */
    private void compressImage(String filePath) {
        String directoryPath = StorageUtils.getBaseDirectory() + "images";
        File dir = new File(directoryPath);
        // The directory is created on first use so the compressor has a place to write its output.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "tmp.jpg");
        String tempFilePath = file.getPath();
        new ImageCompressor().compressImage(this, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressSuccess(String destPath) {
                // screenShotPath changes only when compression succeeds, so a failure leaves the
                // earlier value, or null, for sendFeedback.
                screenShotPath = destPath;
                screenShotView.setImageBitmap(BitmapFactory.decodeFile(screenShotPath));
            }

            @Override
            public void onCompressFailure(Throwable e, String srcPath) {
                // On failure the preview and path stay as they were, and the error is only logged.
                SimpleLog.error("tag", "onCompressFailure-->" + srcPath);
                e.printStackTrace();
            }
        }, filePath, Utility.dip2px(this, 200), Utility.dip2px(this, 100), tempFilePath);
    }

    private void sendFeedback() {
        // An empty question stops the send and shows a prompt toast. Text made only of spaces is
        // not empty and is sent.
        if (TextUtils.isEmpty(questionInput.getText().toString())) {
            MyController.uiHelper.showToast(getResources().getString(R.string.feedback_string));
        } else {
            String requestUrl = ApiUrls.getShowServerUrl() + ApiPaths.advicePath;
            // Adding an empty string turns the numeric user id into text for the form field.
            String userId = user.getUserId() + "";
            String uuid = user.getUuid();
            List<BasicNameValuePair> requestParams = new ArrayList<>();

            requestParams.add(new BasicNameValuePair("userId", userId));
            requestParams.add(new BasicNameValuePair("uuid", uuid));
            requestParams.add(new BasicNameValuePair("content", questionInput.getText().toString()));
            Map<String, File> fileMap = new HashMap<>();
            // The screenshot is attached under the name screenShot only when a path is set and the
            // file still exists. Otherwise the form is sent with an empty file map.
            if (screenShotPath != null) {
                File file = new File(screenShotPath);
                if (file.exists()) {
                    fileMap.put("screenShot", new File(screenShotPath));
                    SimpleLog.error("tag", "文件存在");
                } else {
                    SimpleLog.error("tag", "文件存在");
                }
            }

            // The listener is set on the shared upload manager before the upload starts, so this
            // activity receives onResult for it.
            UploadManager.getInstance().setListener(this);
            UploadManager.getInstance().upload(requestUrl, requestParams, fileMap);
        }
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        UriPathUtil.pickImage(this, 1641);
    }

    @Override
    public void onUploadStart(String tag) {

    }

    @Override
    public void onResult(String tag, String result) {
        try {
            // A null result is treated as a failed send. A response without "status", or a non-OK
            // one without "errorMessage", throws JSONException and is reported as failed too.
            if (result == null) {
                MyController.uiHelper.showToast(getResources().getString(R.string.feedback_failure));
                return;
            } else {
                JSONObject json = new JSONObject(result);
                if ("OK".equals(json.getString("status"))) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.feedback_success));
                    // On success the screen closes the same way the back button closes it.
                    toFromActivity();
                } else {
                    String error_Msg = json.getString("errorMessage");
                    MyController.uiHelper.showToast(error_Msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyController.uiHelper.showToast(getResources().getString(R.string.feedback_failure));
        }
        // The raw response is logged for every outcome except a null result, which returns before
        // this line.
        SimpleLog.info("tag", "result--->" + result);
    }

    /**
     * Fires an Intent that carries only a data Uri and no action. It returns true when an activity
     * starts. When startActivity throws, for example because no app handles the mqqopensdkapi
     * scheme, it shows the client-not-installed toast and returns false.
     */
    public boolean openQqGroup(String key) {
        boolean isSuccess = true;

        Intent intent = new Intent();
        // The key is added to the end of an already percent-encoded url parameter exactly as
        // given, with no further encoding.
        String uri = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        intent.setData(Uri.parse(uri));
        try {
            startActivity(intent);
        } catch (Exception e) {
            isSuccess = false;
            MyController.uiHelper.showToast(R.string.qq_client_un_installed);
        }

        return isSuccess;
    }

}
