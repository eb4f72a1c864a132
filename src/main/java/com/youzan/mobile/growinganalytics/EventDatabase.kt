/*
 * Manages the SQLite file that stores analytics events, using Anko's ManagedSQLiteOpenHelper. Each
 * event is one row holding text data and a creation time. The schema version comes from DbConfig,
 * and any upgrade throws away stored rows. The class also exposes the database file so callers can
 * delete it or check space against an AnalyticsConfig limit.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

internal class EventDatabase(ctx: Context, dbName: String)
  : ManagedSQLiteOpenHelper(ctx, dbName, null, DbConfig.databaseVersion()) {

  /**
   * Resolved through getDatabasePath, the same location Android opens for dbName.
   */
  public val databaseFile: File

  private val storageHelper: AnalyticsConfig

  init {
    this.databaseFile = ctx.getDatabasePath(dbName)
    this.storageHelper = AnalyticsConfig.getInstance(ctx)
  }

  public override fun onCreate(database: SQLiteDatabase?) {
    if (database != null) {
      // The true flag adds IF NOT EXISTS. _id autoincrements, and data and created_at reject
      // nulls.
      database.createTable(Table.EVENTS.tableName(), true,
        "_id" to "INTEGER PRIMARY KEY AUTOINCREMENT", "data" to "TEXT NOT NULL", "created_at" to "INTEGER NOT NULL")
    }
  }

  public override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    if (database != null) {
      // Drops the events table and rebuilds it, so all queued events are lost on a version
      // upgrade.
      database.dropTable(Table.EVENTS.tableName(), true)
      onCreate(database)
    }
  }

  public fun deleteDatabase() {
    // Closes the helper's connection first so it is not left open on a deleted file.
    this.close()
    databaseFile.delete()
  }

  // Enough space when the file is absent or its size stays within the usable space or the configured limit
  public fun hasEnoughSpace(): Boolean = !databaseFile.exists() ||
    Math.max(databaseFile.usableSpace, storageHelper.minimumDatabaseLimit()) >= databaseFile.length()
}
