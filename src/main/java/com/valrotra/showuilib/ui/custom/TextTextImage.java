/*
 * Composite row inflated from cl_text_text_image that shows two text labels and an image, each
 * optionally filled from the tti_textone, tti_texttwo and tti_image XML attributes. Both
 * constructors run init, so the child views are found before any public setter can be called. A
 * tap anywhere on the rl_tti_layout container is passed to the listener given through
 * setOnImageClickListener.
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

/**
 * 两个文字+一个图片的控件
 */
public class TextTextImage extends RelativeLayout{
    private TextView textOne;       //第一个文字
    private TextView textTwo;       //第二个文字
    private ImageView image;        //图片
    private LinearLayout imageLayout;
    private RelativeLayout layout;
    //图片点击事件
    private EditTextListeners.ImageClickListener imageClickListener;
    public TextTextImage(Context context){
        super(context);
        init(context,null);
    }

    public TextTextImage(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    /**
     * Replaces whatever text the tti_texttwo attribute or the layout supplied.
     */
    public void setSecondText(String s){
        textTwo.setText(s);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void init(Context context,AttributeSet attrs){
        //加载文件
        LayoutInflater.from(context).inflate(R.layout.cl_text_text_image,this,true);
        //获取控件
        textOne = (TextView) findViewById(R.id.tv_tti_textone);
        textTwo = (TextView) findViewById(R.id.tv_tti_texttwo);
        image = (ImageView) findViewById(R.id.iv_tti_image);
        imageLayout = (LinearLayout)findViewById(R.id.ll_tti_image);
        layout=(RelativeLayout)findViewById(R.id.rl_tti_layout);
        // The listener sits on the whole rl_tti_layout container rather than on the ImageView, so
        // the v handed on is that container.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TextTextImage","imagearrow Click Excute");
                if(imageClickListener != null){
                    imageClickListener.onImageClick(v);
                }
            }
        });
        //赋值
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.TextTextImage);
        // -1 marks an attribute left out of the XML; in that case the layout's own text or image
        // stays as it is.
        int textOneId = array.getResourceId(R.styleable.TextTextImage_tti_textone,-1);
        int textTwoId = array.getResourceId(R.styleable.TextTextImage_tti_texttwo,-1);
        int imageId = array.getResourceId(R.styleable.TextTextImage_tti_image,-1);

        if(textOneId != -1){
            textOne.setText(textOneId);
        }
        if(textTwoId != -1){
            textTwo.setText(textTwoId);
        }
        if(imageId != -1){
            image.setImageResource(imageId);
        }
        // Returns the TypedArray for reuse; none of its values are read after this.
        array.recycle();
    }

    /**
     * 给图片设置点击事件监听器
     * @param imageClickListener
     */
    public void setOnImageClickListener(EditTextListeners.ImageClickListener imageClickListener){
        this.imageClickListener = imageClickListener;
    }
}
