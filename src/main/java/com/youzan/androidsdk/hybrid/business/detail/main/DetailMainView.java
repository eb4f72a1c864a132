/*
 * Shows one goods natively. loadDetail hands the URL to GoodsDetailPresenter and starts it, and
 * the presenter answers with showDetail, showRedirect or onError. showDetail computes prices,
 * prepares SKUs, binds the goods, description, reviews and buy bar, and builds a new SkuDialog
 * shared by the SKU row and the buy bar. Afterwards onAction copies the dialog's choice into the
 * SKU row. showRedirect calls the frame directly, so setDetailFrame has to come first.
 */
package com.youzan.androidsdk.hybrid.business.detail.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.BaseDialog;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.GoodsButtonView;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailContract;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailPresenter;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailView;
import com.youzan.androidsdk.hybrid.internal.GoodsPriceCalculator;
import com.youzan.androidsdk.hybrid.internal.HtmlContainerView;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.PromotionParser;
import com.youzan.androidsdk.hybrid.internal.ReviewsLayout;
import com.youzan.androidsdk.hybrid.internal.SkuDialog;
import com.youzan.androidsdk.hybrid.internal.SkuManager;
import com.youzan.androidsdk.hybrid.internal.SkuPanel;
import com.youzan.androidsdk.hybrid.internal.UiHelper;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

/**
 * The native goods page of DetailFrame: the goods, its description and reviews over the buy bar,
 * shown once GoodsDetailPresenter has loaded them; a goods that the page can't show goes to the
 * web page in the same frame. The SKU row and the buy bar open the goods' SKU panel, whose
 * choice the SKU row then shows.
 */
public class DetailMainView extends LinearLayout implements GoodsDetailContract.View, PageRouterAware,
        BaseDialog.ActionListener {
    private final GoodsDetailPresenter presenter = new GoodsDetailPresenter(this);
    private final ProgressBar loadingView;
    private final ScrollView contentView;
    private final GoodsDetailView goodsView;
    private final HtmlContainerView htmlView;
    private final ReviewsLayout reviewsView;
    private final GoodsButtonView buttonView;
    /**
     * Replaced on each showDetail; the SKU row listener and onAction read this field, so both
     * always use the latest dialog.
     */
    private SkuDialog skuDialog;
    private DetailFrame detailFrame;
    private PageRouter pageRouter;
    /**
     * Kept for sharing; alias is returned by getAlias.
     */
    private String url;
    private String alias;
    /**
     * Taken from the loaded goods; null until showDetail runs, so getTitle and sharePage pass null
     * before then.
     */
    private String title;

    public DetailMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(VERTICAL);
        goodsView = new GoodsDetailView(context);
        page.addView(goodsView);
        htmlView = new HtmlContainerView(context);
        page.addView(htmlView);
        reviewsView = new ReviewsLayout(context);
        // Reviews get a fixed 400dp height inside the scroll view.
        page.addView(reviewsView, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.dpToPx(400)));
        contentView = new ScrollView(context);
        contentView.addView(page);
        // The content and the buy bar stay hidden until showDetail fills them.
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        buttonView = new GoodsButtonView(context);
        buttonView.setVisibility(GONE);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.dpToPx(50)));
    }

    public void setDetailFrame(DetailFrame detailFrame) {
        this.detailFrame = detailFrame;
    }

    public void loadDetail(String url, String alias) {
        this.url = url;
        this.alias = alias;
        presenter.setUrl(url);
        presenter.start();
    }

    @Override
    public void showDetail(GoodsDetailModel goods, PromotionModel promotion, ShopStatusModel shopStatus,
                           ShopBasicModel basic, PromotionParser promotionParser) {
        title = goods.getTitle();
        GoodsPriceCalculator priceCalculator = new GoodsPriceCalculator();
        // Prices come first, because prepare takes the current SKU prices from the calculator.
        priceCalculator.calculate(goods, promotion);
        SkuManager skuManager = new SkuManager();
        skuManager.prepare(goods, priceCalculator.getCurrentSkuPrices());
        // The promotion name is set as display text before the goods view and the dialog receive
        // the calculator.
        priceCalculator.setDisplayText(promotionParser.getPromotionName());
        goodsView.bindData(goods, shopStatus, skuManager, promotionParser, priceCalculator);
        // Any older dialog is dismissed before it is replaced, so a reload doesn't leave one open
        // with stale data.
        if (skuDialog != null) {
            skuDialog.dismiss();
        }
        skuDialog = new SkuDialog(getContext());
        skuDialog.setPageRouter(pageRouter);
        skuDialog.setData(goods, skuManager, promotionParser, priceCalculator, false);
        // Closing the panel leads to onAction below.
        skuDialog.setListener(this);
        goodsView.setOnSkuFormListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU row puts the shared dialog in its buy-now state.
                skuDialog.setButtonState(SkuPanel.STATE_BUY_NOW);
            }
        });
        // The buy bar gets the same dialog, so a choice made from either entry is the same one.
        buttonView.setSkuDialog(skuDialog);
        htmlView.setData(goods.getDesc());
        reviewsView.loadReviews(goods.getNumIid(), basic.getSid(), goods.getKdtId());
        // The price range is formatted with the RMB prefix from the string resources.
        buttonView.setGoods(goods, getResources().getString(R.string.yzappsdk_basic_prefix_rmb, priceCalculator.getCurrentPriceRange()));
        contentView.setVisibility(VISIBLE);
        buttonView.setVisibility(VISIBLE);
    }

    /**
     * The SKU panel closed: the SKU row shows what is chosen, or what is left to choose.
     */
    @Override
    public void onAction(Dialog dialog, int event) {
        // Unfinished choices win: any unselected dimension is listed; a null or empty array means
        // all are chosen, and the selected description is shown instead.
        String[] unselected = skuDialog.getUnselectedDimen();
        if (unselected != null && unselected.length > 0) {
            goodsView.setSkuFormData(unselected);
        } else {
            goodsView.setSkuFormData(skuDialog.getSelectedDesc());
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void showRedirect(String url) {
        // Hands the page to the web view in the same frame; needs setDetailFrame to have been
        // called.
        detailFrame.reloadByWeb(url);
    }

    /**
     * The goods is asked for by its alias.
     */
    @Override
    public long getNumIid() {
        return 0;
    }

    @Override
    public void onError(String msg) {
        // Errors are only shown in a short toast.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public String getTitle() {
        return title;
    }

    public void sharePage() {
        // Shares the title and the URL given to loadDetail.
        YouzanBrowser.share(getContext(), title, url);
    }

    /**
     * The native page asks for no files.
     */
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    public void sync(YouzanToken token) {
        // The token is set first, so the refresh runs with it.
        Http.setToken(token);
        reload();
    }

    public void reload() {
        // Asks the presenter to refresh with the URL set in loadDetail.
        presenter.refresh();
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
