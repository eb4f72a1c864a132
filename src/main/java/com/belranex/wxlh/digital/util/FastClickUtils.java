package com.belranex.wxlh.digital.util;

import android.os.SystemClock;

public class FastClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starts one interval back, so the first call is never fast, even just after boot.
     */
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /**
     * True when called again within half a second of the last call; the caller then ignores the
     * tap.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
