/*
 * start queues a page URL on one background thread. That thread downloads the HTML, pulls out each
 * quoted src or href value and resolves it against the page URL. Values that ResourceWhitelist
 * accepts go to CacheFileLocator. An IOException during a preload is logged and ends that preload.
 */
package com.youzan.spiderman.proxy;

import android.content.Context;
import android.net.Uri;

import com.youzan.spiderman.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Warms the cache for a page: fetches the page in the background and hands each whitelisted
 * resource it links (src or href) that is not cached yet to the fetcher.
 */
public class Preloader {

    /**
     * Group 1 is the quoted value: in <img src = 'a/b.png'> it is a/b.png; unquoted values are not
     * matched.
     */
    private static final Pattern LINK = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']");
    /**
     * With a single thread, preloads run one at a time in the order start was called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void start(Context context, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    preload(new URL(url));
                } catch (IOException e) {
                    Logger.warn("Preloader", "prefetch " + url + " failed", e);
                }
            }
        });
    }

    private static void preload(URL page) throws IOException {
        String html;
        HttpURLConnection connection = (HttpURLConnection) page.openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the server declares.
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        Matcher matcher = LINK.matcher(html);
        while (matcher.find()) {
            ResourceRequest request = new ResourceRequest(Uri.parse(new URL(page, matcher.group(1)).toString()));
            if (ResourceWhitelist.isCacheable(request)) {
                // a miss starts the fetch
                CacheFileLocator.locateFile(request);
            }
        }
    }
}
