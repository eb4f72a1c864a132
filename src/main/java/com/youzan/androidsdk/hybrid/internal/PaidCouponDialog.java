/*
 * Shows a post-payment coupon dialog. When the base dialog creates its content, the close and go
 * buttons are wired up. setData then fills the title from the model's fission extension. The go
 * button opens that extension's URL through PageNavigator, using the router given to
 * setPageRouter, and then dismisses the dialog.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidCouponDialog extends BaseDialog implements DetailPage {

    private TextView titleView;
    private TradePaidModel paidModel;
    private PageRouter pageRouter;

    public PaidCouponDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the base dialog decides
        // where the view is placed.
        return LayoutInflater.from(context).inflate(R.layout.yzappsdk_layout_paid_coupon, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        titleView = (TextView) view.findViewById(R.id.paid_coupon_title);

        view.findViewById(R.id.paid_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.paid_coupon_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paidModel is read at tap time, so setData must have run before the tap; without
                // a fission extension the button only closes the dialog.
                if (paidModel.getFissionExt() != null) {
                    PageNavigator.navigate(v.getContext(), paidModel.getFissionExt().getUrl(), getPageRouter());
                }
                dismiss();
            }
        });
    }

    public void setData(TradePaidModel paidModel) {
        this.paidModel = paidModel;
        // titleView is bound in onViewCreated, so the content view must exist before setData; with
        // no fission extension the title keeps its layout text.
        if (paidModel.getFissionExt() != null) {
            titleView.setText(getContext().getResources().getString(R.string.yzappsdk_trade_paid_coupon_title, paidModel.getFissionExt().getNum()));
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
