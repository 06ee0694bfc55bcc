/*
 * Test screen whose one button tries to open an external app through a custom-scheme URI that
 * carries an app key.
 */
package com.valrotra.show.test;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valrotra.show.R;
import com.valrotra.show.activities.HandleActivity;

public class TestActivity extends HandleActivity implements View.OnClickListener {
    private Dialog loginDialog;
    private Button showDlgButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initButton();
    }

    /**
     * 按钮初始化
     */
    private void initButton() {
        showDlgButton = (Button) findViewById(R.id.btn_show_dlg);
        showDlgButton.setOnClickListener(this);
    }

    /**
     * 按钮点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Fixed key appended to the URI in openQrScanner.
        final String appkey = "YOUR_QQ_GROUP_KEY";
        switch (v.getId()) {
            case R.id.btn_show_dlg:
                openQrScanner(appkey);
                break;
        }
    }

    /**
     * 以下方法仅供参考
     */
    private static String TAG = "TestActivity";

    /**
     * Creates the non-cancelable dialog on first call and reuses it afterwards.
     */
    private void showLoginDialog() {
        if (null == loginDialog) {
            loginDialog = new Dialog(this, R.style.show_transparent_dialog);
            View dlgContent = View.inflate(this, R.layout.dlg_login_form_3rd_part, null);
            loginDialog.setContentView(dlgContent);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    /**
     * Appends the key to a fixed URI prefix and launches it with a bare intent; returns false if
     * startActivity throws, for example when no app handles the scheme.
     */
    public boolean openQrScanner(String appKey) {
        StringBuffer sb = new StringBuffer();
        sb.append("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D").append(appKey);
        Intent intent = new Intent();
        intent.setData(Uri.parse(sb.toString()));
        boolean result = false;
        try {
            startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
