/*
 * Talks to the news server over HTTP and turns its JSON answers into the map rows that the feed
 * adapters take. request queues each call on one shared background thread, and fetch reads the
 * whole body as UTF-8 text. The parsed object is posted back to the main thread through
 * mainHandler. url appends a path to the news_server string resource, so it needs
 * ReaderApplication to have been created first.
 */
package com.belranex.wxlh.common;

import android.os.Handler;
import android.os.Looper;

import com.belranex.wxlh.R;
import com.belranex.wxlh.ReaderApplication;
import com.belranex.wxlh.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The news server's API. Its address is the news_server setting.
 */
public class NewsApi {

    public interface Callback {
        void onLoaded(JSONObject data);
    }

    /**
     * There is one worker thread, so a slow request delays every later one, and answers arrive in
     * the order the requests were made.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String url(String path) {
        return ReaderApplication.getInstance().getString(R.string.news_server) + path;
    }

    /**
     * Requests in the background and hands the answer to the callback on the main thread; a
     * failed request is logged and not answered.
     */
    public static void request(final String method, final String path, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An error status (400 and up) makes getInputStream throw an IOException, and
                    // a body that is not a JSON object throws a JSONException. Either way only the
                    // log line below runs.
                    final JSONObject data = new JSONObject(fetch(method, url(path)));
                    // A null callback, as ArticleStatistics passes, still sends the request and
                    // drops the answer.
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(data);
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    LogUtils.d("NewsApi", method + " " + path + " failed: " + e);
                }
            }
        });
    }

    private static String fetch(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Feed items as the adapters take them: every value as text, nested objects as JSON.
     */
    public static ArrayList<HashMap<String, String>> toItems(JSONArray array) {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // A null array gives an empty list, so callers can pass optJSONArray results straight in.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            HashMap<String, String> item = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Numbers become their text (42 becomes "42"), and nested objects or arrays become
                // JSON text, which MapUtils parses back where needed.
                item.put(key, object.opt(key).toString());
            }
            items.add(item);
        }
        return items;
    }
}
