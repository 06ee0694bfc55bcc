/*
 * One Matrix holds the picture's placement: onLayout resets it to just cover the frame after a new
 * bitmap or a size change, single-finger drags add translations, and pinches add scaling around
 * the fingers' focus. The child ImageView draws with that matrix, dispatchDraw paints the shade
 * and outline over it, and clip() redraws only the ImageView into a square bitmap. The frame's
 * size and place are recomputed from the current view size each time they are needed.
 */
package com.valrotra.showuilib.ui.custom.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop view: the picture under a fixed centred square frame, moved by dragging and zoomed by
 * pinching; clip() returns the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int framePadding;
    private Bitmap bitmap;
    private boolean fitPending;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // The fit waits for onLayout, where the frame size is known; requestLayout makes a new
        // layout pass run even when the size is unchanged.
        fitPending = true;
        requestLayout();
    }

    /** The picture inside the frame, at screen size. */
    public Bitmap clip() {
        int side = frameSide();
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the frame's top-left corner to (0, 0); only the ImageView is drawn, so the result
        // has no shade or outline.
        canvas.translate(-frameLeft(), -frameTop());
        imageView.draw(canvas);
        return result;
    }

    private int frameSide() {
        // With padding 60 px (20 dp at density 3), a 1080 x 1920 view gives side 960, left 60 and
        // top 480; a shorter side of 120 px or less makes the side 0 or negative, and createBitmap
        // in clip() then throws.
        return Math.min(getWidth(), getHeight()) - 2 * framePadding;
    }

    private int frameLeft() {
        return (getWidth() - frameSide()) / 2;
    }

    private int frameTop() {
        return (getHeight() - frameSide()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without a size the fit is put off and fitPending stays set; a size change refits and
        // drops any pan or zoom.
        if ((fitPending || changed) && bitmap != null && getWidth() > 0) {
            // The picture starts just covering the frame, centred.
            float scale = Math.max((float) frameSide() / bitmap.getWidth(), (float) frameSide() / bitmap.getHeight());
            // A 2000 x 1000 bitmap in a 960 frame gets max(0.48, 0.96) = 0.96 and becomes 1920 x
            // 960.
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            imageView.setImageMatrix(matrix);
            fitPending = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = frameLeft();
        int top = frameTop();
        int side = frameSide();
        Path shade = new Path();
        // EVEN_ODD leaves the inner square unfilled, so only the area around the frame is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(left, top, left + side, top + side, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            // getX() reads the first pointer, so the anchor is reset whenever a finger goes down
            // or up, or the picture would jump.
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }
}
