package com.youzan.mobile.growinganalytics

import android.content.Context

/**
 * getInstance is the only way to get it and always returns the one instance; the database floor is
 * 20L * 1024 * 1024 = 20,971,520 bytes.
 */
internal class AnalyticsConfig private constructor() {

  // The database may always grow to this many bytes, whatever the free space
  fun minimumDatabaseLimit(): Long = 20L * 1024 * 1024

  companion object {
    private val instance = AnalyticsConfig()

    /**
     * Every ctx gets the same instance, which is created with the companion object.
     */
    @JvmStatic
    fun getInstance(ctx: Context): AnalyticsConfig = instance
  }
}
