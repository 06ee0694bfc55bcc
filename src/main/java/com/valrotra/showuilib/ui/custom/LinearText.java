/*
 * A clickable text row built from XML attributes. A click on the inner layout is logged and
 * forwarded to an OnLinearLayoutClickListener. The text and text color are read as resource ids
 * and applied only when present.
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

public class LinearText extends LinearLayout {

	private TextView textView;
	private LinearLayout layout;
	private EditTextListeners.OnLinearLayoutClickListener clickListener;

	public LinearText(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and binds the child views.
	 */
	public LinearText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.cl_linear_text, this, true);
		textView = findViewById(R.id.tv_lt_text);
		layout = findViewById(R.id.ll_lt_layout);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("LinearText", "ll_lt_text Click Excute");
				if (clickListener != null) {
					clickListener.onLinearLayoutClick(v);
				}
			}
		});
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LinearText);
		final int textResID = ta.getResourceId(R.styleable.LinearText_lt_text, -1);
		// Read as a resource id, not a color value, so it must point to a color resource. It is
		// resolved to an actual color below.
		final int textColor = ta.getResourceId(R.styleable.LinearText_lt_text_color, -1);
		if (textResID != -1) {
			textView.setText(textResID);
		}
		if (textColor != -1) {
			Log.i("TextColor", "" + Integer.toHexString(textColor));
			// The resource id is converted into a color value here, because setTextColor expects a
			// color, not an id.
			textView.setTextColor(getResources().getColor(textColor));
		}

		ta.recycle();
	}

	public void setOnLinearLayoutClickListener(EditTextListeners.OnLinearLayoutClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
