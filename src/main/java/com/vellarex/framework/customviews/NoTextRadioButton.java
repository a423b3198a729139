/*
 * Replaces RadioButton drawing: onDraw never calls super, so the label and the default button
 * placement are skipped and only the captured button drawable is drawn, centered in the padded
 * area. The background is still drawn by View.draw. showTag and dismissTag flip a flag and redraw;
 * while it is set, a white-rimmed red dot sits on the drawable's top-right corner.
 */
package com.vellarex.framework.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部标签按钮: 只把 button 图标居中画出, 不画文字; showTag() 在图标右上角画红点
 */
public class NoTextRadioButton extends RadioButton {
    /**
     * No initializer here, because one would run after the super constructor and wipe the drawable
     * captured during it.
     */
    private Drawable mButtonDrawable;
    private boolean mShowTag;
    private Paint mTagPaint;

    public NoTextRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        // 父类构造和 setButtonDrawable(int) 都会走到这里
        super.setButtonDrawable(drawable);
        mButtonDrawable = drawable;
    }

    public void showTag() {
        mShowTag = true;
        invalidate();
    }

    public void dismissTag() {
        mShowTag = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = contentWidth;
        int height = contentHeight;
        if (mButtonDrawable != null) {
            // A drawable with no intrinsic size, such as a color, fills the whole padded area.
            if (mButtonDrawable.getIntrinsicWidth() > 0) {
                width = mButtonDrawable.getIntrinsicWidth();
            }
            if (mButtonDrawable.getIntrinsicHeight() > 0) {
                height = mButtonDrawable.getIntrinsicHeight();
            }
        }
        // Example: a 200 by 120 view with no padding and a 48 px icon gives left 76 and top 36.
        int left = getPaddingLeft() + (contentWidth - width) / 2;
        int top = getPaddingTop() + (contentHeight - height) / 2;
        if (mButtonDrawable != null) {
            mButtonDrawable.setBounds(left, top, left + width, top + height);
            mButtonDrawable.draw(canvas);
        }
        if (mShowTag) {
            if (mTagPaint == null) {
                // Made once on first use, then reused on every draw.
                mTagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            float density = getResources().getDisplayMetrics().density;
            float radius = 4 * density;
            float cx = left + width;
            // Keeps the dot and its rim inside the top edge: at density 2 the radius is 8 and the
            // rim 10, so cy never goes below 10; in the example above it stays 36, with cx at 124.
            float cy = Math.max(top, radius + density);
            // 白边红点, 在红色图标上也能看清
            mTagPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius + density, mTagPaint);
            mTagPaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, mTagPaint);
        }
    }
}
