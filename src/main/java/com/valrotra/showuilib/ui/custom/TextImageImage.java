/*
 * A clickable row with a text and two images, plus a cover image whose visibility callers toggle.
 * A click anywhere on the row's layout, not just on the second image, is logged and forwarded to
 * an ImageTwoClickListener. The text and both images come from optional XML resource attributes.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.EditTextListeners;
import unnamed.R;

public class TextImageImage extends RelativeLayout {
	private TextView textView;
	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView coverImage;
	private LinearLayout imageTwoLayout;
	private RelativeLayout clickLayout;
	private EditTextListeners.ImageTwoClickListener imageTwoClickListener;

	public TextImageImage(Context context) {
		super(context);
		initView(context, null);
	}

	public TextImageImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.cl_text_image_image, this, true);
		textView = findViewById(R.id.tv_tii_text);
		imageOne = findViewById(R.id.iv_tii_imageone);
		imageTwo = findViewById(R.id.iv_tii_imagetwo);
		imageTwoLayout = findViewById(R.id.ll_tii_imagetwo);
		clickLayout =  findViewById(R.id.rl_tii_layout);
		coverImage = findViewById(R.id.iv_img_cover);
		// The whole row is the click target for the image-two listener.
		clickLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("TextImageImage", "imagearrow Click Excute");
				if (imageTwoClickListener != null) {
					imageTwoClickListener.onImageTwoClick(v);
				}
			}
		});
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TextImageImage);
		final int textResourceID = ta.getResourceId(R.styleable.TextImageImage_tii_text, -1);				
		final int imageOneResourceID = ta.getResourceId(R.styleable.TextImageImage_tii_imageone, -1);
		final int imageTwoResourceID = ta.getResourceId(R.styleable.TextImageImage_tii_imagetwo, -1);
		if (textResourceID != -1) {
			textView.setText(textResourceID);
		}
		if (imageOneResourceID != -1) {
			imageOne.setImageResource(imageOneResourceID);
		}
		if (imageTwoResourceID != -1) {
			imageTwo.setImageResource(imageTwoResourceID);
		}
		ta.recycle();
	}
	public void setOnImagetwoClickListener(EditTextListeners.ImageTwoClickListener imageTwoClickListener) {
		this.imageTwoClickListener = imageTwoClickListener;
	}
	/**
	 * @return the imageOne
	 */
	public ImageView getRightImageView() {
		return imageOne;
	}
	
	/**
	 * true shows the cover image and false removes it from layout with GONE, not INVISIBLE.
	 */
	public void setCoverVisible(boolean visible){
		if(visible){
			coverImage.setVisibility(VISIBLE);
		}else{
			coverImage.setVisibility(GONE);
		}
	}
}
