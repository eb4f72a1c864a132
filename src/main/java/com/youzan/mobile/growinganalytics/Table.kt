/*
 * Maps each table constant to its stored name; EVENTS is stored as "events".
 */
package com.youzan.mobile.growinganalytics

internal enum class Table(private val tableName: String) {
  EVENTS("events");

  fun tableName(): String = tableName
}
