/*
 * A compound input row with a leading icon (imageOne), an EditText and a trailing clear button
 * (imageTwo), all inflated from one layout and configured from XML attributes. The TextWatcher and
 * the focus listener share the hasText and imageTwoEnabled flags. Between them they switch
 * imageOne between its normal and focus images and decide whether the clear button shows. A touch
 * on the field or a click on editLayout goes through setEditFocus to make the field focusable and
 * raise the keyboard. Clicking the clear button empties the text, which runs the watcher again
 * before the click listener is notified. setTextChangedContent applies a length limit and a regex
 * chosen by EditType and records whether the current text matches.
 */
package com.valrotra.showuilib.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EditTextListeners;
import unnamed.R;

public class ImageEdittextImage extends RelativeLayout {
    private ImageView imageOne;
    private EditText editText;
    private RelativeLayout editLayout;

    private InputMethodManager inputMethodManager;
    private ImageView imageTwo;
    /**
     * Mirrors whether the field holds text. The focus-loss handler reads it so the focus image
     * stays on imageOne while text remains.
     */
    private boolean hasText = false;
    /**
     * Changed only through setshowImagetwo. It gates each path that makes the clear button
     * visible, but it does not hide a clear button that is already showing.
     */
    private boolean imageTwoEnabled = true;
    private EditTextListeners.OnEditTextChangedListener textChangedListener;
    private EditTextListeners.ImageTwoClickListener imageTwoClickListener;
    private Activity activity;
    public EditType editType;

    private String regexPattern = "";
    /**
     * Holds the match result from the last setTextChangedContent call, evaluated against the text
     * present at that moment. getInputState returns it.
     */
    private boolean inputValid;
    private String savedText;

