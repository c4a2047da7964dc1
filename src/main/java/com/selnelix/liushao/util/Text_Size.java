package com.selnelix.liushao.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 一段文字里分段设置字号（sp）、颜色（"#rrggbb"/"#aarrggbb"）或用图片替换某几个字
 */
public class Text_Size {

    //两段
    public static void setSize(Context context, TextView textView, String text,
                               int s1, int e1, String color1, int size1,
                               int s2, int e2, String color2, int size2) {
        SpannableString span = new SpannableString(text);
        style(span, s1, e1, color1, size1);
        style(span, s2, e2, color2, size2);
        textView.setText(span);
    }

    //三段
    public static void setSizeThress(Context context, TextView textView, String text,
                                     int s1, int e1, String color1, int size1,
                                     int s2, int e2, String color2, int size2,
                                     int s3, int e3, String color3, int size3) {
        SpannableString span = new SpannableString(text);
        style(span, s1, e1, color1, size1);
        style(span, s2, e2, color2, size2);
        style(span, s3, e3, color3, size3);
        textView.setText(span);
    }

    /**
     * 昵称后的 [s1,e1) 换成图标（drawableRes 为 0 时不换），[s2,e2) 昵称、[s3,e3) 年龄、[s4,e4) ID 依次变小
     */
    public static void setTextBitmap(Context context, TextView textView, String text, int s1, int e1,
                                     int s2, int e2, int s3, int e3, int s4, int e4, int drawableRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(18, true), s2, e2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(14, true), s3, e3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), s4, e4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        image(context, textView, span, s1, e1, drawableRes);
        textView.setText(span);
    }

    //[start,end) 换成图标
    public static void setTextBitmap2(Context context, TextView textView, String text, int start, int end, int drawableRes) {
        SpannableString span = new SpannableString(text);
        image(context, textView, span, start, end, drawableRes);
        textView.setText(span);
    }

    private static void style(SpannableString span, int start, int end, String color, int sizeSp) {
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //图标按文字的高度等比缩放
    private static void image(Context context, TextView textView, SpannableString span, int start, int end, int drawableRes) {
        if (drawableRes == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return;
        }
        int height = (int) textView.getTextSize();
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        span.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
