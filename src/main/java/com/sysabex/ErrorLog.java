/*
 * Sends an error message and its exception to the Android error log under one fixed tag.
 */
package com.sysabex;

import android.util.Log;

/** Error log. */
final class ErrorLog {
    static void log(String message, Exception e) {
        Log.e("sysabex", message, e);
    }
}
