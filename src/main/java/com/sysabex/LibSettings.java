/*
 * Holds a single process-wide static flag, off by default, that is read and set without an
 * instance.
 */
package com.sysabex;

public final class LibSettings {
    private static boolean saveCaptured = false;

    public static boolean isSaveCaptured() {
        return saveCaptured;
    }

    public static void setSaveCaptured(boolean save) {
        saveCaptured = save;
    }
}
