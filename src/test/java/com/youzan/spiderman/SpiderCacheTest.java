/*
 * Robolectric tests of the web resource cache: its folders and size limits, fetch on a miss,
 * serving from disk, eviction, the saved preference, prefetching and the cache-key rules.
 * SpiderTestSupport.init prepares the context. Its served map gives the body for each fetchable
 * URL, and requested records the URLs that were fetched. cached maps a URL to the file its body is
 * stored in, and since fetches run in the background, tests await that file before reading. Keys
 * come from ResourceRequest.getCacheKey, and ResourceWhitelist decides which URLs are cached at
 * all.
 */
package com.youzan.spiderman;

import static com.youzan.spiderman.SpiderTestSupport.await;
import static com.youzan.spiderman.SpiderTestSupport.requested;
import static com.youzan.spiderman.SpiderTestSupport.served;
import static com.youzan.spiderman.SpiderTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.hybrid.internal.HybridBrowser;
import com.youzan.androidsdk.hybrid.internal.WebRequests;
import com.youzan.spiderman.cache.CacheConfig;
import com.youzan.spiderman.cache.CacheExecutor;
import com.youzan.spiderman.cache.ImageCache;
import com.youzan.spiderman.proxy.CacheController;
import com.youzan.spiderman.proxy.CacheHandler;
import com.youzan.spiderman.proxy.CachePreference;
import com.youzan.spiderman.proxy.ResourceRequest;
import com.youzan.spiderman.proxy.ResourceResponse;
import com.youzan.spiderman.proxy.ResourceWhitelist;
import com.youzan.spiderman.proxy.SpiderManager;
import com.youzan.spiderman.proxy.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpiderCacheTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = SpiderTestSupport.init();
    }

    private static File cached(String url) {
        ResourceRequest request = new ResourceRequest(Uri.parse(url));
        // Images go in the image folder and every other type in the script folder, named by the
        // request's cache key.
        return new File(request.isImage() ? StorageUtils.getImageDir() : StorageUtils.getScriptDir(), request.getCacheKey());
    }

    @Test
    public void initMakesTheFoldersAndShrinksLimitsOnLowMemory() {
        assertTrue(new File(StorageUtils.getImageDir()).isDirectory());
        assertTrue(new File(StorageUtils.getScriptDir()).isDirectory());
        assertTrue(new File(StorageUtils.getDataDir()).isDirectory());
        // The default image limit is 50 MiB (50 << 20).
        assertEquals(50 << 20, CacheConfig.getImageCacheSize());

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(activityManager).setIsLowRamDevice(true);
        // Init runs again after the shadow marks the device as low-RAM, which shrinks both limits
        // to the values asserted.
        SpiderManager.getInstance().init(context);
        assertEquals(17476266, CacheConfig.getImageCacheSize());
        assertEquals(10 << 20, CacheConfig.getScriptCacheSize());
    }

    @Test
    public void missIsFetchedInBackgroundThenServedFromDisk() throws Exception {
        served.put("http://b.yzcdn.cn/js/app.js", "console.log(1)");
        CacheHandler handler = new CacheHandler(new CacheController.CacheSettings());
        Uri uri = Uri.parse("http://b.yzcdn.cn/js/app.js");

        // A miss returns null at once and queues a background fetch; the file appearing on disk
        // marks it done.
        assertNull(handler.getResponse(uri));
        await(() -> cached(uri.toString()).exists());
        ResourceResponse response = handler.getResponse(uri);
        // The second call is served from disk, with the MIME type taken from the .js extension.
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("console.log(1)", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));

        // A host outside the whitelist gets null and is never fetched.
        assertNull(handler.getResponse(Uri.parse("http://example.com/js/app.js")));
        assertFalse(requested.contains("http://example.com/js/app.js"));
    }

    @Test
    public void theSdkBrowsersClientServesCachedScripts() throws Exception {
        served.put("http://b.yzcdn.cn/js/browser.js", "var browser");
        HybridBrowser browser = new HybridBrowser(context);
        // The browser's WebViewClient routes shouldInterceptRequest through the cache: it passes
        // on the first call and serves the stored body once the file exists.
        WebViewClient client = shadowOf(browser).getWebViewClient();
        WebResourceRequest request = WebRequests.get("http://b.yzcdn.cn/js/browser.js");
        assertNull(client.shouldInterceptRequest(browser, request));
        await(() -> cached("http://b.yzcdn.cn/js/browser.js").exists());
        WebResourceResponse response = client.shouldInterceptRequest(browser, request);
        assertEquals("var browser", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void lruEvictsTheEldestAndDeletesItsFile() throws Exception {
        // Capacity is 100, and the files are 60 and 30. Putting "lru-first" again makes it the
        // most recent. Adding a third of 30 brings the total to 120, over 100, so the least
        // recent, "lru-second", is evicted and its file deleted, leaving 90.
        ImageCache cache = new ImageCache(100);
        File first = write(StorageUtils.getImageDir(), "lru-first", 60);
        File second = write(StorageUtils.getImageDir(), "lru-second", 30);
        cache.put("lru-first", "lru-first");
        cache.put("lru-second", "lru-second");
        cache.put("lru-first", "lru-first");
        assertTrue("re-putting a key keeps its file", first.exists());

        File third = write(StorageUtils.getImageDir(), "lru-third", 30);
        cache.put("lru-third", "lru-third");
        assertFalse("the least recently used goes", second.exists());
        assertTrue(first.exists());
        assertTrue(third.exists());
    }

    @Test
    public void indexIsRebuiltFromTheFoldersSoEvictDeletes() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads that crash would only reach this handler, so it collects their errors
        // for the final check. The previous handler is restored before asserting.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        File file = write(StorageUtils.getScriptDir(), "rebuilt-key", 10);
        // Scanning a folder that doesn't exist must not throw; the second call scans the real
        // cache folder.
        CacheExecutor.cleanCacheDir(new File(StorageUtils.getCacheDir(), "missing"));
        CacheExecutor.cleanCacheDir(new File(StorageUtils.getCacheDir()));
        CacheHandler handler = new CacheHandler(new CacheController.CacheSettings());
        // the scan queues its entries behind itself, so evict until one lands after them
        await(() -> {
            handler.evict("rebuilt-key");
            return !file.exists();
        });
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals("a missing folder is scanned without a crash", 0, uncaught.size());
    }

    @Test
    public void preferenceIsSavedAtomicallyAndLoadedBack() throws Exception {
        File data = new File(StorageUtils.getDataDir(), "cache_data");
        // A corrupt data file makes load() return an empty preference instead of failing.
        Files.write(data.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        assertFalse("unreadable JSON falls back to empty", CachePreference.load().isCached("saved-key"));

        CachePreference preference = CachePreference.load();
        preference.markCached("saved-key");
        preference.save();
        // save() completes in the background, so the reload is awaited. The "_tmp" file used to
        // write it is gone afterwards.
        await(() -> CachePreference.load().isCached("saved-key"));
        assertFalse(new File(data.getPath() + "_tmp").exists());
    }

    @Test
    public void prefetchFetchesThePagesWhitelistedResources() throws Exception {
        // The relative script src is resolved against the page's host. The stylesheet's host is
        // not whitelisted, so it is never requested.
        served.put("http://b.yzcdn.cn/shop/page.html", "<script src=\"/js/pre.js\"></script>"
                + "<img src='http://img.yzcdn.cn/pre.png'><link href=\"http://other.example/pre.css\">");
        served.put("http://b.yzcdn.cn/js/pre.js", "var pre");
        served.put("http://img.yzcdn.cn/pre.png", "png");

        SpiderManager.getInstance().prefetch(context, "http://b.yzcdn.cn/shop/page.html");
        await(() -> cached("http://b.yzcdn.cn/js/pre.js").exists() && cached("http://img.yzcdn.cn/pre.png").exists());
        assertFalse(requested.contains("http://other.example/pre.css"));
    }

    @Test
    public void listenerHearsTheFetchThenEvictAndClearDeleteFiles() throws Exception {
        served.put("http://su.yzcdn.cn/a.css", "a{}");
        served.put("http://img01.yzcdn.cn/b.gif", "gif");
        CacheHandler handler = new CacheHandler(new CacheController.CacheSettings());
        String key = new ResourceRequest(Uri.parse("http://su.yzcdn.cn/a.css")).getCacheKey();
        List<String> heard = new ArrayList<>();
        // The listener is keyed by cache key and is told that key when its resource is stored.
        handler.registerListener(key, heard::add);

        handler.getResponse(Uri.parse("http://su.yzcdn.cn/a.css"));
        handler.getResponse(Uri.parse("http://img01.yzcdn.cn/b.gif"));
        await(() -> heard.contains(key) && cached("http://img01.yzcdn.cn/b.gif").exists());

        // evict deletes the one file for that key; clear then deletes the remaining cached file.
        handler.evict(key);
        await(() -> !cached("http://su.yzcdn.cn/a.css").exists());
        handler.clear();
        await(() -> !cached("http://img01.yzcdn.cn/b.gif").exists());
    }

    @Test
    public void keyDropsTheQueryOnlyForHashedScripts() {
        // A script name ending in "_" and 10 characters drops its query, so both versions share a
        // key, while a plain "app.js" keeps it.
        assertEquals(key("http://b.yzcdn.cn/app_0123456789.js?v=1"), key("http://b.yzcdn.cn/app_0123456789.js?v=2"));
        assertNotEquals(key("http://b.yzcdn.cn/app.js?v=1"), key("http://b.yzcdn.cn/app.js?v=2"));
        String hash = "0123456789abcdef0123456789abcdef";
        // Styles drop the query only with a 32-character suffix.
        assertEquals(key("http://b.yzcdn.cn/s_" + hash + ".css?v=1"), key("http://b.yzcdn.cn/s_" + hash + ".css"));
        assertNotEquals("a 10-character suffix is a script's, not a style's",
                key("http://b.yzcdn.cn/s_0123456789.css?v=1"), key("http://b.yzcdn.cn/s_0123456789.css?v=2"));
        assertNotEquals(key("http://img.yzcdn.cn/a.png?w=1"), key("http://img.yzcdn.cn/a.png?w=2"));
        // Images keep their query, and a key is 32 lowercase hex characters.
        assertTrue(key("http://img.yzcdn.cn/a.png").matches("[0-9a-f]{32}"));
    }

    private static String key(String url) {
        return new ResourceRequest(Uri.parse(url)).getCacheKey();
    }

    @Test
    public void whitelistNeedsHostSchemeAndType() {
        // The extension check ignores case, so ".JPG" passes. A wrong host, a non-HTTP scheme, an
        // unlisted type or a path with no file name are each rejected.
        assertTrue(cacheable("https://img.yzcdn.cn/a.JPG"));
        assertFalse(cacheable("https://evil.example/a.jpg"));
        assertFalse(cacheable("ftp://img.yzcdn.cn/a.jpg"));
        assertFalse(cacheable("https://img.yzcdn.cn/a.txt"));
        assertFalse(cacheable("https://img.yzcdn.cn/path/"));
    }

    private static boolean cacheable(String url) {
        return ResourceWhitelist.isCacheable(new ResourceRequest(Uri.parse(url)));
    }
}
