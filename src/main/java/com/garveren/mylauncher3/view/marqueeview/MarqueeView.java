/*
 * Shows a list of short texts one page at a time by building a single-line TextView per item
 * inside a ViewFlipper and letting the flipper cycle through them with fade animations. The text
 * colour and size are held in fields and read only when startWithList builds its pages, so set
 * them before that call.
 */
package com.garveren.mylauncher3.view.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 跑马灯: 每条文字占一页, 按 flipInterval 轮流翻动显示
 */
public class MarqueeView extends ViewFlipper {
    private int textColor = Color.WHITE;
    // sp
    private int textSize = 14;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every page change fades the old page out and the new one in, in both constructors, since
        // the one-argument constructor delegates here.
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * 以新的列表替换当前内容, 元素为 String 或 IMarqueeItem
     */
    public void startWithList(List<?> items) {
        // Old pages are dropped first, so each call replaces the list instead of appending to it;
        // an empty list leaves no pages at all.
        removeAllViews();
        for (Object item : items) {
            TextView textView = new TextView(getContext());
            // An IMarqueeItem supplies its own message, and any other element shows its
            // toString().
            textView.setText(item instanceof IMarqueeItem ? ((IMarqueeItem) item).marqueeMessage() : item.toString());
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView);
        }
        startFlipping();
    }

    /**
     * @param textColor 颜色值 (不是资源 id)
     */
    public void setTextColorResId(int textColor) {
        // Only pages built by a later startWithList use the new colour; pages already showing keep
        // the old one.
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        // Like the colour, this affects only pages built afterwards.
        this.textSize = textSize;
    }
}
