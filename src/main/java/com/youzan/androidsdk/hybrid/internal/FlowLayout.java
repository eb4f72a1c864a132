/*
 * Places its children left to right, starting a new row when the next child would pass the right
 * edge. onMeasure and onLayout both use layoutChildren, once to measure and once to place. The
 * place pass relies on the sizes measured in the first pass, so the two passes must stay the same.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when one doesn't fit.
 */
class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for children inside the padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = layoutChildren(width, false);
        // The width is taken from the spec whatever its mode, while the height is the rows' height
        // resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children with the sizes the last onMeasure gave them.
        layoutChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Measures (or places) the children in rows of the width; returns the rows' height.
     */
    private int layoutChildren(int width, boolean place) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!place) {
                // Each child may be at most the row's width and as tall as it likes.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            // The x > 0 test puts a child wider than the row on a row of its own, with no empty
            // row before it. With width 100, children of 40 and spacing 10, the children land at x
            // 0 and 50, and the third wraps because 100+40 > 100.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row's height; with no children the result is 0.
        return y + rowHeight;
    }
}
