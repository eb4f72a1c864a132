/*
 * Robolectric tests of the analytics event JSON and of EventDatabase's create, delete and upgrade
 * behaviour on Robolectric's SQLite.
 */
package com.youzan.mobile.growinganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builtEventSerialisesItsSequenceAndParams() throws Exception {
        JSONObject json = new Event.EventBuilder("enter_page")
                .setEventType("display")
                .setEventSequenceNo(7)
                .setParams(Collections.<String, Object>singletonMap("goods", 42))
                .build()
                .toJson();
        assertEquals(7, json.getInt("seqn"));
        // JSONObject.getString turns a number into its text, so this holds whether 42 is kept as a
        // number or as a string.
        assertEquals("42", json.getJSONObject("params").getString("goods"));

        JSONObject withoutParams = new Event.EventBuilder("enter_page").setParams(null).build().toJson();
        // Null params leave the "params" key out entirely instead of writing an empty or null
        // value.
        assertFalse(withoutParams.has("params"));
    }

    @Test
    public void databaseIsCreatedOnFirstOpenThenDeleted() {
        EventDatabase database = new EventDatabase(context, "analytics.db");
        // hasEnoughSpace is checked before and after getWritableDatabase creates the file.
        assertTrue("no file yet counts as enough space", database.hasEnoughSpace());
        assertTrue(hasEventsTable(database.getWritableDatabase()));
        assertTrue(database.hasEnoughSpace());

        database.deleteDatabase();
        assertFalse(database.getDatabaseFile().exists());
    }

    @Test
    public void upgradeRecreatesTheEventsTable() {
        File file = context.getDatabasePath("old.db");
        // The databases folder may not exist before any database is opened, and
        // openOrCreateDatabase needs its parent folder.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE events(payload TEXT)");
        // One version below the current one, so opening through EventDatabase runs its upgrade
        // path.
        old.setVersion(DbConfig.INSTANCE.databaseVersion() - 1);
        old.close();

        SQLiteDatabase upgraded = new EventDatabase(context, "old.db").getWritableDatabase();
        assertTrue(hasEventsTable(upgraded));
        Cursor columns = upgraded.rawQuery("SELECT * FROM events", null);
        // The upgrade drops the old table and recreates it, so the old payload column is gone
        // (-1).
        assertEquals(-1, columns.getColumnIndex("payload"));
        columns.close();
    }

    private static boolean hasEventsTable(SQLiteDatabase database) {
        // The table name is read from Table.EVENTS, so this check follows any change to that name.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{Table.EVENTS.tableName()});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
