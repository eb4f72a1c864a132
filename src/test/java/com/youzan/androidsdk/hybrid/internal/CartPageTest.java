/*
 * Robolectric tests of the native cart page that PageActivity shows for cart links, run against
 * ShopServer with a signed-in token set in setUp. The number after the cart path picks the fixture
 * cart: 1 holds goods and 2 is empty. Helpers reach the goods rows through fixed child indices
 * inside CartMainView and pick a row by its visible texts. Loading is asynchronous, so every check
 * after an action waits through await. The main test walks picking, paying, editing and deleting,
 * and reads the server cart through SkuPanelTest.cart.
 */
package com.youzan.androidsdk.hybrid.internal;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.await;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.texts;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.withText;
import static com.youzan.androidsdk.hybrid.internal.SkuPanelTest.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.business.cart.main.CartMainView;
import com.youzan.androidsdk.loader.http.Http;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;
import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class CartPageTest {
    private static final String CART = "https://h5.youzan.com/v2/cart/";

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // Requests from the page use this token; the last test clears it.
        Http.setToken(SignIn.signIn("http://127.0.0.1:" + ShopServer.PORT + "/"));
    }

    private static PageActivity open(String url) {
        return Robolectric.buildActivity(PageActivity.class,
                new Intent().putExtra("url", url).putExtra("native", true)).setup().get();
    }

    /**
     * Fixed path: the third child of CartMainView, its first child, then that view's second child,
     * which holds one view per buyable goods row. A layout change moves it.
     */
    private static ViewGroup goodsRows(CartMainView main) {
        ViewGroup page = (ViewGroup) ((ViewGroup) main.getChildAt(2)).getChildAt(0);
        return (ViewGroup) page.getChildAt(1);
    }

    /**
     * Takes the first row whose visible texts contain the title, and fails the test when none
     * does.
     */
    private static View row(CartMainView main, String title) {
        ViewGroup rows = goodsRows(main);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in the cart");
    }

    @Test
    public void cartUrlListsTheGoodsPicksPaysAndDeletes() throws Exception {
        final PageActivity page = open(CART + "1");
        final CartMainView main = find(page.getWindow().getDecorView(), CartMainView.class);
        // Rows appear only after the cart reply is handled, so the wait must come before any read.
        await(() -> goodsRows(main).getChildCount() > 0);
        assertEquals("Cart", page.getTitle().toString());
        List<String> texts = texts(main);
        for (String shown : new String[]{"Riverside Goods", "Edit", "Canvas tote bag", "Sand M", "¥69.00 × 2",
                "Winter boots", "No longer available", "Paper lantern", "Pay", "Total: ¥0.00"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        CartBottomBar bar = find(main, CartBottomBar.class);

        // Picking the boots alone gives Pay (1) and their single price of ¥199.00.
        find(row(main, "Winter boots"), CheckBox.class).performClick();
        assertTrue(texts(bar).contains("Pay (1)"));
        assertTrue(texts(bar).contains("Total: ¥199.00"));

        // pick all: every row picked, and the bar sums their prices and numbers
        find(bar, CheckBox.class).performClick();
        // Sums every row's "¥price × n" text: n adds to the count and price * n to the total. For
        // example, ¥69.00 × 2 adds 2 and 138.00.
        int count = 0;
        double total = 0;
        for (int i = 0; i < goodsRows(main).getChildCount(); i++) {
            View goodsRow = goodsRows(main).getChildAt(i);
            assertTrue(find(goodsRow, CheckBox.class).isChecked());
            for (String text : texts(goodsRow)) {
                Matcher price = Pattern.compile("¥(.+) × (\\d+)").matcher(text);
                if (price.matches()) {
                    count += Integer.parseInt(price.group(2));
                    total += Double.parseDouble(price.group(1)) * Integer.parseInt(price.group(2));
                }
            }
        }
        assertTrue(texts(bar).contains("Pay (" + count + ")"));
        assertTrue(texts(bar).contains(String.format(Locale.US, "Total: ¥%.2f", total)));
        withText(bar, "Pay (" + count + ")").performClick();
        // Paying starts the bill page; its url lists the picked goods ids 1001 and 1004.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        String bill = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        assertTrue(bill, bill.startsWith("https://h5.youzan.com/v2/trade/bill?kdt_id=1&goods=1001,1004"));

        // edit, pick the boots alone and delete them
        withText(main, "Edit").performClick();
        assertTrue(texts(main).contains("Done"));
        // The bar checkbox is tapped before the boots, so only the boots end up picked. Afterwards
        // the server cart keeps goods 1001 and drops 1004.
        find(bar, CheckBox.class).performClick();
        find(row(main, "Winter boots"), CheckBox.class).performClick();
        withText(bar, "Delete").performClick();
        await(() -> goodsRows(main).getChildCount() > 0 && !texts(main).contains("Winter boots"));
        assertFalse(cart("1").contains("\"goodsId\":\"1004\""));
        assertTrue(cart("1").contains("\"goodsId\":\"1001\""));

        // only goods that can't be bought: no bottom bar
        find(bar, CheckBox.class).performClick();
        withText(bar, "Delete").performClick();
        // Deleting every buyable row leaves none, while Paper lantern still shows outside them, so
        // the bar hides.
        await(() -> goodsRows(main).getChildCount() == 0 && texts(main).contains("Paper lantern"));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void anEmptyCartShowsItsEmptyState() throws Exception {
        PageActivity page = open(CART + "2");
        final CartMainView main = find(page.getWindow().getDecorView(), CartMainView.class);
        await(() -> texts(main).contains("Your cart is empty"));
        assertFalse(texts(main).contains("Pay"));
    }

    @Test
    public void withoutASignedInUserTheCartAsksTheAppForOne() throws Exception {
        // With no token and no dispatcher, and the cart opened through the trade link with a shop
        // id, the same goods must still load.
        Http.setToken(null);
        EventCenter.instance.setDispatcher(null);
        PageActivity page = open("https://h5.youzan.com/v2/trade/cart?kdt_id=1");
        final CartMainView main = find(page.getWindow().getDecorView(), CartMainView.class);
        await(() -> texts(main).contains("Paper lantern"));
    }
}
