package com.youzan.androidsdk.model.trade;

/**
 * A paid order as its payment-result page shows it: the order, and the links and offers that
 * come with it (coupons to share, a promotion, a member card, a virtual ticket).
 */
public class TradePaidModel {

    private Order order;
    /**
     * Each Ext is null when the answer has no offer of that kind, and the flags below are false
     * when absent.
     */
    private Ext fissionExt;
    private Ext paidPromotionExt;
    private Ext memberCardExt;
    private Ext virtualTicketExt;
    /**
     * Gson fills each flag apart from its Ext, so haveMemberCard may be set while memberCardExt is
     * null, and likewise for virtualTicket.
     */
    private boolean haveMemberCard;
    private boolean selfFetch;
    private boolean virtualTicket;
    private boolean allowShare;

    public static class Order {
        /**
         * orderStateStr is the state as text to show; orderState is its number.
         */
        private int orderState;
        /**
         * Stored as a long in cents, so 1999 means 19.99.
         */
        private long realPay;
        private String orderStateStr;
        private int orderType;
        private String buyWay;
        private String detailUrl;

        public int getOrderState() {
            return orderState;
        }

        /**
         * In cents.
         */
        public long getRealPay() {
            return realPay;
        }

        public String getOrderStateStr() {
            return orderStateStr;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getBuyWay() {
            return buyWay;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    /**
     * A link that comes with the order, with its title, picture and count where it has them.
     */
    public static class Ext {
        private String url;
        private int num;
        private String title;
        private String imgUrl;
        private String detailUrl;

        public String getUrl() {
            return url;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    public Order getOrder() {
        return order;
    }

    public Ext getFissionExt() {
        return fissionExt;
    }

    public Ext getPaidPromotionExt() {
        return paidPromotionExt;
    }

    public Ext getMemberCardExt() {
        return memberCardExt;
    }

    public Ext getVirtualTicketExt() {
        return virtualTicketExt;
    }

    public boolean isHaveMemberCard() {
        return haveMemberCard;
    }

    public boolean isSelfFetch() {
        return selfFetch;
    }

    public boolean isVirtualTicket() {
        return virtualTicket;
    }

    public boolean isAllowShare() {
        return allowShare;
    }
}
