/*
 * A clickable row with a leading image, a text and a trailing image, built from XML attributes. A
 * click anywhere on the root layout is logged and forwarded to the registered
 * OnRelativeLayoutClickListener. Public setters let callers change the trailing image, its
 * visibility and the text after inflation.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.EditTextListeners;
import unnamed.R;

public class ImageTextImage extends RelativeLayout {
	private ImageView imageOne;
	private TextView textView;
	private ImageView imageTwo;
	private EditTextListeners.OnRelativeLayoutClickListener layoutClickListener;

	private RelativeLayout rootLayout;
	/**
	 * Only this constructor inflates the layout and binds the child views.
	 */
	public ImageTextImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	public ImageTextImage(Context contexts){
		super(contexts);
	}
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.cl_image_text_image, this, true);
		imageOne = findViewById(R.id.iv_iti_imageone);
		textView = findViewById(R.id.tv_iti_text);
		imageTwo = findViewById(R.id.iv_iti_imagetwo);
		rootLayout = findViewById(R.id.cl_rl_iti);
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ImageTextImage", "iv_iti_imagetwo Click Excute");
				if (layoutClickListener != null) {
					layoutClickListener.onRelativeLayoutClick(v);
				}
			}
		});
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextImage);
		final int imageOneResourceID = ta.getResourceId(
				R.styleable.ImageTextImage_iti_imageone, -1);
		final int textResourceID = ta.getResourceId(R.styleable.ImageTextImage_iti_text, -1);
		final int imageTwoResourceID = ta.getResourceId(
				R.styleable.ImageTextImage_iti_imagetwo, -1);
		// The trailing image is visible unless the attribute sets it to false.
		boolean isImageTwoVisibility = ta.getBoolean(
				R.styleable.ImageTextImage_iti_imagetwo_visible, true);
		if (imageOneResourceID != -1) {
			imageOne.setImageResource(imageOneResourceID);
		}
		if (textResourceID != -1) {
			textView.setText(textResourceID);
		}
		if (imageTwoResourceID != -1) {
			imageTwo.setImageResource(imageTwoResourceID);
		}
		if (isImageTwoVisibility) {
			imageTwo.setVisibility(VISIBLE);
		} else {
			imageTwo.setVisibility(GONE);
		}
		ta.recycle();
	}

	public void setOnRelativeLayoutClickListener(EditTextListeners.OnRelativeLayoutClickListener layoutClickListener) {
		this.layoutClickListener = layoutClickListener;
	} 
	/** set imagetwo图片资源 */
	public void setImageTwoResource(int resId) {
		imageTwo.setImageResource(resId);
	}
	/** set imagetwo是否可见 */
	public void setImageTwoVisibility(int visibility) {
		imageTwo.setVisibility(visibility);
	}
	/** set 内容 */
	public void setTextContent(String content) {
		if (textView != null) {
			textView.setText(content);
		}
		
	}
}
