/*
 * Logs, under the tag sysabex, the label followed by the milliseconds elapsed since startTime.
 */
package com.sysabex;

import android.util.Log;

import java.util.Calendar;

/** Debug timing log. */
final class TimingLog {
    static void log(String label, long startTime) {
        Log.d("sysabex", label + (Calendar.getInstance().getTimeInMillis() - startTime) + " ms");
    }
}
