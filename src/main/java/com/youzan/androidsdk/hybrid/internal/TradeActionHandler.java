/*
 * Turns order-list action callbacks into confirmation dialogs and page navigation.
 * Confirm-receive, cancel and delay-receive each inflate their own layout into a cancelable
 * AlertDialog. The positive button dismisses the dialog and forwards the order number and kdtId to
 * the TradeOperationPresenter given at construction. URL and check-all actions go straight to
 * PageNavigator with the router set through setPageRouter. Each dialog gets its fixed width from
 * setDialogWidth only after it is shown.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeActionHandler implements TradeItemView.TradeActionListener, DetailPage {
    /**
     * Receives the confirmed operations; each dialog's positive button calls it.
     */
    private TradeListContract.TradeOperationPresenter listener;
    private Context mContext;
    private PageRouter pageRouter;

    public TradeActionHandler(Context context, TradeListContract.TradeOperationPresenter listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * Fixed width of the action dialogs, in dp.
     */
    private static final float DIALOG_WIDTH_DP = 315f;

    /**
     * Converts DIALOG_WIDTH_DP to pixels for the width and keeps the window's current height; if
     * the dialog has no window, nothing changes.
     */
    private void setDialogWidth(AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (null != window) {

            ViewGroup.LayoutParams layoutParams = window.getAttributes();
            window.setLayout(UiHelper.Dimens.dpToPx(DIALOG_WIDTH_DP), layoutParams.height);
        }
    }

    @Override
    public void onConfirmReceive(View v, final TradeDetailModel model) {
        // Inflated with a null parent because the view enters the dialog through setView, which
        // lays it out.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_confirm_receive, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(view)
                .create();
        view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the presenter call, so it closes whatever the
                // request does; a null model only closes it.
                dialog.dismiss();
                if (model != null) {
                    listener.confirmReceive(model.getOrderNo(), model.getKdtId());
                }
            }
        });
        view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // show() comes first because showing the dialog sizes its window, which would override a
        // width set earlier.
        dialog.show();
        setDialogWidth(dialog);
    }

    @Override
    public void onCancelOrder(View v, final TradeDetailModel model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_cancel_order, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(view)
                .create();
        view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (model != null) {
                    // Same flow as confirm receive, except that the presenter is asked to cancel
                    // the order.
                    listener.cancelOrder(model.getOrderNo(), model.getKdtId());
                }
            }
        });
        view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        setDialogWidth(dialog);
    }

    @Override
    public void onDelayConfirmReceive(View v, final TradeDetailModel model) {
        // A null model shows nothing. When the model allows later receiving, only a reminder
        // dialog with a single dismiss button appears and no request is made. Otherwise a confirm
        // dialog asks the presenter to delay receipt.
        if (model != null) {
            if (model.getIsAllowLaterReceive()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive_remind, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setCancelable(true)
                        .setView(view)
                        .create();
                view.findViewById(R.id.dialog_iknow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                setDialogWidth(dialog);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setCancelable(true)
                        .setView(view)
                        .create();
                view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // model was checked for null above, so it is read here without another
                        // check.
                        listener.delayConfirmReceive(model.getOrderNo(), model.getKdtId());
                    }
                });
                view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                setDialogWidth(dialog);
            }
        }
    }

    @Override
    public void onOpenUrl(Context context, String url) {
        // Uses the caller's context and the router set through setPageRouter, which stays null
        // until it is set.
        PageNavigator.navigate(context, url, getPageRouter());
    }

    @Override
    public void onCheckAll(View v, TradeDetailModel model) {
        // Opens the order's buyer detail URL from the tapped view's context.
        PageNavigator.navigate(v.getContext(), model.getBuyerDetailUrl(), getPageRouter());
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
