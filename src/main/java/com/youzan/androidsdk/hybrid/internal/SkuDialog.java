/*
 * Wraps a GoodsSkuView in a BaseDialog and passes SKU data, selection queries, button state and
 * reset straight through to it. A buy link from the panel is opened through PageNavigator with the
 * dialog's owner activity and whatever router was set with setPageRouter. mPanel exists only after
 * onCreateContentView has run, so every delegating method depends on the content view having been
 * created.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/**
 * Dialog to render SKU.
 */
public class SkuDialog extends BaseDialog implements SkuDialogListener,SkuPanel,DetailPage {

    private GoodsSkuView mPanel;
    private PageRouter pageRouter;

    public SkuDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup container) {
        // The panel reports close clicks and buy or add-cart clicks back to this dialog, which is
        // how onBuy receives the link.
        mPanel = new GoodsSkuView(context);
        mPanel.setPanelColor(Color.WHITE);
        mPanel.setOnCloseListener(this);
        mPanel.setOnBuyOrAddCartClickListener(this);
        return mPanel;
    }

   @Override
    public void onBuy(String link) {
       // Navigation uses the router stored by setPageRouter, which stays null until set.
       PageNavigator.navigate(getOwnerActivity(),link,getPageRouter());
    }

    @Override
    public void onAddCart() {
    }

    @Override
    public void setData(
            GoodsDetailModel gdm, SkuManager sm, PromotionParser pp,
            GoodsPriceCalculator skuPriceRules, boolean skuBubble) {
        mPanel.setData(gdm, sm, pp, skuPriceRules, skuBubble);
    }

    @Override
    public String[] getUnselectedDimen() {
        return mPanel.getUnselectedDimen();
    }

    @Override
    public String getSelectedDesc() {
        return mPanel.getSelectedDesc();
    }

    @Override
    public SkuItem getMatchSkuItem() {
        return mPanel.getMatchSkuItem();
    }


    @Override
    public void setButtonState(int state) {
        // Setting the button state also shows the dialog, so this call is the path that displays
        // the panel.
        mPanel.setButtonState(state);
        super.show();
    }

    @Override
    public void reset() {
        mPanel.reset();
    }

    @Deprecated
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setPageRouter(PageRouter router) {
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
