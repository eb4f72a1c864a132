/*
 * A RelativeLayout panel for choosing a SKU. It stacks a header (image, title, price range), a
 * content column (SKU selector, divider, quantity picker, optional message form) and a bottom row
 * of two buttons. Button taps go to a presenter created with this view. The presenter calls back
 * through showRequesting, showIdleButtons, onBuy and onAddCartDone, and reads the getters for
 * price, quantity, ids and the selected SKU. setData must run before selection updates, getPrice
 * or reset, because those read the goods model, SKU manager and price calculator it stores.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import java.util.Collections;
import java.util.List;

/**
 * 规格选择内容提示
 * 价格
 * 选中规格
 * 数量
 */
public class GoodsSkuView extends RelativeLayout implements View.OnClickListener,
        SkuPanelContract.SkuPanelView, SkuSelectListener, SkuPanel {
    private LinearLayout contentLayout;
    private SkuHeaderView headerView;
    private ContentContainer contentContainer;
    private SkuSelectorView skuSelectView;
    private View divider;
    private QuantityView quantityView;
    private LinearLayout buttonLayout;
    private MessageView messageView;

    private TextView nextButton;
    private TextView addCartButton;
    private SkuDialogListener buyOrCartListener;
    private SkuManager skuManager;
    private GoodsPriceCalculator priceCalculator;
    private PromotionParser promotionParser;
    private GoodsDetailModel goodsModel;

    private boolean hideAddCart = false;
    private OnClickListener closeListener;
    private SkuPanelContract.SkuPanelPresenter presenter;

    /**
     * Holds a SKU only once every dimension has a value chosen; stays null while any dimension is
     * still open.
     */
    private SkuItem matchSkuItem;
    /**
     * While true, setButtonState does nothing, so a state change cannot overwrite the "in
     * progress" label or re-show a button during a request.
     */
    private boolean isRequesting = false;
    private String selectedDesc;
    /**
     * Names of dimensions with no value chosen yet; reset sets it to all dimension names.
     */
    private String[] unselectedDimen;

    public GoodsSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsSkuView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The presenter is created first. initViews must run before initLayouts, because
        // initLayouts reads the ids generated there for the RelativeLayout BELOW rules.
        initListeners(context);
        initViews(context);
        initLayouts(context);
        initExtras(context);
    }

    private void initListeners(Context context) {
        presenter = new SkuPanelPresenterImpl(this);
    }

    /* 实例化View对象 */
    private void initViews(Context context) {
        int contentPadding = UiHelper.Dimens.dpToPx(8.0F);
        int bottomPadding = UiHelper.Dimens.dpToPx(16.0F);

        contentContainer = new ContentContainer(context);
        contentContainer.setId(UiHelper.ViewUtils.generateViewId());

        contentLayout = new LinearLayout(context);
        contentLayout.setId(UiHelper.ViewUtils.generateViewId());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(contentPadding, 0, contentPadding, bottomPadding);

        headerView = new SkuHeaderView(context);
        headerView.setId(UiHelper.ViewUtils.generateViewId());
        skuSelectView = new SkuSelectorView(context);
        // Registers this panel as the selector's SkuSelectListener, so selection changes reach
        // this class.
        skuSelectView.setSkuSelectListener(this);
        // The message view, divider and quantity view are only created here. setData adds them to
        // contentLayout, and does so again on each call.
        messageView = new MessageView(context);
        divider = new View(context);
        divider.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
        quantityView = new QuantityView(context);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons start with no text; setButtonState or showIdleButtons fills it in.
        addCartButton = new TextView(context);
        addCartButton.setClickable(true);
        addCartButton.setEnabled(true);
        addCartButton.setTextSize(18);
        addCartButton.setMaxEms(5);
        addCartButton.setGravity(Gravity.CENTER);
        addCartButton.setSingleLine();
        addCartButton.setTextColor(Color.WHITE);
        addCartButton.setOnClickListener(this);

        nextButton = new TextView(context);
        nextButton.setClickable(true);
        nextButton.setTypeface(Typeface.DEFAULT);
        nextButton.setTextSize(18);
        nextButton.setMaxEms(5);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setSingleLine();
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(this);
    }

    private void initExtras(Context context) {
    }

    /* 组织View结构 */
    private void initLayouts(Context context) {
        int dividerMargin = UiHelper.Dimens.dpToPx(4.0F);
        int buttonLayoutHeight = UiHelper.Dimens.dpToPx(48.0F);
        /* 头部 */
        LayoutParams headerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Vertical order comes from the rules: header at the top, content container below the
        // header, button row below the container.
        headerViewLayoutParams.addRule(ALIGN_PARENT_TOP);
        headerView.setLayoutParams(headerViewLayoutParams);
        /* 内容主体 */
        LayoutParams contentContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentContainerLayoutParams.addRule(BELOW, headerView.getId());
        contentContainer.setLayoutParams(contentContainerLayoutParams);
        /* 主体全部内容 */
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentContainer.addView(contentLayout);
        /* 规格选择 */
        LinearLayout.LayoutParams skuSelectViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        skuSelectView.setLayoutParams(skuSelectViewLayoutParams);
        /* 分割线 */
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.STROKE_WIDTH_DP);
        dividerLayoutParams.setMargins(0, dividerMargin, 0, 0);
        divider.setLayoutParams(dividerLayoutParams);
        /* 选数量 */
        LinearLayout.LayoutParams quantityViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        quantityView.setLayoutParams(quantityViewLayoutParams);
        /* 底部提交选择的按钮 */
        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, buttonLayoutHeight);
        buttonLayoutParams.addRule(BELOW, contentContainer.getId());
        buttonLayout.setLayoutParams(buttonLayoutParams);

        LinearLayout.LayoutParams addCartButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With equal weights and both buttons visible, each takes half the row. When
        // setButtonState hides one with GONE, the other fills the whole row.
        addCartButtonLayoutParams.weight = 1;
        addCartButton.setLayoutParams(addCartButtonLayoutParams);
        buttonLayout.addView(addCartButton);

        LinearLayout.LayoutParams nextButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nextButtonLayoutParams.weight = 1;
        nextButton.setLayoutParams(nextButtonLayoutParams);
        buttonLayout.addView(nextButton);
        /* 将view结构组织到父容器中 */
        addView(headerView);
        addView(contentContainer);
        addView(buttonLayout);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. The tapped TextView is passed on so the presenter can
        // show the in-progress text on that button through showRequesting.
        if (v == nextButton) {
            presenter.onBuyClick(nextButton);
        } else if (v == addCartButton) {
            presenter.onAddCartClick(addCartButton);
        }
    }

    @Override
    public void onAddCartDone() {
        // Resets before closing, so the next time the panel opens it starts with no selection. The
        // close listener gets a null view here.
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (buyOrCartListener != null) {
            buyOrCartListener.onAddCart();
        }
    }

    @Override
    public void onBuy(String goodsBuyInfo) {
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (buyOrCartListener != null) {
            buyOrCartListener.onBuy(goodsBuyInfo);
        }
    }

    @Override
    public void requestLogin() {
        // Asks for user info with need_login set to true through the shared EventCenter instance.
        EventCenter.instance.sendWithData("getUserInfo", "{\"need_login\":true}");
    }

    @Override
    public void showRequesting(TextView requestTextView) {
        isRequesting = true;
        nextButton.setEnabled(false);
        addCartButton.setEnabled(false);
        // Both buttons are disabled, but only the tapped one shows the in-progress text.
        requestTextView.setText(getResources().getString(R.string.yzappsdk_sku_request_in_progress));
    }

    @Override
    public void showIdleButtons() {
        isRequesting = false;
        nextButton.setEnabled(true);
        addCartButton.setEnabled(true);
        // Labels go back to "go next" and "add cart" whatever state was shown before the request.
        nextButton.setText(getResources().getString(R.string.yzappsdk_sku_go_next));
        addCartButton.setText(getResources().getString(R.string.yzappsdk_sku_add_cart));
    }

    @Override
    public void setButtonState(int state) {
        // Requests take priority: a call made while isRequesting is true is dropped, not queued,
        // so it must be repeated after showIdleButtons.
        if (isRequesting) {
            return;
        }
        // 按钮样式随状态变化
        switch (state) {
            // GO_NEXT shows only the next button, in red.
            case SkuPanel.STATE_GO_NEXT:
                this.addCartButton.setVisibility(View.GONE);
                this.nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.yzappsdk_sku_go_next);
                nextButton.setBackgroundDrawable(UiHelper.Drawables.createRedShapeButton());
                break;
            // BUY_NOW shows buy in red plus add-to-cart in orange, unless hideAddCart from setData
            // hides it.
            case SkuPanel.STATE_BUY_NOW:
                this.nextButton.setVisibility(View.VISIBLE);
                this.addCartButton.setVisibility(hideAddCart ? View.GONE : View.VISIBLE);
                nextButton.setBackgroundDrawable(UiHelper.Drawables.createRedShapeButton());
                addCartButton.setBackgroundDrawable(UiHelper.Drawables.createOrangeShapeButton());
                nextButton.setText(R.string.yzappsdk_sku_buy_now);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);
                break;
            // ADD_CART shows only add-to-cart, in red. STATE_NONE and unknown values fall to
            // default and leave the buttons unchanged.
            case SkuPanel.STATE_ADD_CART:
                this.nextButton.setVisibility(View.GONE);
                this.addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setText(R.string.yzappsdk_sku_add_cart);
                addCartButton.setBackgroundDrawable(UiHelper.Drawables.createRedShapeButton());
                break;
            default:
                break;
        }
    }

    public void setPanelColor(int panelColor) {
        // Colours only the content column and the header container, not the button row.
        contentLayout.setBackgroundColor(panelColor);
        headerView.setContainerBackground(new ColorDrawable(panelColor));
    }

    public void setOnCloseListener(OnClickListener listener) {
        this.closeListener = listener;
        // The same listener serves the header close control and the automatic close after a buy or
        // add-to-cart.
        headerView.setOnCloseListener(listener);
    }

    @Override
    public void setData(GoodsDetailModel goodsDetailModel, SkuManager manager,
                        PromotionParser promotionParser, GoodsPriceCalculator calculator, boolean hideAddCart) {
        this.hideAddCart = hideAddCart;
        skuManager = manager;
        priceCalculator = calculator;
        this.promotionParser = promotionParser;
        goodsModel = goodsDetailModel;
        // The promotion flag drives both the header price highlight and the selector tag
        // background chosen below.
        boolean hasPromotion = calculator.hasPromotion();
        headerView.setPriceHighlight(hasPromotion);
        headerView.setPriceText(calculator.getCurrentPriceRange());
        headerView.setOriginalPrice(calculator.getOriginalPriceRange());
        String defaultImgUrl = !TextUtils.isEmpty(goodsDetailModel.getPicThumbUrl()) ?
                goodsDetailModel.getPicThumbUrl() : "https://img.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";
        headerView.setImageUrl(defaultImgUrl);
        headerView.setTitle(goodsDetailModel.getTitle());
        headerView.setTag(calculator.getDisplayText());

        // Clearing first keeps repeated setData calls from stacking duplicate children.
        contentLayout.removeAllViews();
        // Goods without a valid SKU tree get no selector or divider, only the quantity picker.
        if (manager.isSkuTreeValid()) {
            skuSelectView.setSkuManager(manager);
            skuSelectView.setTagBackground(UiHelper.Drawables.createStateButton(hasPromotion));
            contentLayout.addView(skuSelectView);
            contentLayout.addView(divider);
        }
        quantityView.setQuotaCount(goodsDetailModel.getBuyQuota());
        quantityView.setGoodsQuantity(goodsDetailModel.getNum());
        quantityView.refresh();
        contentLayout.addView(quantityView);
        // Zero stock disables both buttons from the start.
        nextButton.setEnabled(goodsDetailModel.getNum() != 0);
        addCartButton.setEnabled(goodsDetailModel.getNum() != 0);
        List<GoodsMessageModel> messages = goodsDetailModel.getMessages();
        // The message form is added only for a non-null, non-empty message list.
        if (messages != null && messages.size() > 0) {
            messageView.setMessages(messages);
            contentLayout.addView(messageView);
        }
    }

    @Override
    public String[] getUnselectedDimen() {
        return unselectedDimen;
    }

    @Override
    public String getSelectedDesc() {
        return selectedDesc;
    }

    @Override
    public SkuItem getMatchSkuItem() {
        return matchSkuItem;
    }

    @Override
    public void onCloseClick() {
        // Passes this view as the clicked view, unlike onBuy and onAddCartDone, which pass null.
        closeListener.onClick(this);
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean validate() {
        // The two getters are called only for the IllegalStateException they may throw. Its
        // message becomes the toast, and validate returns false.
        try {
            getSkuItem();
            getMessage();
            return true;
        } catch (IllegalStateException ex) {
            showToast(ex.getMessage());
            return false;
        }
    }

    @Override
    public SkuItem getSkuItem() throws IllegalStateException {
        return skuSelectView != null ? skuSelectView.getSkuItem() : null;
    }

    @Override
    public double getPrice() {
        // For example, a matched SKU with price 20 and mapPrice 15 returns 15 when the manager has
        // mapped prices, else 20. With no full match, the goods-level price is used.
        if (matchSkuItem != null) {
            boolean hasSkuMapPrice = skuManager.hasMapPrice();
            return hasSkuMapPrice ? matchSkuItem.mapPrice : matchSkuItem.price;
        }
        return goodsModel.getPrice();
    }

    @Override
    public int getQuantity() {
        return quantityView.getSkuQuantity();
    }

    @Override
    public String getMessage() throws IllegalStateException {
        return messageView != null ? messageView.getMessages() : null;
    }

    @Override
    public String getKdtId() {
        return goodsModel.getKdtId();
    }

    @Override
    public String getGoodsId() {
        return goodsModel.getNumIid();
    }

    @Override
    public int getActivityType() {
        return promotionParser.getPromotionTypeId();
    }

    @Override
    public String getActivityId() {
        return promotionParser.getPromotionId();
    }

    @Override
    public String getActivityAlias() {
        return promotionParser.getPromotionAlias();
    }

    @Override
    public void updateMatchSku(SkuItem skuItem, String[] unselectedDimen, String selectedDesc) {
        // With two dimensions and only colour chosen, unselectedDimen has one name, so
        // matchSkuItem is null. The partial-key skuItem still sets the header range and stock
        // below.
        matchSkuItem = unselectedDimen.length == 0 ? skuItem : null;
        this.unselectedDimen = unselectedDimen;
        this.selectedDesc = selectedDesc;
        List<Double> prices = skuItem != null ? skuItem.prices : priceCalculator.getOriginalPrices();
        // A sku without mapped prices is sold at its own prices.
        List<Double> mapPrices = skuItem == null ? priceCalculator.getCurrentPrices()
                : skuItem.mapPrices != null ? skuItem.mapPrices : skuItem.prices;
        // Collections.min and max throw on an empty list, so mapPrices must hold at least one price.
        double minCurrentPrice = Collections.min(mapPrices);
        double maxCurrentPrice = Collections.max(mapPrices);
        if (headerView != null) {
            // With a promotion, the mapped (promotion) prices are the current range and the
            // SKUs' own prices the original one.
            if (priceCalculator.hasPromotion()) {
                double minOriginalPrice = Collections.min(prices);
                double maxOriginalPrice = Collections.max(prices);
                headerView.setPriceRange(minCurrentPrice, maxCurrentPrice);
                headerView.setOriginalPriceRange(minOriginalPrice, maxOriginalPrice);
            } else {
                headerView.setOriginalPriceHidden(true);
                headerView.setPriceRange(minCurrentPrice, maxCurrentPrice);
            }
        }
        if (quantityView != null) {
            // Partial or full SKU stock when an item is known; otherwise the goods' total number.
            int skuQuantity = skuItem != null ? skuItem.quantity : goodsModel.getNum();
            quantityView.setSkuQuantity(skuQuantity);
            quantityView.refresh();
        }
    }

    @Override
    public void reset() {
        if (messageView != null) {
            messageView.reset();
        }
        // Reads skuManager, so setData must have supplied it. When there is no SKU tree,
        // unselectedDimen becomes null.
        if (skuSelectView != null) {
            matchSkuItem = null;
            selectedDesc = null;
            skuSelectView.reset();
            unselectedDimen = skuManager.getDimensionNames();
        }
        if (quantityView != null) {
            quantityView.reset();
        }
        if (headerView != null) {
            headerView.reset();
        }
    }

    public void setOnBuyOrAddCartClickListener(SkuDialogListener listener) {
        this.buyOrCartListener = listener;
    }
}
