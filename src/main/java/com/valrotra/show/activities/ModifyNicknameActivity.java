/*
 * Lets the active user edit their nickname and send it to the server. onCreate wires the views:
 * the edit field gets a 16-character length filter plus NicknameInputFilter, a TextWatcher swaps
 * the clear icon, and the submit handler checks a weighted length from getByteLength. That length
 * counts 2 for each character in U+4E00–U+9FA5 and 1 for any other. An UpdateNickNameRequest is
 * sent only for non-empty text weighing 6 to 16. On success the nickname is written into the
 * active user, the user is stored again and toFromActivity is called.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.UpdateNickNameRequest;

/**
 * 昵称设置页面
 */
public class ModifyNicknameActivity extends HandleActivity {

    private ImageText backButton;
    private LinearTextButton submitButton;
    /**
     * 昵称
     */
    private EditText nicknameEdit;
    /**
     * 清除按钮
     */
    private ImageView cancelImage;
    /**
     * 根布局
     */
    private RelativeLayout rootLayout;

    private User user;
    /**
     * Caps both the raw character count, through LengthFilter, and the weighted length on submit.
     * So eight Chinese characters weigh 16 and pass, while nine fit the filter but are refused on
     * submit with weight 18.
     */
    private final int maxLength = 16;
    /**
     * Anchored on both ends, so it matches only a string of exactly one character in the range.
     * getByteLength tests one character at a time against it.
     */
    private String chinesePattern = "^[\u4E00-\u9FA5]$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // The success callback later writes the new nickname into this same object before storing
        // it as the active user.
        user = MyController.baiscData.getActiveUser();
        backButton = (ImageText) findViewById(R.id.cl_nickname_back);
        submitButton = (LinearTextButton) findViewById(R.id.clbt_nickname_submit);
        nicknameEdit = (EditText) findViewById(R.id.et_modify_nickname);
        if (user != null) {
            nicknameEdit.setText(user.getNickName());
        }
        // Filters run in array order. LengthFilter first trims inserted text to fit 16 characters,
        // then NicknameInputFilter accepts or drops what is left as a whole.
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new NicknameInputFilter()});

        cancelImage = (ImageView) findViewById(R.id.iv_nickname_cancel);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_modify_nickname);
        // Tapping anywhere on the root layout makes the edit field focusable and moves focus to
        // it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEdit.setFocusable(true);
                nicknameEdit.setFocusableInTouchMode(true);
                nicknameEdit.requestFocus();
                nicknameEdit.requestFocusFromTouch();
            }
        });
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("before Input content", "--->>>" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw character count, not the weighted one. At 1–16 characters the clear
                // icon is shown, and above 16 only the drawable changes. At zero neither branch
                // runs, so the icon keeps whatever visibility it had.
                if (nicknameEdit.getText().length() > 0 && nicknameEdit.getText().length() <= maxLength) {
                    cancelImage.setVisibility(View.VISIBLE);
                    cancelImage.setImageResource(R.drawable.login_cancel);
                } else if (nicknameEdit.getText().length() > maxLength) {
                    cancelImage.setImageResource(R.drawable.cust_edittext_beyond);
                }
                Log.e("Input content", "--->>>" + s + "start" + start + "count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens only while the raw length is within maxLength.
                if (nicknameEdit.getText().length() <= maxLength) {
                    nicknameEdit.getText().clear();
                }
            }
        });
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        submitButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Empty text is rejected first, then the weighted length must be 6–16. For
                // example, "ab汉字" weighs 1+1+2+2 = 6 and is sent, while "abcde" weighs 5 and the
                // toast reports 5.
                if (StringUtils.isEmpty(nicknameEdit.getText().toString())) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.nickname_not_null));
                } else if (getByteLength(nicknameEdit.getText().toString()) <= maxLength && getByteLength(nicknameEdit.getText().toString()) >= 6) {
                    // Captured as final so the success callback stores exactly the text that was
                    // sent.
                    final String nickname = nicknameEdit.getText().toString();

                    // 提交
                    new UpdateNickNameRequest(nickname) {

                        @Override
                        protected void onSuccess(Result result) {
                            // 修改成功
                            user.setNickName(nickname);
                            MyController.baiscData.setActiveUser(user);
                            MyController.uiHelper.showToast(getResources().getString(R.string.modify_success));
                            toFromActivity();
                        }

                        @Override
                        protected void onFailed(int code, String message) {
                            MyController.uiHelper.showToast(message);
                            InputValidator.handleNotLoggedIn(message);
                        }
                    }.connect();

                } else {
                    // 昵称长度不符合要求
                    MyController.uiHelper.showToast(getResources().getString(R.string.input_nickname_bit)
                            + getByteLength(nicknameEdit.getText().toString())+
                       getResources().getString(R.string.nickname_length_is_over));
                }
            }
        });
        // This local variable hides the user field. The text is set again here, now that the
        // filters are in place, so they apply to the stored nickname, and the cursor moves to the
        // end.
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            nicknameEdit.setText(user.getNickName());
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        }
    }

    //判断是否是汉字
    private boolean isChineseChar(String str) {
        // The pattern is compiled on every call. Because of the anchors, find() succeeds only when
        // str is a single character in the range.
        Pattern pattern = Pattern.compile(chinesePattern);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    //计算长度
    private int getByteLength(String str) {
        // Walks the string one UTF-16 unit at a time. For example, "a中" gives 1 + 2 = 3, and a
        // character outside the Basic Multilingual Plane counts as two units of weight 1.
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            //是汉字
            if (isChineseChar(temp)) {
                count = count + 2;
            } else {
                //一个字节
                count = count + 1;
            }
        }
        return count;
    }


    /**
     * Tests the whole inserted chunk. If any character in it falls outside digits, Latin letters
     * and U+4E00–U+9FFF, the chunk is replaced with "", so pasting "ab c" inserts nothing.
     * Characters in U+9FA6–U+9FFF pass here but weigh 1 in getByteLength.
     */
    class NicknameInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^[0-9a-zA-Z\u4e00-\u9fff]+$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) {
                return "";
            }

            return source;
        }
    }
}
