/*
 * Fixes the database schema version at 2, in a single object.
 */
package com.youzan.mobile.growinganalytics

internal object DbConfig {
  fun databaseVersion(): Int = 2
}
