/*
 * Shows a five-tab order list: a strip of tab titles above a ViewPager of order pages, with tab i
 * matching page i and TAB_KEYS entry i. loadUrl picks the first tab from the URL and sets the
 * adapter, so setPageRouter must come before it. Tab taps, swipes and loadUrl all go through
 * showTab, which highlights the tab and asks loadPage to load that page. The loaded set makes each
 * page load only once, and reload and sync load those pages again.
 */
package com.youzan.androidsdk.hybrid.business.tradelist.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.TradeListContract;
import com.youzan.androidsdk.hybrid.internal.TradeListPageView;
import com.youzan.androidsdk.hybrid.internal.TradeListPagerAdapter;
import com.youzan.androidsdk.hybrid.internal.TradeListRouteRule;
import com.youzan.androidsdk.hybrid.internal.UiHelper;
import com.youzan.androidsdk.loader.http.Http;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The native order list of TradeListContainer: five tabs (all, to pay, to send, sent, finished)
 * over their pages of orders. The URL's tab is shown first; a page loads when it is first shown.
 */
public class TradeListMainView extends LinearLayout implements PageRouterAware, View.OnClickListener {
    /**
     * The tab of each route key, in the order of the pages.
     */
    private static final List<String> TAB_KEYS = Arrays.asList(TradeListContract.TAB_ALL,
            TradeListContract.TAB_TO_PAY, TradeListContract.TAB_TO_SEND, TradeListContract.TAB_SEND, TradeListContract.TAB_SIGN);

    /**
     * Holds one TextView per title, added in title order, so a tab's child index is its page
     * position.
     */
    private final LinearLayout tabsView;
    private final ViewPager pager;
    private final TradeListPagerAdapter adapter;
    /**
     * Positions whose page has loaded; Set.add returning false on a repeat is what keeps each page
     * to a single load.
     */
    private final Set<Integer> loaded = new HashSet<>();

    public TradeListMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order must match TAB_KEYS, because loadUrl turns a route key's index into a page
        // position.
        String[] titles = {
                getResources().getString(R.string.yzappsdk_trade_list_all),
                getResources().getString(R.string.yzappsdk_trade_list_to_pay),
                getResources().getString(R.string.yzappsdk_trade_list_to_send),
                getResources().getString(R.string.yzappsdk_trade_list_send),
                getResources().getString(R.string.yzappsdk_trade_list_finished)};
        tabsView = new LinearLayout(context);
        tabsView.setBackgroundColor(Color.WHITE);
        for (String title : titles) {
            TextView tab = new TextView(context);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives the tabs equal shares of the strip.
            tabsView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(tabsView, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.dpToPx(44)));
        // The adapter is not set on the pager until loadUrl, so no page is made before the router
        // reaches the adapter.
        adapter = new TradeListPagerAdapter(context, titles);
        pager = new ViewPager(context);
        // View state is saved and restored by id, so the pager gets a unique one.
        pager.setId(UiHelper.ViewUtils.generateViewId());
        // A limit of 4 keeps all five pages alive once made, so a loaded page is not destroyed
        // when the user swipes away.
        pager.setOffscreenPageLimit(titles.length - 1);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // The adapter makes the pages during the pager's layout, so loadPage may find none when
        // loadUrl runs; this retries the current page after each layout, and the loaded set stops
        // repeat loads.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadPage(pager.getCurrentItem());
            }
        });
    }

    /**
     * Shows the tab that the URL names (the whole list when it names none). The pages are made
     * from here on, with the router already given to the adapter.
     */
    public void loadUrl(String url, String kdtId) {
        // An unknown or unmatched route gives indexOf -1, which Math.max turns into 0, the all
        // tab; a URL matching TAB_TO_SEND gives 2.
        int tab = Math.max(0, TAB_KEYS.indexOf(new TradeListRouteRule().match(url)));
        pager.setAdapter(adapter);
        pager.setCurrentItem(tab, false);
        // setCurrentItem does not report a page that is already current (for example tab 0), so
        // the strip is set here directly.
        showTab(tab);
    }

    private void showTab(int position) {
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            TextView tab = (TextView) tabsView.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? UiHelper.Colors.RED_ORANGE : UiHelper.Colors.DARK_GRAY);
        }
        loadPage(position);
    }

    /**
     * Loads a page the first time that it is shown.
     */
    private void loadPage(int position) {
        // The page is null until the adapter has made it; the null check comes first so that an
        // unmade page is not marked loaded and a later call can retry.
        TradeListPageView page = (TradeListPageView) adapter.getCachedView(position);
        if (page != null && loaded.add(position)) {
            page.load();
        }
    }

    @Override
    public void onClick(View tab) {
        // The tab's child index is its page; the animated change reaches showTab through the
        // page-change listener.
        pager.setCurrentItem(tabsView.indexOfChild(tab));
    }

    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_trade_list_title);
    }

    public void sync(YouzanToken token) {
        Http.setToken(token);
        // Reloads the shown pages so they fetch again with the new token.
        reload();
    }

    /**
     * The pages shown so far load again.
     */
    public void reload() {
        // Only pages already shown are loaded again; the others load with the new token when first
        // shown.
        for (int position : loaded) {
            ((TradeListPageView) adapter.getCachedView(position)).load();
        }
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        // The router lives in the adapter, which hands it to the pages it makes.
        adapter.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return adapter.getPageRouter();
    }
}
