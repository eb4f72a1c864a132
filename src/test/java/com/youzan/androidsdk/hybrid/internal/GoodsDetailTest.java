/*
 * Robolectric tests of the native goods page and its parts, plus static helpers that CartPageTest
 * shares. await polls a condition while draining the main looper, texts collects visible text, and
 * withText finds a view by its text. Page tests open PageActivity with a goods link, whose last
 * path part picks a ShopServer fixture, and wait for asynchronous loading before checking. The
 * rest feed Gson-parsed JSON models to PromotionParser, GoodsPriceCalculator, GoodsButtonView and
 * PriceUtils. They assert the exact strings and flags that come out.
 */
package com.youzan.androidsdk.hybrid.internal;

import static com.belranex.wxlh.FeedTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    private static final String GOODS = "https://h5.youzan.com/v2/goods/";

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
    }

    /**
     * Up to 200 rounds of a 20 ms sleep and a main-looper idle, about 4 seconds, so background
     * replies get posted and handled. The final assert fails with "timed out" if the condition is
     * still false.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree, and empty texts are left out.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first; returns the first exact match, or null. Unlike texts, it does not check
     * visibility.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The URL of the page activity that was started last, if one was.
     */
    static String nextStartedUrl() {
        // Reads the application's shadow and removes the intent it returns.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("url");
    }

    private static PageActivity open(String url) {
        return Robolectric.buildActivity(PageActivity.class,
                new Intent().putExtra("url", url).putExtra("native", true)).setup().get();
    }

    /**
     * The adapter's last item is the footer, so it is not counted.
     */
    private static int reviewCount(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    /**
     * Builds the row view afresh and returns its first visible text.
     */
    private static String review(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list)).get(0);
    }

    @Test
    public void goodsUrlShowsTheNativeGoodsPageWithItsReviews() throws Exception {
        final PageActivity page = open(GOODS + "demo0001");
        // The title is set once the goods reply is bound, so waiting on it waits for the page.
        await(() -> "Canvas tote bag".contentEquals(page.getTitle()));
        DetailMainView main = find(page.getWindow().getDecorView(), DetailMainView.class);
        List<String> texts = texts(main);
        for (String shown : new String[]{"¥59.00 - 69.00", "Summer deal", "Was ¥69.00 - 79.00", "Postage: ¥5.00",
                "Stock: 58", "Sold: 230", "满减", "包邮", "10 off orders over 100, 包邮", "Choose Colour Size", "Add to cart"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertEquals(2, find(main, ImageGalleryView.class).getAdapter().getCount());
        // The description reaches the RestrictedWebView as loaded data.
        assertTrue(shadowOf(find(main, RestrictedWebView.class)).getLastLoadData().data.contains("Heavy cotton canvas"));

        final PullLoadListView reviews = find(main, PullLoadListView.class);
        await(() -> reviewCount(reviews) >= 5);
        assertEquals("Ann: Roomy and sturdy.", review(reviews, 0));
        ReviewsTabSwitcher tabs = find(main, ReviewsTabSwitcher.class);
        // The fourth tab narrows the list to one entry; the first tab brings them all back.
        tabs.getChildAt(3).performClick();
        await(() -> reviewCount(reviews) == 1);
        assertEquals("Lu: Navy faded after washing.", review(reviews, 0));
        tabs.getChildAt(0).performClick();
        // pages of 5 load as the list scrolls to its end, or on a tap of its footer
        final TextView footer = find(reviews.getAdapter().getView(reviews.getAdapter().getCount() - 1, null, reviews), TextView.class);
        // Each poll taps the footer while it offers more, so pages of 5 keep coming until all 12
        // are in: 5 + 5 + 2.
        await(() -> {
            if ("More reviews".contentEquals(footer.getText())) {
                footer.performClick();
            }
            return reviewCount(reviews) == 12;
        });
        assertEquals("No more reviews", footer.getText().toString());
        ReviewsAdapter adapter = (ReviewsAdapter) ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter();
        // Handing the adapter back its own list must keep the 12 entries.
        adapter.setData(adapter.getData());
        assertEquals("its own list given back stays", 12, reviewCount(reviews));
    }

    @Test
    public void descriptionViewsFromALayoutShowTheEmptyHintWithoutContent() {
        HtmlContainerView container = new HtmlContainerView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Built with null attributes; setData(null) must give the empty hint and not the literal
        // text null.
        container.setData(null);
        String page = shadowOf(find(container, RestrictedWebView.class)).getLastLoadData().data;
        assertTrue(page.contains("empty-hint-text"));
        assertFalse(page.contains("null"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tagsAreSpacedByTheirDpMarginsAtHighDensity() {
        TagLayout tags = new TagLayout(Robolectric.buildActivity(Activity.class).setup().get());
        for (String colour : new String[]{"Red", "Blue"}) {
            TextView tag = new TextView(tags.getContext());
            tag.setText(colour);
            tags.addView(tag);
        }
        // Exact 500 px width, unspecified height. At xhdpi a dp is 2 px, so only a margin
        // converted by density matches dpToPx(4).
        tags.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        tags.layout(0, 0, 500, tags.getMeasuredHeight());
        assertEquals(UiHelper.Dimens.dpToPx(4), tags.getChildAt(1).getLeft() - tags.getChildAt(0).getRight());
    }

    @Test
    public void goodsThatThePageCantShowLoadTheWebPageInTheSameFrame() throws Exception {
        // Each pair holds the alias to open and the URL the web view must load instead. The
        // seckill goods loads a seckill link; the others load their own goods link.
        String[][] cases = {
                {"virtual01", GOODS + "virtual01"},
                {"seckill01", "https://h5.shop.example/v2/seckill/lamp6"},
                {"store01", GOODS + "store01"},
                {"closed01", GOODS + "closed01"},
                {"unknown1", GOODS + "unknown1"}};
        for (final String[] c : cases) {
            PageActivity page = open(GOODS + c[0]);
            final DetailFrame frame = find(page.getWindow().getDecorView(), DetailFrame.class);
            await(() -> find(frame, HybridBrowser.class) != null);
            HybridBrowser web = find(frame, HybridBrowser.class);
            assertNull(find(frame, DetailMainView.class));
            assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
            // The client must let the goods link load, or the web page would route back to the
            // native page it fell back from.
            assertFalse("not routed back to the native page",
                    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebRequests.get(GOODS + c[0])));
        }
    }

    @Test
    public void withNoPageToFallBackToALoadErrorShowsTheApisMessage() throws Exception {
        DetailFrame frame = new DetailFrame(Robolectric.buildActivity(Activity.class).setup().get());
        // A null url leaves no page to fall back on, and the alias names goods the server does not
        // have. The error reply's message then shows as a toast.
        frame.setUrlAndAlias(null, "unknown2");
        frame.loadUrl(null);
        await(() -> "goods not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodsListedLaterCountsDownInItsBuyBar() throws Exception {
        final PageActivity page = open(GOODS + "later01");
        await(() -> "Winter boots".contentEquals(page.getTitle()));
        GoodsButtonView bar = find(page.getWindow().getDecorView(), GoodsButtonView.class);
        List<String> texts = texts(bar);
        assertEquals(1, texts.size());
        // A goods listed later shows only a countdown: days, then hh:mm:ss.
        assertTrue(texts.get(0), texts.get(0).matches("On sale in \\d+d \\d\\d:\\d\\d:\\d\\d"));
    }

    private static GoodsDetailModel goods(String json) {
        return new Gson().fromJson(json, GoodsDetailModel.class);
    }

    private static PromotionModel promotion(String json) {
        return new Gson().fromJson(json, PromotionModel.class);
    }

    @Test
    public void promotionParserTagsRulesAndRedirects() {
        PromotionParser parser = new PromotionParser();
        parser.parse(promotion("{orderPromotions:[{promotionTypeId:101,desc:'满100减10 赠品'},{promotionTypeId:102,desc:'d'}]}"), GOODS + "a");
        // The two order promotions yield three tags and a discount flag. The second's rule text
        // starts from the template, with null for the start and end times it lacks.
        assertEquals("[满减, 赠, 返现]", parser.getTags().toString());
        assertTrue(parser.hasDiscount());
        assertTrue(parser.getNoPromotion());
        assertTrue(parser.getPromotions().get(1).rule.startsWith("活动规则: null至null期间, 在本店d;\n1、"));

        PromotionParser running = new PromotionParser();
        // A type 4 item promotion whose range holds the current time sends the page to the web.
        // getNoPromotion is false, and the current URL is the goods link.
        running.parse(promotion("{itemPromotion:{promotionTypeId:4,promotionName:'Now',startDate:'2000-01-01 00:00:00',endDate:'2999-01-01 00:00:00'}}"), GOODS + "a");
        assertFalse("a running time-limited sale goes to the web", running.getNoPromotion());
        assertEquals(GOODS + "a", running.getCurrentUrl());
        assertEquals("Now", running.getPromotionName());
        assertFalse(running.hasDiscount());
        // Parsing an empty answer with the same parser resets it.
        running.parse(promotion("{}"), GOODS + "a");
        assertTrue("an empty answer resets", running.getNoPromotion());
        assertNull(running.getCurrentUrl());

        PromotionParser ended = new PromotionParser();
        // The same type with a range wholly in the past counts as no promotion.
        ended.parse(promotion("{itemPromotion:{promotionTypeId:4,startDate:'2000-01-01 00:00:00',endDate:'2001-01-01 00:00:00'}}"), GOODS + "a");
        assertTrue(ended.getNoPromotion());
        PromotionParser seckill = new PromotionParser();
        // Type 6 with an empty detail URL gives an empty current URL.
        seckill.parse(promotion("{itemPromotion:{promotionTypeId:6,promotionAlias:'x'}}"), "");
        assertEquals("no detail URL, no seckill URL", "", seckill.getCurrentUrl());
    }

    @Test
    public void priceCalculatorRangesAndPostFees() {
        GoodsPriceCalculator skus = new GoodsPriceCalculator();
        // In the price list "8,x" only sku a gets a parsable 8, so the current range is 8.0. The
        // undiscounted range comes from the sku prices 10 and 20, not originPrice 99. postType 2
        // with template fees 5,12 gives "5 - 12".
        skus.calculate(goods("{originPrice:'99',postType:2,deliveryTemplateFee:'5,12',skus:[{skuId:'a',price:10},{skuId:'b',price:20}]}"),
                promotion("{itemPromotion:{skuIdList:'a,b',skuPriceList:'8,x'}}"));
        assertTrue(skus.hasPromotion());
        assertEquals("8.0", skus.getCurrentPriceRange());
        assertEquals("10.00 - 20.00", skus.getOriginalPriceRange());
        assertEquals("5 - 12", skus.getPostFee());

        GoodsPriceCalculator single = new GoodsPriceCalculator();
        // Without skus, the prices come from price and originPrice, whose 99.5 is pulled out of
        // the text. Without a template fee, postType 2 falls back to postFee.
        single.calculate(goods("{originPrice:'price 99.5',price:60,postType:2,postFee:'7'}"), null);
        assertFalse(single.hasPromotion());
        assertEquals("60.0", single.getCurrentPriceRange());
        assertEquals("99.5", single.getOriginalPriceRange());
        assertEquals("the fee without a template", "7", single.getPostFee());

        GoodsPriceCalculator noOrigin = new GoodsPriceCalculator();
        // No originPrice gives a null undiscounted range; postType 1 shows postFee.
        noOrigin.calculate(goods("{price:60,postType:1,postFee:'3'}"), null);
        assertNull(noOrigin.getOriginalPriceRange());
        assertEquals("3", noOrigin.getPostFee());
    }

    @Test
    public void saleStatusFollowsListingStockReleaseAndValidity() {
        GoodsButtonView bar = new GoodsButtonView(RuntimeEnvironment.getApplication());
        // Seconds since the epoch, the unit of the validity fields.
        long now = System.currentTimeMillis() / 1000;
        // Checked in this order: not listed, then no stock, then outside the validity window. Only
        // inside the window do the buy buttons appear.
        bar.setGoods(goods("{listing:false,num:5}"), "¥1");
        assertEquals("[¥1, No longer on sale]", texts(bar).toString());
        bar.setGoods(goods("{listing:true,num:0}"), "¥1");
        assertEquals("[¥1, Sold out]", texts(bar).toString());
        bar.setGoods(goods("{listing:true,num:5,itemValidityStart:" + (now - 100) + ",itemValidityEnd:" + (now - 10) + "}"), "¥1");
        assertEquals("[¥1, Not on sale now]", texts(bar).toString());
        bar.setGoods(goods("{listing:true,num:5,itemValidityStart:" + (now - 100) + ",itemValidityEnd:" + (now + 100) + "}"), "¥1");
        assertEquals("[¥1, Add to cart, Buy now]", texts(bar).toString());
        // 18001999 ms is 5 h 0 min 1.999 s; the spare milliseconds are dropped, not rounded.
        assertEquals("05:00:01", TimeFormatter.formatDuration(18001999));
    }

    @Test
    public void priceUtilsNumbersAndPostFees() {
        // extractNumber pulls the number out of surrounding text and gives null for zero or for no
        // number. formatPostFee turns 0 into free and a positive number into a ¥ price with two
        // decimals. It returns other text such as -1 unchanged and maps null to null.
        assertEquals("12.50", PriceUtils.extractNumber("price 12.50 yuan"));
        assertNull("zero is no number", PriceUtils.extractNumber("0.00"));
        assertNull(PriceUtils.extractNumber("free"));
        Context page = RuntimeEnvironment.getApplication();
        assertEquals("free", PriceUtils.formatPostFee(page, "0"));
        assertEquals("¥5.00", PriceUtils.formatPostFee(page, "5.00"));
        assertEquals("-1", PriceUtils.formatPostFee(page, "-1"));
        assertEquals("n/a", PriceUtils.formatPostFee(page, "n/a"));
        assertNull(PriceUtils.formatPostFee(page, null));
    }
}
