/*
 * Persists set reminders in the "reminders" preferences as Gson JSON, keyed by the fileId's text.
 * Adding the same live twice keeps only the latest, and remove needs only the fileId. It reads
 * ReaderApplication.applicationContext, so it works only after the application's onCreate has run.
 */
package com.belranex.wxlh.common.reminder;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belranex.wxlh.ReaderApplication;

/**
 * The reminders that are set, one per live (by fileId), kept across restarts.
 */
public class ReminderStore {

    private static final ReminderStore instance = new ReminderStore();

    public static ReminderStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return ReaderApplication.applicationContext.getSharedPreferences("reminders", 0);
    }

    public void add(ReminderBean bean) {
        preferences().edit().putString(String.valueOf(bean.getFileId()), new Gson().toJson(bean)).apply();
    }

    public void remove(ReminderBean bean) {
        preferences().edit().remove(String.valueOf(bean.getFileId())).apply();
    }

    public boolean contains(int fileId) {
        return preferences().contains(String.valueOf(fileId));
    }
}
