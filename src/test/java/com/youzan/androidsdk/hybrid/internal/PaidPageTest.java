/*
 * Robolectric tests of the native page shown after an order is paid. setUp starts the local shop
 * server and signs in against it, so the page's requests carry a token. open launches a
 * PageActivity on the paid URL for an order number with the native extra set and finds the
 * PaidMainView in its window. Each order number meets a different server answer: paid, still
 * waiting, failed or unknown. The tests wait for text with helpers shared with GoodsDetailTest,
 * click views and read the next started URL. A last test checks PaidUrlMatcher and the order-state
 * helpers directly.
 */
package com.youzan.androidsdk.hybrid.internal;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.await;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.nextStartedUrl;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.texts;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradePaidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class PaidPageTest {
    /**
     * The order number is appended straight after order_no=.
     */
    private static final String PAID = "https://h5.youzan.com/v2/trade/order/paid?kdt_id=1&order_no=";

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // The token is static and shared, so each test starts signed in against this server.
        Http.setToken(SignIn.signIn("http://127.0.0.1:" + ShopServer.PORT + "/"));
    }

    private static PaidMainView open(String orderNo) {
        PageActivity page = Robolectric.buildActivity(PageActivity.class,
                new Intent().putExtra("url", PAID + orderNo).putExtra("native", true)).setup().get();
        // With the native extra set, the test expects a PaidMainView somewhere in the decor view.
        return find(page.getWindow().getDecorView(), PaidMainView.class);
    }

    @Test
    public void paidUrlShowsTheSummaryButtonsPromotionAndCouponDialog() throws Exception {
        final PaidMainView main = open("E1001");
        // Data arrives asynchronously, so the test waits for "Paid" before reading the other
        // texts.
        await(() -> texts(main).contains("Paid"));
        for (String shown : new String[]{"¥138.00", "Collect your order at the store", "Paid with", "Card",
                "Member card", "View", "Done", "Order details", "Autumn picks"}) {
            assertTrue(shown + " in " + texts(main), texts(main).contains(shown));
        }
        // The ticket button is still in the layout, only set to GONE.
        assertEquals("no virtual ticket, no ticket button", View.GONE, withText(main, "My ticket").getVisibility());

        // The coupon dialog opens by itself, so it is the latest dialog shown.
        Dialog coupons = ShadowDialog.getLatestDialog();
        assertTrue(coupons.isShowing());
        View couponView = coupons.getWindow().getDecorView();
        assertTrue(texts(couponView).contains("You have 5 coupons to share"));
        withText(couponView, "Share them").performClick();
        assertEquals("https://h5.youzan.com/v2/ump/fission?order_no=E1001", nextStartedUrl());

        withText(main, "Order details").performClick();
        assertEquals("https://h5.youzan.com/v2/trade/order/detail?order_no=E1001", nextStartedUrl());
        withText(main, "View").performClick();
        assertEquals("https://h5.youzan.com/v2/membercard?kdt_id=1", nextStartedUrl());
    }

    @Test
    public void waitingFailedAndUnknownOrders() throws Exception {
        final PaidMainView waiting = open("E1002");
        await(() -> texts(waiting).contains("¥45.00"));
        TextView label = (TextView) withText(waiting, "Still open? Go back and confirm the result");
        ClickableSpan[] links = ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
        // The span starts at index 12: "Still open? " fills indexes 0 to 11, so the clickable part
        // is "Go back ...".
        assertEquals(12, ((Spanned) label.getText()).getSpanStart(links[0]));
        // A waiting order shows its amount but no payment method.
        assertFalse(texts(waiting).contains("Paid with"));
        links[0].onClick(label);
        // The link finishes the hosting PageActivity, taking the reader back.
        assertTrue("the link goes back", ((PageActivity) waiting.getContext()).isFinishing());

        final PaidMainView failed = open("E1003");
        await(() -> texts(failed).contains("Payment failed"));
        // A failed order does not show its amount.
        assertFalse(texts(failed).contains("¥19.90"));

        open("E9999");
        // An unknown order number ends in a toast rather than a summary.
        await(() -> "order not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidUrlFormsAndOrderStates() {
        PaidUrlMatcher matcher = new PaidUrlMatcher();
        // order_no is read from paid URLs on both shop hosts; an order-detail URL gives null.
        assertEquals("E1", matcher.match("https://h5.youzan.com/v2/trade/order/paid?kdt_id=1&order_no=E1"));
        assertEquals("E2", matcher.match("https://trade.koudaitong.com/trade/order/paid?order_no=E2"));
        assertNull(matcher.match("https://h5.youzan.com/v2/trade/order/detail?order_no=E3"));
        Gson gson = new Gson();
        // Gson's fromJson accepts the unquoted keys, so each model holds just an order state.
        TradePaidModel shipped = gson.fromJson("{order:{orderState:3}}", TradePaidModel.class);
        TradePaidModel completed = gson.fromJson("{order:{orderState:4}}", TradePaidModel.class);
        TradePaidModel unpaid = gson.fromJson("{order:{orderState:2}}", TradePaidModel.class);
        // State 3 counts as shipped but not completed, 4 as completed, and 2 as neither; a model
        // with no order is not completed.
        assertTrue(PaidUrlMatcher.isOrderShipped(shipped));
        assertFalse(PaidUrlMatcher.isOrderCompleted(shipped));
        assertTrue(PaidUrlMatcher.isOrderCompleted(completed));
        assertFalse(PaidUrlMatcher.isOrderShipped(unpaid) || PaidUrlMatcher.isOrderCompleted(unpaid));
        assertFalse(PaidUrlMatcher.isOrderCompleted(new TradePaidModel()));
    }
}
