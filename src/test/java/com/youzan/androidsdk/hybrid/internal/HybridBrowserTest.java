/*
 * Robolectric tests of the hybrid browser that a PageActivity hosts. setUp starts the local shop
 * server, clears the shared token and event dispatcher, and opens a page on SHOP_PAGE; the browser
 * is the first child of the content view. tap drives the browser's own WebViewClient and the next
 * started activity shows where a URL was routed. Events are sent through EventCenter while the
 * page is paused and resumed, and AccountBindChecker is checked against browser reloads. await
 * polls a condition while draining the main looper, so results posted from background work can
 * arrive.
 */
package com.youzan.androidsdk.hybrid.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.tool.UserAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HybridBrowserTest {
    /**
     * The URL handed to the activity; the first test expects it to be the first one the browser
     * loads.
     */
    private static final String SHOP_PAGE = "https://h5.youzan.com/v2/showcase/homepage?kdt_id=1";

    private ActivityController<PageActivity> controller;
    private PageActivity page;
    private HybridBrowser browser;

    @Before
    public void setUp() throws Exception {
        // The token and the EventCenter dispatcher are static and shared, so they are cleared
        // before each test to keep one test's sign-in or dispatcher from reaching the next.
        ShopServer.start();
        Http.setToken(null);
        EventCenter.instance.setDispatcher(null);
        // setup() runs create, start and resume, so the page is in front when each test begins.
        controller = Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("url", SHOP_PAGE)).setup();
        page = controller.get();
        // The cast expects the browser to be the content frame's first child and fails if the page
        // lays out differently.
        browser = (HybridBrowser) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Simulates a tap on a URL; true means the client consumed the URL, so the WebView does not
     * load it.
     */
    private boolean tap(String url) {
        WebViewClient client = shadowOf(browser).getWebViewClient();
        return client.shouldOverrideUrlLoading(browser, WebRequests.get(url));
    }

    /**
     * Up to 200 rounds of 20 ms, about 4 s, each idling the main looper so callbacks posted by
     * background work run; the last check fails with "timed out".
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void trustedShopLinksGoToTheRouterOthersStayInTheWebView() {
        assertEquals(SHOP_PAGE, shadowOf(browser).getLastLoadedUrl());

        String cart = "https://h5.youzan.com/v2/trade/cart?kdt_id=1";
        // A trusted shop URL is consumed and opens a new PageActivity carrying the URL in its
        // "url" extra.
        assertTrue(tap(cart));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cart, opened.getStringExtra("url"));
        // Repeating the same URL is still consumed but starts nothing, so the next assertion finds
        // no activity.
        assertTrue("the same tap seen twice is consumed", tap(cart));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The same path on an untrusted host is not consumed and stays in the WebView.
        assertFalse(tap("https://example.com/v2/trade/cart?kdt_id=1"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // After a reset the first URL passes through to the WebView once; the same URL tapped
        // again is routed.
        browser.resetRouter();
        assertFalse("reset skips one URL", tap("https://h5.youzan.com/v2/goods/abc"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(tap("https://h5.youzan.com/v2/goods/abc"));
        assertEquals("https://h5.youzan.com/v2/goods/abc", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void eventsWaitForAPageInFrontAndReachItsHandler() {
        // Each delivery is recorded as "ContextClass:data", so the assertions see both the context
        // and the payload.
        final List<String> heard = new ArrayList<>();
        PageActivity.addHostEvent(new Event() {
            @Override
            public String subscribe() {
                return "testEvent";
            }

            @Override
            public void call(Context context, String data) {
                heard.add(context.getClass().getSimpleName() + ":" + data);
            }
        });
        // Pausing leaves no page in front, so send returns false and the event waits.
        controller.pause();
        assertFalse("queued while no page is in front", EventCenter.instance.sendWithData("testEvent", "first"));
        assertTrue(heard.isEmpty());

        // Resuming delivers the waiting event with the PageActivity as its context.
        controller.resume();
        assertEquals("[PageActivity:first]", heard.toString());
        assertTrue(EventCenter.instance.sendWithData("testEvent", "second"));
        // An event nobody subscribed to returns false and leaves heard at two entries.
        assertFalse("an event with no handler is not delivered", EventCenter.instance.send("noHandler"));
        assertEquals(2, heard.size());
    }

    @Test
    public void inactiveTokenAsksTheHostForTheUserAndThePageSyncsIt() throws Exception {
        final List<Boolean> results = new ArrayList<>();
        // Each onBindChecked answer is appended, so the list size counts how many checks reported
        // back.
        BindCheckContracts.BindStatusCallback callback = new BindCheckContracts.BindStatusCallback() {
            @Override
            public void onBindChecked(boolean bound) {
                results.add(bound);
            }
        };
        new AccountBindChecker(callback).checkBind(page);
        // the app's handler signs in and syncs the token, which reloads the page
        await(() -> shadowOf(browser).getReloadInvocations() == 1);
        // The first check ends in a reload rather than a callback.
        assertTrue("the refused answer was consumed", results.isEmpty());

        // After the token sync the same check answers bound.
        new AccountBindChecker(callback).checkBind(page);
        await(() -> results.size() == 1);
        assertEquals("the signed-in reader is bound", true, results.get(0));

        // clientId is static, so it is restored in finally even when an assertion fails, keeping
        // later tests on the original value.
        String app = UserAgent.clientId;
        UserAgent.clientId = "another.app";
        try {
            new AccountBindChecker(callback).checkBind(page);
            await(() -> results.size() == 2);
            assertEquals("an app without binding reports unbound", false, results.get(1));
        } finally {
            UserAgent.clientId = app;
        }
    }

    @Test
    public void urlPatternsFindTheirKeysAndOnlyShopHostsAreTrusted() {
        // Only http and https on a shop host pass; another scheme, a host that merely ends in the
        // shop domain text, and about:blank are all rejected.
        assertTrue(UrlChecker.isTrustedUrl(android.net.Uri.parse("https://h5.youzan.com/v2/goods/a")));
        assertTrue(UrlChecker.isTrustedUrl(android.net.Uri.parse("http://shop.koudaitong.com/")));
        assertFalse(UrlChecker.isTrustedUrl(android.net.Uri.parse("ftp://h5.youzan.com/")));
        assertFalse(UrlChecker.isTrustedUrl(android.net.Uri.parse("https://notyouzan.com/")));
        assertFalse(UrlChecker.isTrustedUrl(android.net.Uri.parse("about:blank")));

        // The goods alias comes from the path segment after /v2/goods/ or from the alias query
        // parameter; a homepage URL gives null.
        GoodsUrlPatterns goods = new GoodsUrlPatterns();
        assertEquals("abc123", goods.match("https://h5.youzan.com/v2/goods/abc123?x=1"));
        assertEquals("ab12", goods.match("https://h5.youzan.com/v2/showcase/goods?kdt_id=1&alias=ab12"));
        assertEquals("zz9", goods.match("https://h5.youzan.com/show/goods?alias=zz9"));
        assertNull(goods.match("https://h5.youzan.com/v2/showcase/homepage"));

        CartUrlPattern cart = new CartUrlPattern();
        // The cart key comes from the path or from kdt_id, even when that is not the first
        // parameter.
        assertEquals("123", cart.match("https://h5.youzan.com/v2/cart/123"));
        assertEquals("55", cart.match("https://h5.youzan.com/v2/trade/cart?x=1&kdt_id=55"));

        TradeListRouteRule orders = new TradeListRouteRule();
        assertEquals("topay", orders.match("https://h5.youzan.com/v2/orders/topay?kdt_id=1"));
        assertEquals("all", orders.match("https://h5.youzan.com/v2/orders/all"));
        // "topayed" gives null, so a segment that only starts with a known list type is not
        // accepted.
        assertNull(orders.match("https://h5.youzan.com/v2/orders/topayed"));
    }
}
