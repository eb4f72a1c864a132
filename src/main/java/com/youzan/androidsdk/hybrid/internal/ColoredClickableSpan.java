/*
 * Defines a clickable text span drawn in a fixed or default link color, with no underline, shadow
 * or background. A click is passed to a listener together with the span's own text.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickableSpan extends ClickableSpan {
    private String text;
    private int color;
    private ColoredSpanListener listener;

    public ColoredClickableSpan(String content, int linkColor, ColoredSpanListener spanListener) {
        text = null;
        color = -1;
        listener = null;

        text = content;
        color = linkColor;
        listener = spanListener;
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        // -1 serves as the marker for no explicit color, so the paint's link color is kept in that
        // case.
        if (color == -1) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(color);
        }

        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }

    public void onClick(View widget) {
        // A null listener makes the click a no-op.
        if (listener != null) {
            listener.onSpanClick(widget, this, text);
        }
    }

    public interface ColoredSpanListener {
        void onSpanClick(View widget, ColoredClickableSpan clickedSpan, String content);
    }
}
