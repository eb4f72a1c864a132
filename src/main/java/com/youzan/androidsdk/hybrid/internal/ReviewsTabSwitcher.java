/*
 * Row of equal-width tabs. setTitles rebuilds one TextView per title, each with weight 1.
 * setSelectedTab restyles every tab, giving the selected one white text on red-orange, then calls
 * the listener with the position and that tab's text. Taps go through the same method, so the
 * listener cannot tell a tap from a call in code.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs; selecting one, by a tap or by setSelectedTab, tells the listener.
 */
public class ReviewsTabSwitcher extends LinearLayout implements View.OnClickListener {

    public interface SwitchListener {
        void onSwitch(ReviewsTabSwitcher v, int position, String text);
    }

    private SwitchListener listener;

    public ReviewsTabSwitcher(Context context) {
        super(context);
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * position must be a current child index. Any other value leaves every tab unselected, and
     * then throws NullPointerException when a listener is set, because getChildAt returns null.
     */
    public void setSelectedTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : UiHelper.Colors.DARK_GRAY);
            tab.setBackgroundColor(i == position ? UiHelper.Colors.RED_ORANGE : UiHelper.Colors.GRAY_LIGHTER);
        }
        if (listener != null) {
            listener.onSwitch(this, position, ((TextView) getChildAt(position)).getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected notifies the listener again.
        setSelectedTab(indexOfChild(v));
    }
}
