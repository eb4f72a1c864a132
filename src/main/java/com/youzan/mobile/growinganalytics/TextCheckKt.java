package com.youzan.mobile.growinganalytics;

public final class TextCheckKt {
  /**
   * True for null, empty or whitespace-only text.
   */
  public static final boolean isNullOrBlank(String $this$isNullOrBlank) {
    return $this$isNullOrBlank == null || kotlin.text.StringsKt.isBlank((CharSequence) $this$isNullOrBlank);
  }
}
