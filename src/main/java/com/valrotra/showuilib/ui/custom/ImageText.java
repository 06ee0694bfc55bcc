/*
 * A title-bar style row with an image and a text. Clicks on the image are forwarded to an
 * ImageClickListener. When the show-push-message attribute is on (the default), it also prepares a
 * popup and a local broadcast manager. While the view is attached, an ACTION_PUSH broadcast
 * carrying a PUSH_MSG string shows that text in the popup below the row for DISPLAY_DURATION
 * milliseconds. Detaching cancels the pending dismissal, closes the popup and unregisters the
 * receiver.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.EditTextListeners;
import unnamed.R;

public class ImageText extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    private TextView pushTextView;

    private PopupWindow popupWindow;

    private View anchorView;

    private LocalBroadcastManager broadcastManager;

    private boolean showPushMsg;

    public static final String PUSH_MSG = "push_msg";
    public static final String ACTION_PUSH = "action_push";

    private static final long DISPLAY_DURATION = 3000;

    /**
     * Reacts only to broadcasts matched by the ACTION_PUSH filter registered in
     * onAttachedToWindow. An intent without a PUSH_MSG string extra is ignored.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra(PUSH_MSG);
            if (text != null) {
                showPushMessage(text);
            }
        }
    };

    private Handler dismissHandler;

    private EditTextListeners.ImageClickListener imageClickListener;

    public TextView getText() {
        return textView;
    }

    public ImageText(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, inflate returns the root, which is this view, so the
        // popup drops below the whole row.
        anchorView = LayoutInflater.from(context).inflate(R.layout.cl_image_text, this, true);
        textView = findViewById(R.id.tv_it_text);
        imageView = findViewById(R.id.iv_it_image);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("ImageText", "back Click Excute");
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(v);
                }

            }
        });
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        final int imageResID = ta.getResourceId(R.styleable.ImageText_it_image, -1);
        final int textResID = ta.getResourceId(R.styleable.ImageText_it_text, -1);
        boolean visible = ta.getBoolean(R.styleable.ImageText_it_image_visible, true);
        // When this is false, neither the popup nor broadcastManager is created, so the receiver
        // is never registered.
        showPushMsg = ta.getBoolean(R.styleable.ImageText_it_image_show_push_msg, true);
        if (showPushMsg) {
            initPushPopup(context);
        }
        if (imageResID != -1) {
            imageView.setImageResource(imageResID);
        }
        if (textResID != -1) {
            textView.setText(textResID);
        }

        if (!visible) {
            imageView.setVisibility(GONE);
        }
        ta.recycle();
    }

    private void initPushPopup(Context context) {
        View view = View.inflate(context, R.layout.push_msg_displayer, null);
        pushTextView = view.findViewById(R.id.tv_push_info2);
        // The popup spans the full width and wraps its content's height. Being non-focusable, it
        // does not take input focus from the window beneath it.
        popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindow_anim);

        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered in onDetachedFromWindow.
        if (broadcastManager != null) {
            broadcastManager.registerReceiver(pushReceiver, new IntentFilter(ACTION_PUSH));
        }
    }

    public void setOnImageClickListener(EditTextListeners.ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void showPushMessage(String text) {
        // isShown is false when this view or any ancestor is not visible, or when the view is not
        // attached to a window. In that case the message is dropped.
        if (!isShown()) { //parent is visible
            return;
        }
        pushTextView.setText(text);
        // If the popup is already showing, only its text is replaced and no new timer is posted.
        // For example, a message at 0 s and another at 2 s leave the second text visible until the
        // first timer dismisses the popup at 3 s.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
            // The handler is created lazily and is set back to null on detach, so the next message
            // after re-attaching creates a fresh one.
            if (dismissHandler == null) {
                dismissHandler = new Handler();
            }
            dismissHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopup();
                }
            }, DISPLAY_DURATION);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending dismiss callbacks are removed first so none run after the popup is dismissed.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler = null;
        }
        dismissPopup();
        if(broadcastManager != null && pushReceiver != null){
            broadcastManager.unregisterReceiver(pushReceiver);
        }
        Log.e("ImagText", "onDetachedFromWindow======");
        super.onDetachedFromWindow();
    }
}