    public ImageEdittextImage(Context context) {
        super(context);
        initView(context, null);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageEdittextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Only an Activity context is kept; an application or wrapped context leaves it null.
        activity = context instanceof Activity ? (Activity) context : null;
        LayoutInflater.from(context).inflate(R.layout.cl_image_edittext_image, this, true);
        imageOne = findViewById(R.id.iv_ieti_imageone);
        editText = findViewById(R.id.et_ieti_edittext);
        imageTwo = findViewById(R.id.iv_ieti_imagetwo);
        editLayout = findViewById(R.id.cl_custom_edittext);

        // Each resource attribute falls back to -1 when absent. Every later use is guarded against
        // -1 except the reset to the normal image in onTextChanged, where -1 leaves no image.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageEdittextImage);
        final int imageOneResourceID = ta.getResourceId(R.styleable.ImageEdittextImage_ieti_imageone, -1);
        final int foucusImageResourceID = ta.getResourceId(R.styleable.ImageEdittextImage_ieti_focus_image, -1);
        final int editHintID = ta.getResourceId(R.styleable.ImageEdittextImage_ieti_hint, -1);
        final int imageTwoResourceID = ta.getResourceId(R.styleable.ImageEdittextImage_ieti_imagetwo, -1);
        boolean isImageTwoVisibility = ta.getBoolean(R.styleable.ImageEdittextImage_ieti_imagetwo_visible, true);
        boolean isImageOneVisibility = ta.getBoolean(R.styleable.ImageEdittextImage_ieti_imageone_visible, true);

        // Used only by setEditFocus, to raise the soft keyboard once focus has been requested.
        inputMethodManager = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (isImageTwoVisibility) {
            imageTwo.setVisibility(View.VISIBLE);
        } else {
            imageTwo.setVisibility(View.GONE);
        }
        if (isImageOneVisibility) {
            imageOne.setVisibility(View.VISIBLE);
        } else {
            imageOne.setVisibility(View.GONE);
        }
        if (imageOneResourceID != -1) {
            imageOne.setImageResource(imageOneResourceID);

        }
        if (editHintID != -1) editText.setHint(editHintID);
        if (imageTwoResourceID != -1) {
            imageTwo.setImageResource(imageTwoResourceID);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The first check swaps in the focus image for any non-empty text. The second check
            // hides the clear button and resets the icon on empty text, or shows the clear button
            // only while this view has focus. For example, typing "a" sets the focus image, sets
            // hasText to true and shows imageTwo. Deleting it hides imageTwo and sets hasText to
            // false.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (editText.getText().length() != 0) {
                        if (foucusImageResourceID != -1) imageOne.setImageResource(foucusImageResourceID);
                        hasText=true;
                    }

                    if (editText.getText().length() == 0) {
                        imageTwo.setVisibility(View.GONE);
                        imageOne.setImageResource(imageOneResourceID);
                        hasText=false;
                    } else if (imageTwoEnabled && hasFocus()) {
                        imageTwo.setVisibility(View.VISIBLE);
                        hasText = true;
                    }
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(editText, s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Puts the cursor after any text the EditText holds once the layout is inflated.
        editText.setSelection(editText.getText().length());
        editText.setOnTouchListener(new OnTouchListener() {
            // Turns focusability on and requests focus before the EditText handles the touch.
            // Returning false lets the EditText still process the event, for example to place the
            // cursor.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEditFocus(true);
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!editText.hasFocus()) {
                    imageTwo.setVisibility(View.GONE);
                    if (imageOneResourceID != -1 && !hasText) {
                        imageOne.setImageResource(imageOneResourceID);
                    }
                    setEditFocus(false);
                } else if (editText.hasFocus() && foucusImageResourceID != -1) {
                    imageOne.setImageResource(foucusImageResourceID);
                    if (editText.getText().length() != 0 && imageTwoEnabled) {

                        imageTwo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        imageTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which hides this button
                // and resets imageOne before the external listener runs.
                editText.getText().clear();
                /** 设置显示的imagetwo的监听 */
                if (imageTwoClickListener != null) {
                    imageTwoClickListener.onImageTwoClick(v);
                }
            }
        });
        // Lets a click anywhere on the field's container focus the EditText, not only a touch on
        // the EditText itself.
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditFocus(true);
            }
        });
        ta.recycle();
    }

    /**
     * With true, focusability is enabled before focus is requested, so the request can succeed,
     * and then the keyboard is shown. With false, focusability is only switched off, and the
     * keyboard is neither shown nor hidden here.
     */
    public void setEditFocus(boolean focus) {
        editText.setFocusable(focus);
        editText.setFocusableInTouchMode(focus);
        if (focus) {
            editText.requestFocus();
            editText.requestFocusFromTouch();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 设置输入类型
     *
     * @param inputType
     */
    public void setEditTextInputType(int inputType) {
        // Has the same effect as setEditTextType.
        editText.setInputType(inputType);
    }

    /**
     * 获取输入内容
     */
    public String getEditTextString() {
        return editText.getText().toString();
    }


    /**
     * 设置输入框内容
     *
     * @param string
     */
    public void setEditTextString(String string) {
        // A null argument is ignored and leaves the current text unchanged.
        if (string != null)
            editText.setText(string);
    }

    public void setOnImagetwoClickListener(EditTextListeners.ImageTwoClickListener imageTwoClickListener) {
        this.imageTwoClickListener = imageTwoClickListener;
    }

    public void setEditTextType(int editTextType) {
        editText.setInputType(editTextType);
    }

    public void setOnCustomEdittextChangedListener(EditTextListeners.OnEditTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void clearText() {
        editText.getText().clear();
    }

    public void setshowImagetwo(boolean show) {
        this.imageTwoEnabled = show;
    }

    public void setTextChangedContent(EditType editType) {
        // The limit stays at 15 characters unless the selected case overrides it.
        int length=15;
        this.editType=editType;
        switch (editType.toValue()) {
            case 0://用户名
                // Requires 6 to 15 letters or digits including at least one letter. For example,
                // "abc123" matches and "123456" does not.
                regexPattern="^(?=.*[a-zA-Z].*)[a-zA-Z0-9]{6,15}$";
                break;
            case 1://密码
                regexPattern="^[A-Za-z0-9]{6,15}$";
                break;
            case 2: //验证码
                length=4;
                regexPattern="^[0-9]{4}$";
                break;
            case 3: //手机号
                length=11;
                regexPattern="^\\d{11}$";
                break;
            case 4: //用户名,手机号length( 15)
                // Accepts either the username form or exactly 11 digits. The length filter stays
                // at 15, so both forms fit.
                regexPattern="^(((?=.*[a-zA-Z].*)[a-zA-Z0-9]{6,15})|(\\d{11}))$";
                break;
            case 5:
                length=8;
                regexPattern="^[A-Za-z0-9]{8}$";
                break;
            default:
                // LengthFilter(0) would admit no characters. Each of the six EditType values maps
                // to one of cases 0 to 5, so this branch is not reached by the current enum.
                length=0;
                break;
        }
        // Replaces every filter already on the EditText with this single length limit.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        Editable editable = editText.getText();
        editable.length();
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher matcher = pattern.matcher(editable);
        // Because each pattern is anchored with ^ and $, find succeeds only when the whole current
        // text matches. For example, "1234" is valid for code, but "12345" cannot be typed past
        // the 4-character filter.
        inputValid = matcher.find();
        // Overrides any clear-button image set through the imagetwo attribute.
        imageTwo.setImageResource(R.drawable.login_cancel);
    }

    public boolean getInputState() {
        return inputValid;
    }
    public  String getText(){
        return  editText.getText().toString();

    }
    public  String getHint(){
        return  editText.getHint().toString();
    }
    /**
     * Each constant's value selects the matching case in setTextChangedContent.
     */
    public enum EditType{

        username(0),password(1),code(2),mobile(3),userandmobile(4),invitecode(5);
        private int value = 0;

        private EditType(int value) {    //必须是private的，否则编译错误
            this.value = value;
        }
        public int toValue() {
            return value;
        }

    }
}
