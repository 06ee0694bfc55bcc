/*
 * A button-like row: a LinearLayout with a background and a text, configured from XML attributes.
 * A click on the layout is logged and forwarded to an OnLinearLayoutClickListener. Setters change
 * the text and background after inflation.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.EditTextListeners;
import unnamed.R;

public class LinearTextButton extends LinearLayout {
	private LinearLayout linearLayout;
	private TextView textView;

	private EditTextListeners.OnLinearLayoutClickListener clickListener;

	public LinearTextButton(Context context) {
		super(context);
		initView(context, null);
	}

	public LinearTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.cl_linear_text_button, this, true);
		linearLayout = findViewById(R.id.ll_ltb_linear);
		textView = findViewById(R.id.tv_ltb_text);
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("LinearTextButton", "linearButton Click Excute");
				if (clickListener != null) {
					clickListener.onLinearLayoutClick(v);
				}
			}
		});
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearTextButton);
		int backgroundRes = typedArray.getResourceId(R.styleable.LinearTextButton_ltb_background, -1);
		int ltbText = typedArray.getResourceId(R.styleable.LinearTextButton_ltb_text, -1);
		// Read as a plain float, defaulting to 18 when the attribute is absent.
		float textSize = typedArray.getFloat(R.styleable.LinearTextButton_ltb_textSize, 18);

		if (backgroundRes != -1) {
			linearLayout.setBackgroundResource(backgroundRes);
		}
		if (ltbText != -1) {
			textView.setText(ltbText);
		}
		// TextView.setTextSize(float) treats the value as scaled pixels, so the default gives
		// 18sp.
		textView.setTextSize(textSize);
		Log.i("----->>>>>", textSize + "");

		typedArray.recycle();
	}

	public void setOnLinearLayoutClickListener(EditTextListeners.OnLinearLayoutClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** 设置按钮文字 */
	public void setTextViewText(int textRes) {
		textView.setText(textRes);
	}

	/** 设置按钮背景 */
	public void setLinearLayoutBackground(int backgroundRes) {
		// Takes a drawable or color resource id, the same kind of value as the ltb_background
		// attribute.
		linearLayout.setBackgroundResource(backgroundRes);
	}
}
