/*
 * Contract between the goods-detail screen and its presenter: the view supplies the item
 * identifiers and a context, and receives either the assembled detail, a redirect URL or an error
 * message; the presenter is driven through setUrl, refresh and cancel.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

public interface GoodsDetailContract {

    interface View extends BaseView {
        void showDetail(
                GoodsDetailModel detailModel,
                PromotionModel promotion,
                ShopStatusModel shopStatus,
                ShopBasicModel basic,
                PromotionParser promotionParser);

        String getAlias();

        void showRedirect(String url);

        long getNumIid();

        void onError(String msg);
    }

    interface Presenter extends BaseCartView {
        void setUrl(String url);

        void refresh();

        void cancel();
    }

    /**
     * Item types equal to either constant are shown by redirecting to the item's detail URL
     * instead of the native detail.
     */
    int UNSUPPORTED_TYPE_1 = 35;
    int UNSUPPORTED_TYPE_2 = 40;
}
