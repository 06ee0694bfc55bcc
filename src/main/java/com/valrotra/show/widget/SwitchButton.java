/*
 * Draws its own track and thumb from the checked state; CompoundButton toggles that state on
 * click, and setChecked is overridden so each change is repainted.
 */
package com.valrotra.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp, e.g. 150 x 84 px at density 3; resolveSize gives way to an exact or
        // smaller limit from the parent.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(isChecked() ? Color.parseColor("#48b1bf") : Color.parseColor("#cccccc"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre is one half-height from the right end when checked or from the left end
        // when not, so it sits in the rounded end, 2 dp inside the track edge.
        float thumbX = isChecked() ? getWidth() - radius : radius;
        canvas.drawCircle(thumbX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
