package com.belranex.wxlh.common;

import android.content.Context;
import android.content.Intent;

import com.belranex.wxlh.bean.Column;
import com.belranex.wxlh.home.ui.newsFragments.NewsColumnListActivity;

import com.youzan.androidsdk.hybrid.internal.PageActivity;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;

import java.util.HashMap;

/**
 * Opens feed items: articles as the news server's article page in the in-app browser (the shop
 * SDK's page activity), and link or ad items at their link through the SDK's router, which opens
 * a shop link that has a native page there; a special as its column list. An opened item counts
 * as read.
 */
public class NewsNavigator {

    private static final PageRouter router = new PageRouter(true);

    public static void openNewsDetail(Context context, HashMap<String, String> item, int headerIndex) {
        openArticle(context, item);
    }

    public static void openImageDetail(Context context, HashMap<String, String> item, int headerIndex) {
        openArticle(context, item);
    }

    public static void openAskDetail(Context context, HashMap<String, String> item) {
        openArticle(context, item);
    }

    public static void openLiveDetail(Context context, HashMap<String, String> item) {
        openArticle(context, item);
    }

    /**
     * The special's column is the item's linkID.
     */
    public static void openSpecialDetail(Context context, HashMap<String, String> item, boolean hideReadCount) {
        // A missing fileID marks article 0 as read.
        ReadHistory.markRead(context, MapUtils.getInt(item, "fileID"));
        Column column = new Column();
        column.columnID = MapUtils.getInt(item, "linkID");
        column.columnName = MapUtils.getString(item, "title");
        // The column list reads keyword as JSON; without the flag it stays null.
        column.keyword = hideReadCount ? "{\"hideReadCount\":1}" : null;
        Intent intent = new Intent(context, NewsColumnListActivity.class);
        // topStyle 1 titles the list with the column name; listStyle 1 selects the list's row
        // style.
        intent.putExtra("topStyle", 1);
        intent.putExtra("listStyle", 1);
        intent.putExtra("column", column);
        context.startActivity(intent);
    }

    /**
     * Items with a link open the link; others open as articles.
     */
    public static void openByType(Context context, HashMap<String, String> item, String articleType) {
        String url = MapUtils.getString(item, "url");
        // MapUtils gives "" for a missing url, so such items open as articles.
        if (url.isEmpty()) {
            openArticle(context, item);
        } else {
            ReadHistory.markRead(context, MapUtils.getInt(item, "fileID"));
            // Through the shared router, so a shop link opens its native page in the SDK.
            PageNavigator.navigate(context, url, router);
        }
    }

    public static void openUrl(Context context, String url) {
        PageActivity.open(context, url);
    }

    private static void openArticle(Context context, HashMap<String, String> item) {
        ReadHistory.markRead(context, MapUtils.getInt(item, "fileID"));
        // fileID is sent as a number; a missing or non-numeric one requests article 0.
        openUrl(context, NewsApi.url("news/article?fileID=" + MapUtils.getInt(item, "fileID")));
    }
}
