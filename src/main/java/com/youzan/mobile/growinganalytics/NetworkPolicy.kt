package com.youzan.mobile.growinganalytics

/**
 * The networks over which events may be sent.
 */
enum class NetworkPolicy {
  /**
   * ANY lets events go over mobile data as well as Wi-Fi.
   */
  ANY,
  WIFI_ONLY
}
