package com.sysabex.enums;

/** The template formats a capture holds: the matcher's own. */
public enum Template {
    NATIVE
}
