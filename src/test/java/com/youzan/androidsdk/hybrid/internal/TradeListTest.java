/*
 * Robolectric tests of the native order list, run as a reader signed in by setUp. open builds a
 * PageActivity for an orders URL whose path segment picks the starting tab, and returns its
 * TradeListMainView. list takes the PullLoadListView from a pager page the adapter has cached,
 * orders counts its rows without the footer, and row binds a fresh view for an order number. Tests
 * tap rows and action buttons, answer confirmation dialogs with answer, then wait for the toast
 * and the reload that follows.
 */
package com.youzan.androidsdk.hybrid.internal;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.await;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.nextStartedUrl;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.texts;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class TradeListTest {
    /**
     * The segment after this base picks the pager page, as the tests assert: all is 0, topay 1,
     * tosend 2, send 3 and sign 4.
     */
    private static final String ORDERS = "https://h5.youzan.com/v2/orders/";

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // The order lists load only for a signed-in reader; the empty-view test replaces this
        // token with its own.
        Http.setToken(SignIn.signIn("http://127.0.0.1:" + ShopServer.PORT + "/"));
    }

    /**
     * Each call opens a new activity, and views from earlier calls stay usable: the action test
     * keeps the "send" and "all" lists side by side.
     */
    private static TradeListMainView open(String tab) {
        PageActivity page = Robolectric.buildActivity(PageActivity.class,
                new Intent().putExtra("url", ORDERS + tab + "?kdt_id=1").putExtra("native", true)).setup().get();
        return find(page.getWindow().getDecorView(), TradeListMainView.class);
    }

    /**
     * getCachedView only returns pages the pager has already created; these tests read the page
     * the URL opened on.
     */
    private static PullLoadListView list(TradeListMainView main, int page) {
        ViewPager pager = find(main, ViewPager.class);
        return find(((ViewPagerAdapter) pager.getAdapter()).getCachedView(page), PullLoadListView.class);
    }

    /**
     * The adapter's last item is the footer, which sits at position orders(list). An empty list
     * has a count of 1, so this gives 0.
     */
    private static int orders(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    /** The row of an order, bound as the list binds it. */
    private static View row(ListView list, String orderNo) {
        for (int i = 0; i < orders(list); i++) {
            if (orderNo.equals(((TradeDetailModel) list.getAdapter().getItem(i)).getOrderNo())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void orderListShowsTheUrlsTabInPagesOf20() throws Exception {
        TradeListMainView main = open("all");
        final PullLoadListView all = list(main, 0);
        // The first load fills exactly one page of 20 orders.
        await(() -> orders(all) == 20);
        List<String> first = texts(row(all, "E2001"));
        for (String shown : new String[]{"Shop: Riverside Goods", "Order E2001", "Canvas tote bag", "Sand M", "¥69.00",
                "X1", "Gift", "Pre-sale", "Member", "Cancel", "去支付"}) {
            assertTrue(shown + " in " + first, first.contains(shown));
        }
        // E2001 has more tags than are shown; only the first three are drawn, so "Coupon" is
        // absent.
        assertFalse("three tags at most", first.contains("Coupon"));
        assertTrue(texts(row(all, "E2003")).contains("See all 2 goods"));
        final TextView footer = find(all.getAdapter().getView(orders(all), null, all), TextView.class);
        // The footer is tapped only while it reads "More orders", so it isn't tapped again during
        // loading. The wait ends when the second page brings the total to 24 and the footer reads
        // "No more orders".
        await(() -> {
            if ("More orders".contentEquals(footer.getText())) {
                footer.performClick();
            }
            return orders(all) == 24;
        });
        assertEquals("No more orders", footer.getText().toString());

        // A row tap opens the order's detail page, while action buttons open their own pages: the
        // pay button opens pay and "Review" opens evaluate.
        all.performItemClick(row(all, "E2004"), 3, 3);
        assertEquals("https://h5.youzan.com/v2/trade/order/detail?order_no=E2004", nextStartedUrl());
        withText(row(all, "E2001"), "去支付").performClick();
        assertEquals("https://h5.youzan.com/v2/trade/order/pay?order_no=E2001", nextStartedUrl());
        withText(row(all, "E2018"), "Review").performClick();
        assertEquals("https://h5.youzan.com/v2/trade/order/evaluate?order_no=E2018", nextStartedUrl());

        TradeListMainView toPay = open("topay");
        // The topay URL opens the pager on page 1, and every order loaded there is in the "To pay"
        // state.
        assertEquals(1, find(toPay, ViewPager.class).getCurrentItem());
        final PullLoadListView toPayList = list(toPay, 1);
        await(() -> orders(toPayList) > 0);
        for (int i = 0; i < orders(toPayList); i++) {
            assertEquals("To pay", ((TradeDetailModel) toPayList.getAdapter().getItem(i)).getStateStr());
        }
        assertEquals(4, find(open("sign"), ViewPager.class).getCurrentItem());
    }

    @Test
    public void orderActionsAskThenChangeTheOrderAndReload() throws Exception {
        TradeListMainView main = open("topay");
        final PullLoadListView toPay = list(main, 1);
        await(() -> row(toPay, "E2002") != null);
        // After confirmation the order is cancelled, the toast shows, and the list reloads
        // non-empty without E2002.
        withText(row(toPay, "E2002"), "Cancel").performClick();
        answer(R.id.dialog_positive_btn);
        await(() -> "Order cancelled".equals(ShadowToast.getTextOfLatestToast()) && orders(toPay) > 0 && row(toPay, "E2002") == null);

        main = open("send");
        final PullLoadListView sent = list(main, 3);
        await(() -> row(sent, "E2014") != null);
        // Confirming receipt follows the same ask, toast and reload path, and removes E2014 from
        // the sent list.
        withText(row(sent, "E2014"), "Received").performClick();
        answer(R.id.dialog_positive_btn);
        await(() -> "Receipt confirmed".equals(ShadowToast.getTextOfLatestToast()) && orders(sent) > 0 && row(sent, "E2014") == null);

        // an order whose receipt is already put off only shows the notice
        int toasts = ShadowToast.shownToastCount();
        withText(row(sent, "E2013"), "Put off").performClick();
        answer(R.id.dialog_iknow);
        withText(row(sent, "E2015"), "Put off").performClick();
        answer(R.id.dialog_positive_btn);
        await(() -> "Receipt put off".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("only the request that was sent toasts", toasts + 1, ShadowToast.shownToastCount());

        // the whole list was loaded before the receipt was confirmed: the shop refuses it there
        final PullLoadListView all = list(open("all"), 0);
        await(() -> row(all, "E2016") != null);
        withText(row(sent, "E2016"), "Received").performClick();
        answer(R.id.dialog_positive_btn);
        await(() -> "Receipt confirmed".equals(ShadowToast.getTextOfLatestToast()) && row(sent, "E2016") == null);
        withText(row(all, "E2016"), "Received").performClick();
        answer(R.id.dialog_positive_btn);
        await(() -> "order E2016 can't be confirmed now".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.PORT + "/auth/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("user=newcomer".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = login.getInputStream()) {
            // The token is taken from the login response's access_token field and replaces the one
            // set in setUp, so the list loads a reader with no orders.
            Http.setToken(new YouzanToken(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("access_token").getAsString()));
        }
        final PullLoadListView list = list(open("tosend"), 2);
        await(() -> texts(list).contains("No orders here yet"));
        // The empty view shows and only the footer row remains.
        assertEquals(0, orders(list));
    }

    @Test
    public void eachActionMakesItsButton() {
        // There are six permissions: "unknown" has no actionType, while "x" has goto_webview. Four
        // tags and two items test the tag cap and the "check all" view.
        TradeDetailModel order = new Gson().fromJson("{orderNo:'X',items:[{},{}],mainGoods:{shopInfo:{shopName:'S'},price:'1.00',num:2},"
                + "orderTags:['a','b','c','d'],buyerPermissions:[{actionName:'cancel_order',toolTitle:'C'},"
                + "{actionName:'confirm_receive',toolTitle:'R'},{actionName:'delay_confirm_receive',toolTitle:'D'},"
                + "{actionName:'pay',actionType:'goto_webview',toolTitle:'去支付'},{actionName:'x',actionType:'goto_webview',toolTitle:'W'},"
                + "{actionName:'unknown',toolTitle:'U'}]}", TradeDetailModel.class);
        // The handler gets a null second argument; the test only binds the view and clicks
        // nothing.
        TradeListAdapter adapter = new TradeListAdapter(new TradeActionHandler(RuntimeEnvironment.getApplication(), null));
        TradeItemView view = adapter.createOrderView(RuntimeEnvironment.getApplication());
        adapter.bindOrderView(RuntimeEnvironment.getApplication(), view, 0, order);
        List<String> buttons = new ArrayList<>();
        LinearLayout layout = view.buttonsLayout;
        for (int i = 0; i < layout.getChildCount(); i++) {
            buttons.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        // Five buttons are drawn in permission order; "unknown" gets none, but "x" does through
        // its goto_webview type.
        assertEquals("[C, R, D, 去支付, W]", buttons.toString());
        // The confirm_receive button, the second, is drawn in the green text colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.yzappsdk_text_green),
                ((TextView) layout.getChildAt(1)).getCurrentTextColor());
        assertEquals(3, view.tagsLayout.getChildCount());
        assertEquals(View.VISIBLE, view.checkAllView.getVisibility());
        // Quantity shows as "X" plus mainGoods.num, which here gives "X2".
        assertEquals("X2", view.goodsQuantity.getText().toString());
    }
}
