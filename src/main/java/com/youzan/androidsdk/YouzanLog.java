/*
 * Sends error messages to the Android log under one fixed SDK tag.
 */
package com.youzan.androidsdk;

import android.util.Log;

public class YouzanLog {

    public static void e(String msg) {
        Log.e("YouzanSDK", msg);
    }
}
