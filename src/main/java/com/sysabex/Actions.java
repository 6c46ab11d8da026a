/*
 * Holds the action name strings for capture, NFIQ update, captured and focus events as mutable
 * static fields.
 */
package com.sysabex;

public final class Actions {
    public static String captureAction = "com.sysabex.capture";
    public static String nfiqUpdateAction = "com.sysabex.nfiq.update";
    public static String capturedAction = "com.sysabex.captured";
    public static String focusAction = "com.sysabex.focus";
}
