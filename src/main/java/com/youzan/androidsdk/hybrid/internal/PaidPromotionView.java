/*
 * Displays a post-payment promotion banner that opens a detail page when tapped. Both constructors
 * run init, which inflates the layout into this vertical LinearLayout and binds its title and
 * image views. setData fills them from the model's promotion extension. A click anywhere on the
 * view navigates to that extension's detail URL through PageNavigator and the router given to
 * setPageRouter.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidPromotionView extends LinearLayout implements View.OnClickListener, DetailPage {
    private DividingTextView dividingTextView;
    private ImageStub wallpaperView;
    private TradePaidModel paidModel;
    private PageRouter pageRouter;

    public PaidPromotionView(Context context) {
        super(context);
        init(context);
    }

    public PaidPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        setOrientation(VERTICAL);
        setClickable(true);
        // The three-argument inflate adds the layout as children of this view, so findViewById in
        // bindViews can find them.
        inflate(context, R.layout.yzappsdk_layout_paid_promotion, this);
        bindViews(context);
    }


    private void bindViews(Context context) {

        dividingTextView = (DividingTextView) findViewById(R.id.yzappsdk_dividing);
        wallpaperView = (ImageStub) findViewById(R.id.yzappsdk_wallpaper);
        setOnClickListener(this);
    }

    public void setData(TradePaidModel paidModel) {
        this.paidModel = paidModel;
        // Without a promotion extension the views keep whatever they showed before.
        if (paidModel.getPaidPromotionExt() != null) {
            dividingTextView.setTextDesc(paidModel.getPaidPromotionExt().getTitle());
            wallpaperView.setImageURI(paidModel.getPaidPromotionExt().getImgUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or on a model with no promotion extension, does nothing.
        if (paidModel != null && paidModel.getPaidPromotionExt() != null) {
            PageNavigator.navigate(getContext(), paidModel.getPaidPromotionExt().getDetailUrl(), getPageRouter());
        }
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
