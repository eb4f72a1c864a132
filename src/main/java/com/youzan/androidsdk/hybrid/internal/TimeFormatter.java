/*
 * Turns a countdown in milliseconds into display text.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.Locale;

final class TimeFormatter {

    /**
     * A countdown's text: "2d 03:04:05", or "03:04:05" under a day.
     */
    static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds, so 1999 ms shows as one second.
        long seconds = millis / 1000;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        // Example: 90061000 ms is 90061 s, which gives "1d 01:01:01"; the hours wrap at 24 because
        // whole days are shown separately.
        return seconds >= 86400 ? seconds / 86400 + "d " + time : time;
    }
}
