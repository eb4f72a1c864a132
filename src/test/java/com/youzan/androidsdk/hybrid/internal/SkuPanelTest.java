/*
 * Robolectric tests of the goods page's SKU panel and the pieces it is built from. Before each
 * test, setUp starts the local shop server, clears the HTTP token so the reader starts signed out,
 * and opens a PageActivity on a native goods page, waiting until its title shows. openPanel taps
 * the SKU row or a goods-bar button and returns the GoodsSkuView inside the newest dialog. tag,
 * withText and input then reach views inside that panel by position or by text. Later tests build
 * SkuManager, TagLayout and MessageView directly and check them without a page.
 */
package com.youzan.androidsdk.hybrid.internal;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.await;
import static com.youzan.androidsdk.hybrid.internal.GoodsDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.hybrid.goods.GoodsCardDialog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class SkuPanelTest {
    /**
     * Rebuilt by setUp for each test; openPanel and the SKU-row lookups search this activity's
     * decor view.
     */
    private PageActivity page;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // The first test depends on this: its first valid "Add to cart" must go through the
        // sign-in path.
        Http.setToken(null);
        page = Robolectric.buildActivity(PageActivity.class, new Intent()
                .putExtra("url", "https://h5.youzan.com/v2/goods/demo0001").putExtra("native", true)).setup().get();
        // The page loads asynchronously, so lookups such as find(root, SkuSelectView.class) would
        // fail before the title is set.
        await(() -> "Canvas tote bag".contentEquals(page.getTitle()));
    }

    /**
     * With 0 it taps the SKU row; any other value indexes the TextViews that collect finds
     * depth-first under GoodsButtonView, so openPanel(3) taps the fourth one. The panel is then
     * read from ShadowDialog.getLatestDialog(), so the click must have shown the dialog before
     * this returns.
     */
    private GoodsSkuView openPanel(int button) {
        View root = page.getWindow().getDecorView();
        if (button == 0) {
            find(root, SkuSelectView.class).performClick();
        } else {
            List<TextView> buttons = new ArrayList<>();
            collect(find(root, GoodsButtonView.class), buttons);
            buttons.get(button).performClick();
        }
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GoodsSkuView.class);
    }

    /**
     * Pre-order walk: a view is added before its children, which keeps views() in screen order.
     * The loop condition rechecks instanceof, so a plain view runs it zero times.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Each dimension's TagLayout is the odd child of SkuSelectorView at dimension * 2 + 1.
     * Dimension 0 is child 1 and dimension 1 is child 3; value is the tag's index inside that
     * layout.
     */
    private static View tag(GoodsSkuView panel, int dimension, int value) {
        return ((TagLayout) find(panel, SkuSelectorView.class).getChildAt(dimension * 2 + 1)).getChildAt(value);
    }

    /** The panel's text views in order: header, quantity, messages' inputs, buttons. */
    private static List<TextView> views(GoodsSkuView panel) {
        List<TextView> views = new ArrayList<>();
        collect(panel, views);
        return views;
    }

    /**
     * Returns the first view in views() order whose text matches exactly; on a miss the error
     * lists every text in the panel.
     */
    private static TextView withText(GoodsSkuView panel, String text) {
        for (TextView view : views(panel)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError(text + " not in " + texts(panel));
    }

    /**
     * index counts only EditTexts, in views() order. In the goods test 0 is the Name tag input and
     * 1 the Phone input; a missing index throws IndexOutOfBoundsException.
     */
    private static EditText input(GoodsSkuView panel, int index) {
        List<EditText> inputs = new ArrayList<>();
        for (TextView view : views(panel)) {
            if (view instanceof EditText) {
                inputs.add((EditText) view);
            }
        }
        return inputs.get(index);
    }

    /**
     * The signed-in reader's cart at a shop, as the stand-in lists it.
     */
    static String cart(String kdtId) throws Exception {
        // setDoOutput makes this a form POST to the cart list endpoint. The token comes from a
        // fresh sign-in against the same local server, and the raw response body is returned
        // unparsed for substring checks.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.PORT + "/api/youzan.trade.cart.list").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("kdt_id=" + kdtId + "&access_token="
                + SignIn.signIn("http://127.0.0.1:" + ShopServer.PORT + "/").getAccessToken()).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void panelChoosesWithinStockAndQuotaThenAddsToCartAndBuys() throws Exception {
        GoodsSkuView panel = openPanel(0);
        // Tag 1 of dimension 1 is the size later reported sold out in Navy; before a colour is
        // picked it is still enabled.
        assertNotNull("tags are drawn as buttons", tag(panel, 1, 1).getBackground());
        assertTrue(tag(panel, 1, 1).isEnabled());
        tag(panel, 0, 1).performClick();
        // Choosing colour value 1 disables the size that colour has no stock in.
        assertFalse("Navy in L is sold out", tag(panel, 1, 1).isEnabled());
        tag(panel, 1, 0).performClick();
        // Size 0 completes the choice, so the header switches to that SKU's price, the struck
        // "Was" price, and its stock of 20.
        assertTrue(texts(panel).toString(), texts(panel).contains("¥ 59.00"));
        assertTrue(texts(panel).contains("Was ¥ 69.00"));
        assertTrue(texts(panel).contains("Quantity (20 in stock)"));
        TextView plus = withText(panel, "+");
        // Five taps on "+" end at 3 although 20 are in stock, so the purchase quota caps the count
        // below stock.
        for (int i = 0; i < 5; i++) {
            plus.performClick();
        }
        assertEquals("held within the quota", "3", withText(panel, "3").getText().toString());

        // Validation runs in row order: the required Name tag is reported first, then the Phone
        // text "12", which fails the format check. Clearing Phone leaves it empty, and the cart
        // later stores it as "".
        withText(panel, "Add to cart").performClick();
        assertEquals("Name tag is to be filled in", ShadowToast.getTextOfLatestToast());
        input(panel, 0).setText("Ann");
        input(panel, 1).setText("12");
        withText(panel, "Add to cart").performClick();
        assertEquals("Phone is not in its form", ShadowToast.getTextOfLatestToast());
        input(panel, 1).setText("");

        // not signed in: the SDK asks the app, which signs in; the page reloads as the reader
        final Dialog first = ShadowDialog.getLatestDialog();
        // A valid add while signed out dismisses the panel, and the page reloads as the signed-in
        // reader. The new panel starts without choices, so colour, size and name are entered
        // again.
        withText(panel, "Add to cart").performClick();
        await(() -> !first.isShowing());
        panel = openPanel(0);
        tag(panel, 0, 1).performClick();
        tag(panel, 1, 0).performClick();
        input(panel, 0).setText("Ann");
        withText(panel, "Add to cart").performClick();
        await(() -> "Added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        // Shop kdt_id 1 now holds goods 1001 as SKU s3, which is Navy with size 0, with quantity 1
        // and the messages stored as an escaped JSON string.
        String cart = cart("1");
        assertTrue(cart, cart.contains("\"goodsId\":\"1001\",\"skuId\":\"s3\",\"num\":1,"
                + "\"messages\":\"{\\\"Name tag\\\":\\\"Ann\\\",\\\"Phone\\\":\\\"\\\"}\""));

        // The fourth text view in the goods bar opens the panel for buying, and buying with no
        // colour chosen toasts "Choose Colour".
        panel = openPanel(3);
        withText(panel, "Buy now").performClick();
        assertEquals("Choose Colour", ShadowToast.getTextOfLatestToast());
        tag(panel, 0, 0).performClick();
        tag(panel, 1, 1).performClick();
        input(panel, 0).setText("Bo");
        withText(panel, "Buy now").performClick();
        // Buying starts a new activity instead of toasting. startsWith allows further query
        // parameters after num=1; colour 0 with size 1 resolves to SKU s2.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        String bill = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        assertTrue(bill, bill.startsWith("https://h5.youzan.com/v2/trade/bill?kdt_id=1&goods_id=1001&sku_id=s2&num=1"));
    }

    @Test
    public void skusWithoutMappedPricesShowTheirOwnPrices() {
        // Gson accepts this unquoted, single-quoted JSON. There is one SKU, "a", at price 12 for
        // Colour 10 with Size 20.
        GoodsDetailModel goods = new Gson().fromJson("{num:5,skuTree:[{k_id:1,k:'Colour',values:{'10':'Red','11':'Blue'}},"
                + "{k_id:2,k:'Size',values:{'20':'S'}}],skus:[{skuId:'a',price:12,quantity:5,propertiesName:'1:10;2:20'}]}",
                GoodsDetailModel.class);
        GoodsPriceCalculator prices = new GoodsPriceCalculator();
        // The calculator runs with null as its second argument before the panel is given it.
        prices.calculate(goods, null);
        // The panel is built outside any dialog, so tag() works on it without openPanel.
        GoodsSkuView panel = new GoodsSkuView(page);
        panel.setData(goods, new SkuManager(goods), new PromotionParser(), prices, false);
        tag(panel, 0, 0).performClick();
        // After the colour is picked, and with a single size, the header shows the SKU's own price
        // of 12 as "¥ 12.00".
        assertTrue(texts(panel).toString(), texts(panel).contains("¥ 12.00"));
    }

    @Test
    public void closingThePanelShowsTheChoiceInTheSkuRow() {
        GoodsSkuView panel = openPanel(0);
        tag(panel, 0, 0).performClick();
        SkuSelectView row = find(page.getWindow().getDecorView(), SkuSelectView.class);
        ShadowDialog.getLatestDialog().cancel();
        // Idling the main looper for a second lets the cancel's dismiss handling update the row
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With only a colour chosen, the row prompts for the missing dimension.
        assertTrue(texts(row).toString(), texts(row).contains("Choose Size"));
        panel = openPanel(0);
        // Only the size is tapped, yet the row reads "Sand L", so the colour chosen in the earlier
        // opening is kept across the cancel.
        tag(panel, 1, 1).performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(row).toString(), texts(row).contains("Chosen: Sand L"));
    }

    @Test
    public void goodsCardLoaderHandsTheHostAFilledCard() throws Exception {
        final List<GoodsCardDialog> cards = new ArrayList<>();
        // Both loaders share this builder; its callback collects each card it creates, so the list
        // count shows how many loads succeeded.
        GoodsCardDialog.Builder builder = new GoodsCardDialog.Builder(page).setCallback(new GoodsCardDialog.Callback() {
            @Override
            public void onCreated(GoodsCardDialog dialog) {
                cards.add(dialog);
            }
        });
        GoodsCardLoader byAlias = new GoodsCardLoader(page, "demo0001");
        byAlias.setBuilder(builder);
        byAlias.start();
        GoodsCardLoader byId = new GoodsCardLoader(page, 1001L);
        byId.setBuilder(builder);
        byId.start();
        await(() -> cards.size() == 2);
        for (GoodsCardDialog card : cards) {
            // Each card is put in the buy-now state before its text is checked for the goods
            // title.
            card.setButtonState(SkuPanel.STATE_BUY_NOW);
            assertTrue(texts(card.getWindow().getDecorView()).contains("Canvas tote bag"));
        }
        // An alias the server doesn't know only toasts "goods not found"; the callback is not
        // called, so the count stays 2.
        GoodsCardLoader unknown = new GoodsCardLoader(page, "nope");
        unknown.setBuilder(builder);
        unknown.start();
        await(() -> "goods not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, cards.size());
    }

    @Test
    public void skuManagerMatchesPartialAndWholeChoices() {
        // propertiesName pairs "k_id:value" with ';' in any order: x lists size before colour and
        // still matches.
        GoodsDetailModel goods = new Gson().fromJson("{skuTree:[{k_id:1,k:'C',values:{'10':'a','11':'b'}},{k_id:2,k:'S',values:{'20':'m'}}],"
                + "skus:[{skuId:'x',price:5,quantity:2,propertiesName:'2:20;1:10'},{skuId:'y',price:7,quantity:3,propertiesName:'1:11;2:20'}]}", GoodsDetailModel.class);
        SkuManager manager = new SkuManager(goods);
        assertEquals("[C, S]", java.util.Arrays.toString(manager.getDimensionNames()));
        // Only the size "2:20" is given, so both x and y match. The result sums their quantities,
        // 2 + 3 = 5, and keeps each price, [5.0, 7.0].
        SkuItem bothColours = manager.findSkuByValues(new ArrayList<>(java.util.Arrays.asList("2:20")));
        assertEquals(5, bothColours.quantity);
        assertEquals("[5.0, 7.0]", bothColours.prices.toString());
        assertEquals("y", manager.findSkuByValues(new ArrayList<>(java.util.Arrays.asList("2:20", "1:11"))).skuId);
        // Value 12 is not in dimension 1, so no SKU matches and null comes back.
        assertNull(manager.findSku("1:12"));
        SkuManager none = new SkuManager(new Gson().fromJson("{}", GoodsDetailModel.class));
        assertFalse(none.isSkuTreeValid());
        try {
            // With no SKU tree, isSkuTreeValid() is false and lookups throw IllegalStateException
            // rather than returning null.
            none.findSku("1:10");
            throw new AssertionError("no SKU tree, no lookups");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void tagsSelectOneAtATimeAndResetReenables() {
        TagLayout layout = new TagLayout(RuntimeEnvironment.getApplication());
        layout.setTagTextColor(UiHelper.Drawables.createDefaultTextColors());
        // The third tag starts disabled, and only reset() enables it.
        for (int state : new int[]{1, 1, 8}) {
            TagData tag = new TagData();
            tag.state = state;
            layout.addTag(tag);
        }
        layout.getChildAt(0).performClick();
        assertEquals(layout.getTags().get(0), layout.getSelectedTag());
        // Selection is single: tapping another tag moves the selection and unselects the first.
        layout.getChildAt(1).performClick();
        assertEquals(layout.getTags().get(1), layout.getSelectedTag());
        assertFalse(layout.getChildAt(0).isSelected());
        assertFalse("disabled stays disabled", layout.getChildAt(2).isEnabled());
        // Tapping the selected tag again clears the selection to null.
        layout.getChildAt(1).performClick();
        assertNull("a second tap clears", layout.getSelectedTag());
        layout.reset();
        assertTrue(layout.getChildAt(2).isEnabled());
    }

    @Test
    public void formRowsCheckRequiredAndForm() {
        MessageView messages = new MessageView(RuntimeEnvironment.getApplication());
        // One FormItemView is added per message, in list order: Mail is an optional email and
        // Count a required number.
        messages.setMessages(java.util.Arrays.asList(new Gson().fromJson(
                "[{name:'Mail',type:'email',required:false},{name:'Count',type:'number',required:true}]",
                com.youzan.androidsdk.model.goods.GoodsMessageModel[].class)));
        FormItemView mail = (FormItemView) messages.getChildAt(0);
        FormItemView count = (FormItemView) messages.getChildAt(1);
        assertTrue("an optional row may be empty", mail.isValid());
        ((EditText) mail.getInputView()).setText("not-mail");
        // A non-empty optional row must still match its type.
        assertFalse(mail.isValid());
        ((EditText) mail.getInputView()).setText("a@b.cn");
        ((EditText) count.getInputView()).setText("x");
        try {
            // getMessages validates every row and throws IllegalStateException named after the
            // first bad row, here "Count is not in its form".
            messages.getMessages();
            throw new AssertionError("a number row takes digits");
        } catch (IllegalStateException e) {
            assertEquals("Count is not in its form", e.getMessage());
        }
        ((EditText) count.getInputView()).setText("2");
        // Valid rows serialise into one JSON object keyed by name, in row order.
        assertEquals("{\"Mail\":\"a@b.cn\",\"Count\":\"2\"}", messages.getMessages());
        messages.reset();
        assertFalse(count.hasInput());
    }
}
