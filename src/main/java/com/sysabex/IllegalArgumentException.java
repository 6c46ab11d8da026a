package com.sysabex;

import android.util.Log;

/** Error log. */
final class IllegalArgumentException {
    static void enableGImage(String message, Exception e) {
        Log.e("sysabex", message, e);
    }
}
