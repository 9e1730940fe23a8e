package com.galvivo.v1.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft shadow below and to the right of each child; its padding leaves
 * room for it.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0x40000000);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float offset = getResources().getDisplayMetrics().density * 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.drawRect(child.getLeft() + offset, child.getTop() + offset,
                        child.getRight() + offset, child.getBottom() + offset, shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
