package com.sysabex;

/** Prefixes put before the names of saved files, each followed by "_" when set. */
public final class NamePrefixes {
    public static String first = "";
    public static String second = "";
}
