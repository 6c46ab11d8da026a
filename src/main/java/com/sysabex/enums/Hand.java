/*
 * The two hands a capture can belong to, used in hand-and-finger keys.
 */
package com.sysabex.enums;

public enum Hand {
    LEFT,
    RIGHT
}
