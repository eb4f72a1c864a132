/*
 * True for null, empty or whitespace-only text, using Kotlin's isBlank.
 */
package com.youzan.mobile.growinganalytics;

public final class TextCheckKt {
  public static final boolean isNullOrBlank(String text) {
    return text == null || kotlin.text.StringsKt.isBlank(text);
  }
}
