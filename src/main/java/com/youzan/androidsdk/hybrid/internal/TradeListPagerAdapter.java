/*
 * Supplies one TradeListPageView per tab title, each filtered by the order state its title maps
 * to. The router stored here is handed to each page only when the page is created, so it should be
 * set before the pager builds its views.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

public class TradeListPagerAdapter extends ViewPagerAdapter implements PageRouterAware {
    private static final int PAGE_COUNT = 5;
    private PageRouter pageRouter;

    public TradeListPagerAdapter(Context context, String... titles) {
        super(titles);
    }

    @Override
    public int getDefaultPageLimit() {
        // Asks for all five pages to be kept at once.
        return PAGE_COUNT;
    }

    @Override
    public View createView(Context context, int position) {
        TradeListPageView listView = new TradeListPageView(context, (String) getPageTitle(position));
        listView.setPageRouter(getPageRouter());
        return listView;
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
