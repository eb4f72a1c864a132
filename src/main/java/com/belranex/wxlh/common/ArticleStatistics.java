package com.belranex.wxlh.common;

import android.net.Uri;

/**
 * Reports article taps to the news server, which counts them.
 */
public class ArticleStatistics {

    private static final ArticleStatistics instance = new ArticleStatistics();

    public static ArticleStatistics getInstance() {
        return instance;
    }

    public void onArticleClick(String columnFullPath, String fileId) {
        // Both values are URL-encoded; the answer is ignored, and a failure is only logged.
        NewsApi.request("POST", "news/click?fileID=" + Uri.encode(fileId) + "&column=" + Uri.encode(columnFullPath), null);
    }
}
