/*
 * Drives a goods item's buy-button area from its sale state. refresh reads the current time and
 * picks exactly one state, in priority order: not listed, out of stock, auto-listing time still
 * ahead, outside the validity window, or on sale. It then calls the matching SaleStatusListener
 * method, which sets visibility, enabled state and hint text on GoodsButtonView. The countdown
 * state starts a timer whose finish calls refresh again, so the button changes state once the
 * listing time passes.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import java.util.Date;

final class SaleStatusController implements SaleStatusListener {
    private static final long COUNTDOWN_INTERVAL_MS = 1000;

    private GoodsButtonView view;
    private final int num;
    private final boolean listing;
    private final boolean isPreview;
    private final long autoListingTimeMs;
    private final long validityStartMs;
    private final long validityEndMs;

    SaleStatusController(GoodsButtonView view, boolean isPreview, GoodsDetailModel goods){
        this.view = view;
        num = goods.getNum();
        listing = goods.isListing();
        // Model times are multiplied by 1000 to compare with Date milliseconds. An auto-listing
        // time of 0 makes releaseDiff negative, so no countdown starts.
        autoListingTimeMs = goods.getAutoListingTime() * 1000L;
        validityStartMs = goods.getItemValidityStart() * 1000L;
        validityEndMs = goods.getItemValidityEnd() * 1000L;
        this.isPreview = isPreview;
    }

    public void refresh() {
        long today = new Date().getTime();
        long releaseDiff = autoListingTimeMs - today;

        // The preview flag is set before branching; showOnSale leaves it alone, so the on-sale
        // state keeps isPreview.
        view.setPreview(isPreview);
        view.setPreviewStyle(isPreview);

        if (!listing) {
            showOffShelf();
        } else if (num <= 0) {
            showSoldOut();
        } else if (releaseDiff > 0) {
            startCountdown(releaseDiff);
        } else if (!isWithinValidity(today)) {
            showInvalid();
        } else {
            showOnSale();
        }
    }

    /**
     * A zero start or end turns the window check off. Otherwise the start is inclusive and the end
     * exclusive: with start 1000 and end 2000, now = 2000 counts as invalid.
     */
    private boolean isWithinValidity(long nowMs) {
        return validityStartMs == 0 || validityEndMs == 0
                || (nowMs >= validityStartMs && nowMs < validityEndMs);
    }

    @Override
    public void showOnSale() {
        view.setSaleInfoVisible(true);
        view.setPriceVisible(true);
        view.setEnableBuyGoods(true);
        view.setHintVisible(false);
    }

    @Override
    public void startCountdown(long millisInFuture){
        if(millisInFuture>0) {
            view.setHintVisible(true);
            view.setPreview(true);
            view.setSaleInfoVisible(false);
            view.setEnableStatus(false);
            view.setPriceVisible(false);
            // Ticks once a second, each time writing the remaining time, formatted by
            // TimeFormatter, into the hint.
            new CountDownTimer(millisInFuture, COUNTDOWN_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Context context = view.getContext();
                    // cancel stops later ticks once the hosting activity is finishing; the current
                    // tick still updates the hint.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        cancel();
                    }
                    view.setHintDesc(view.getContext().getResources()
                            .getString(R.string.yzappsdk_navigation_prefix_time_left, TimeFormatter.formatDuration(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    Context context = view.getContext();
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        cancel();
                    }
                    // Chooses the state again from the current time, so the button leaves the
                    // countdown state.
                    refresh();
                }
            }.start();
        }
    }

    @Override
    public void showSoldOut() {
        view.setPreview(true);
        view.setHintVisible(true);
        view.setSaleInfoVisible(false);
        view.setEnableStatus(true);
        view.setHintDesc(view.getContext().getResources().getString(R.string.yzappsdk_navigation_sold_out));
    }

    @Override
    public void showOffShelf() {
        view.setPreview(true);
        view.setHintVisible(true);
        view.setSaleInfoVisible(false);
        view.setEnableStatus(true);
        view.setHintDesc(view.getContext().getResources().getString(R.string.yzappsdk_navigation_off_shelf));
    }

    @Override
    public void showInvalid() {
        view.setPreview(true);
        view.setHintVisible(true);
        view.setSaleInfoVisible(false);
        view.setEnableStatus(true);
        view.setHintDesc(view.getContext().getResources().getString(R.string.yzappsdk_navigation_invalid));
    }

}
