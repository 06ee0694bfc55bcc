/*
 * A tab-like label whose text color and underline follow its selected state. Colors, text and
 * whether the underline is allowed come from XML attributes when the view is inflated. Overriding
 * setSelected applies the selected color (white by default) or the normal color (black by default)
 * to both the text and the underline. The underline starts hidden and appears only while the label
 * is selected and the underline is enabled.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public class SelecteableTextView extends RelativeLayout {
    private TextView textView;
    private View underline;
    private View rootView;

    private int contentTextResId;
    private Integer selectedColor;
    private Integer normalColor;
    /**
     * Defaults to true. When false, the underline stays hidden even while the label is selected.
     */
    private boolean underlineEnabled;

    private static final String TAG = "SelecteableTextView";

    public SelecteableTextView(Context context) {
        super(context);
        initView(context, null);
    }



    public SelecteableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cl_selecteable_text, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.selecteableTextView);
        // null marks an unset color, which falls back to the white and black defaults below.
        normalColor = typedArray.hasValue(R.styleable.selecteableTextView_normal_color)
                ? typedArray.getColor(R.styleable.selecteableTextView_normal_color, 0) : null;
        selectedColor = typedArray.hasValue(R.styleable.selecteableTextView_selected_color)
                ? typedArray.getColor(R.styleable.selecteableTextView_selected_color, 0) : null;
        contentTextResId = typedArray.getResourceId(R.styleable.selecteableTextView_content_text, -1);
        underlineEnabled = typedArray.getBoolean(R.styleable.selecteableTextView_underline_enable, true);
        typedArray.recycle();

        textView = findViewById(R.id.tv_content);
        // With no normal color set, the text keeps the color from the layout until the first
        // setSelected call, which then applies black.
        if (normalColor != null) {
            textView.setTextColor(normalColor);
        }
        if (contentTextResId != -1) {
            textView.setText(contentTextResId);
        }

        underline = findViewById(R.id.underline);
        // Hidden until setSelected(true) runs, so a freshly inflated label shows no underline.
        underline.setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            if (selectedColor != null) {
                textView.setTextColor(selectedColor);
                underline.setBackgroundColor(selectedColor);
            } else { //default : white
                underline.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.WHITE);
            }

            underline.setVisibility(underlineEnabled ? VISIBLE : GONE);
            Log.e(TAG, "=======>setSelected:" + selected);
        } else {
            if (normalColor != null) {
                underline.setBackgroundColor(normalColor);
                textView.setTextColor(normalColor);
            } else { //default: black
                underline.setBackgroundColor(Color.BLACK);
                textView.setTextColor(Color.BLACK);
            }
            underline.setVisibility(GONE);
            Log.e(TAG, "=======>setSelected:" + selected);
        }
    }
}
