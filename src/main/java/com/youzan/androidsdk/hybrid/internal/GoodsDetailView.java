/*
 * Vertical layout that stacks an image gallery, a title and price block, an optional promotion
 * bar, an optional SKU selector and a closing divider text. Construction builds all child views
 * once but adds only the gallery and the title. bindData then adds or removes the optional rows
 * and re-appends the divider so that it stays last. Clicks on the SKU selector are forwarded to a
 * listener supplied by the caller.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsImageModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so that only clicks on the SKU selector reach skuFormListener.
 */
public class GoodsDetailView extends LinearLayout implements View.OnClickListener {
    private ImageGalleryView imageGallery;
    private GoodsInfoView titleInfo;
    private PromotionBarView promotionView;
    private SkuSelectView skuForm;
    private DividingTextView dividingText;
    /**
     * Listener supplied through setOnSkuFormListener; while it is null, SKU clicks are ignored.
     */
    private View.OnClickListener skuFormListener;

    public GoodsDetailView(Context context) {
        super(context);
        init(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the child views must exist before initLayouts assigns their layout
     * parameters.
     */
    private void init(Context context) {
        setVertical(context);
        createViews(context);
        initLayouts(context);
        setupListeners(context);
    }

    private void setVertical(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * The divider starts with a pull-down hint, which setDividingDesc can later replace.
     */
    private void createViews(Context context) {
        imageGallery = new ImageGalleryView(context);
        titleInfo = new GoodsInfoView(context);
        titleInfo.setBackgroundColor(Color.WHITE);
        promotionView = new PromotionBarView(context);
        promotionView.setTopDividerHidden(true);
        skuForm = new SkuSelectView(context);
        dividingText = new DividingTextView(context);
        dividingText.setTextDesc(getResources().getString(R.string.yzappsdk_basic_pull_down));
    }

    /**
     * Only the gallery and the title are attached here; the promotion bar, SKU form and divider
     * get their parameters now and are attached by bindData. The SKU form has 12dp above and
     * below, and the divider has the shared horizontal margin with 20dp on top and 42dp below.
     */
    private void initLayouts(Context context) {
        LayoutParams params;
        int margin = UiHelper.Dimens.dpToPx(12f);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageGallery.setLayoutParams(params);
        addView(imageGallery);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleInfo.setLayoutParams(params);
        addView(titleInfo);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        promotionView.setLayoutParams(params);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);
        skuForm.setLayoutParams(params);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(UiHelper.Dimens.HORIZONTAL_MARGIN, UiHelper.Dimens.dpToPx(20f),
                UiHelper.Dimens.HORIZONTAL_MARGIN, UiHelper.Dimens.dpToPx(42f));
        dividingText.setLayoutParams(params);
    }

    private void setupListeners(Context context) {
    }

    /**
     * Can be called repeatedly on the same view: each optional row is attached only when it is not
     * already present and removed when its data is absent.
     */
    public void bindData(GoodsDetailModel goodsDetailModel, ShopStatusModel shopStatusModel,
                         SkuManager skuManager, PromotionParser promotionParser,
                         GoodsPriceCalculator priceCalculator) {
        boolean noPromotion = priceCalculator.hasPromotion();
        bindImages(goodsDetailModel);
        bindTitle(goodsDetailModel, priceCalculator, shopStatusModel, noPromotion);
        // need to remove here for we may add sku form and promotions
        removeView(dividingText);
        bindPromotionView(promotionParser);
        bindSkuForm(skuManager);
        addView(dividingText);
    }

    private void bindImages(GoodsDetailModel model) {
        // With a null or empty image list, one fixed placeholder URL is shown so that the gallery
        // is never empty.
        List<GoodsImageModel> images = model.getItemImgs();
        List<String> urls = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (GoodsImageModel image : images) {
                urls.add(image.getUrl());
            }
        } else {
            urls.add("https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png");
        }
        imageGallery.setData(urls);
    }

    private void bindTitle(GoodsDetailModel model, GoodsPriceCalculator priceCalculator, ShopStatusModel shopStatusModel, boolean noPromotion) {
        // GoodsInfoView receives the negation of isSetBuyRecord as its isSoldVisible argument.
        titleInfo.bindData(model, priceCalculator, !shopStatusModel.isSetBuyRecord(), noPromotion);
    }

    private void bindPromotionView(PromotionParser promotionParser) {
        // Checking getParent avoids adding the same child twice, which Android rejects with an
        // exception, and avoids removing a child that is not attached.
        if (promotionParser.hasDiscount()) {
            promotionView.setData(promotionParser);
            if (promotionView.getParent() == null) {
                addView(promotionView);
            }
        } else {
            if (promotionView.getParent() != null) {
                removeView(promotionView);
            }
        }
    }

    private void bindSkuForm(SkuManager skuManager) {
        // A null or empty dimension list removes the selector; otherwise the selector receives the
        // names and this view as its click listener.
        String[] dimensionNames = skuManager.getDimensionNames();
        if (dimensionNames != null && dimensionNames.length > 0) {
            skuForm.setData(dimensionNames);
            skuForm.setOnClickListener(this);
            if (skuForm.getParent() == null) {
                addView(skuForm);
            }
        } else {
            if (skuForm.getParent() != null) {
                removeView(skuForm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity, so that only the selector's own clicks are forwarded.
        if (skuForm == v && skuFormListener != null) {
            skuFormListener.onClick(v);
        }
    }

    public void setSkuFormData(String[] data) {
        if (skuForm != null) skuForm.setData(data);
    }

    public void setSkuFormData(String data) {
        if (skuForm != null) skuForm.setData(data);
    }

    public void setOnSkuFormListener(OnClickListener listener) {
        this.skuFormListener = listener;
    }

    /**
     * Returns the live selector, so changes made by callers show up directly in this layout.
     */
    public SkuSelectView getSelectionForm() {
        return skuForm;
    }

    public void setDividingDesc(String descText) {
        dividingText.setTextDesc(descText);
    }

    public void setOnTitlePressedListener(OnLongClickListener longClickListener) {
        titleInfo.setOnTitlePressedListener(longClickListener);
    }

    public TextView getGoodsTitleView() {
        return titleInfo.getGoodsTitleView();
    }
}
