/*
 * Draws a text between two thin horizontal lines that share the leftover width equally, so the
 * text stays centered. The children are added in order: line, text, line.
 */
package com.youzan.androidsdk.hybrid.component.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.internal.UiHelper;

/**
 * A short text between two lines.
 */
public class DividingTextView extends LinearLayout {
    private final TextView textView;

    public DividingTextView(Context context) {
        this(context, null);
    }

    public DividingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centering vertically puts the lines, which are only a stroke tall, level with the middle
        // of the text.
        setGravity(Gravity.CENTER_VERTICAL);
        addLine(context);
        textView = new TextView(context);
        textView.setTextColor(UiHelper.Colors.GRAY_DARK);
        textView.setPadding(UiHelper.Dimens.EIGHT_DP, 0, UiHelper.Dimens.EIGHT_DP, 0);
        addView(textView);
        addLine(context);
    }

    private void addLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
        // Width 0 with weight 1 makes both lines split the space the text leaves, and the height
        // is one stroke.
        addView(line, new LayoutParams(0, UiHelper.Dimens.STROKE_WIDTH_DP, 1));
    }

    public void setTextDesc(String desc) {
        textView.setText(desc);
    }
}
