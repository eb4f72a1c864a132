/*
 * Records opened articles as boolean flags in the read_history preferences, keyed by the file id's
 * decimal text, so id 42 is stored under "42". An id never marked reads as unread.
 */
package com.belranex.wxlh.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The articles the user has opened, kept across restarts.
 */
public class ReadHistory {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("read_history", Context.MODE_PRIVATE);
    }

    public static boolean isRead(Context context, int fileId) {
        return preferences(context).getBoolean(String.valueOf(fileId), false);
    }

    public static void markRead(Context context, int fileId) {
        preferences(context).edit().putBoolean(String.valueOf(fileId), true).apply();
    }
}
