/*
 * TextView badge that draws centred white text on a red oval; onMeasure makes the measured size
 * square so the oval shows as a circle.
 */
package com.selnelix.liushao.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标:红色圆底白字。
 */
public class DragIndicatorView extends TextView {

    public DragIndicatorView(Context context) {
        this(context, null);
    }

    public DragIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FF3B30"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // 3 dp of padding on every side, converted to pixels and truncated, so density 1.5 gives 4
        // px.
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持圆形:宽高取较大者
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // resolveSize still lets an EXACTLY spec or a smaller AT_MOST limit win, so the badge is
        // square only when the parent allows it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
