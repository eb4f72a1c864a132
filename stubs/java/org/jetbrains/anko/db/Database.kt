// Stand-in for Anko's SQLite helpers, which no registry serves here: only what EventDatabase calls.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Unlike Anko's class, this adds nothing to SQLiteOpenHelper: there is no counted use block.
 */
abstract class ManagedSQLiteOpenHelper(
  ctx: Context,
  name: String?,
  factory: SQLiteDatabase.CursorFactory?,
  version: Int
) : SQLiteOpenHelper(ctx, name, factory, version)

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, String>) {
  val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
  execSQL("CREATE TABLE $ifNotExistsText`$tableName`(${columns.joinToString { "`${it.first}` ${it.second}" }})")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean) {
  execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")
}
