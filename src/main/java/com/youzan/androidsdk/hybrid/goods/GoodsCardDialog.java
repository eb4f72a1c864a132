package com.youzan.androidsdk.hybrid.goods;

import android.app.Activity;

import com.youzan.androidsdk.hybrid.internal.SkuDialog;

/**
 * A goods card for the host app: the SKU panel of a goods that GoodsCardLoader loaded, handed to
 * the builder's callback, which shows it (setButtonState).
 */
public class GoodsCardDialog extends SkuDialog {

    public interface Callback {
        void onCreated(GoodsCardDialog dialog);
    }

    /**
     * Collects the activity the panel opens in and the callback that receives the dialog.
     */
    public static class Builder {
        final Activity mActivity;
        public Callback mCallback;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }
    }

    /**
     * Only the builder's activity is used here; mCallback stays on the builder.
     */
    public GoodsCardDialog(Builder builder) {
        super(builder.mActivity);
    }
}
