/*
 * Empty default text and label strings, held as mutable static fields.
 */
package com.sysabex;

public final class Defaults {
    public static String text = "";
    public static String label = "";
}
