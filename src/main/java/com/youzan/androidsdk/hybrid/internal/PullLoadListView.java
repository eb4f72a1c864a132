/*
 * List with a loading footer. A centered text inside a vertical layout is added as a
 * non-selectable footer, and its text is the description stored for the current state index. The
 * list listens to its own scrolling and to taps on the footer, and both call loadMore. loadMore
 * moves to state 1 before asking the listener, so reaching the end again cannot start a second
 * request until the owner sets state 4 after the load.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads more at its end. Its footer tells the load state: 0 empty (with the custom
 * empty view, if there is one), 1 loading, 2 no more, 3 failed, 4 can load more; scrolling to the
 * end in state 4, or tapping the footer in state 3 or 4, asks the listener for more.
 */
public class PullLoadListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView footer;
    private final LinearLayout footerLayout;
    private View customEmptyView;
    /**
     * Indexed by state 0 to 4; a state with no description set gets null text, which shows an
     * empty footer.
     */
    private final String[] descs = new String[5];
    private int state;
    private OnLoadMoreListener listener;

    public PullLoadListView(Context context) {
        super(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(UiHelper.Colors.GRAY_DARK);
        footer.setPadding(0, UiHelper.Dimens.FIFTEEN_DP, 0, UiHelper.Dimens.FIFTEEN_DP);
        footer.setOnClickListener(this);
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.addView(footer);
        // Passing false for selectable keeps the footer out of item clicks; its own click listener
        // still fires.
        addFooterView(footerLayout, null, false);
        setOnScrollListener(this);
    }

    public void setEmptyDesc(String desc) {
        descs[0] = desc;
    }

    public void setLoadingDesc(String desc) {
        descs[1] = desc;
    }

    public void setNoMoreDesc(String desc) {
        descs[2] = desc;
    }

    public void setLoadFailedDesc(String desc) {
        descs[3] = desc;
    }

    public void setLoadMoreDesc(String desc) {
        descs[4] = desc;
    }

    public void setCustomEmptyView(int layoutRes) {
        customEmptyView = inflate(getContext(), layoutRes, null);
        footerLayout.addView(customEmptyView);
        // Applies the current state again, so the new view is visible only in state 0.
        setLoadState(state);
    }

    public void setLoadState(int state) {
        this.state = state;
        // A state outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
        footer.setText(descs[state]);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(state == 0 ? VISIBLE : GONE);
        }
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    private void loadMore() {
        // State 1 is set first, so onScroll and onClick ignore the end of the list until the owner
        // reports a result.
        setLoadState(1);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (state == 3 || state == 4) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible. With 20 rows, the first visible at 15 and 5 visible,
        // 15 + 5 >= 20. totalItemCount includes the footer row, so the end is reached when the
        // footer comes into view.
        if (state == 4 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
