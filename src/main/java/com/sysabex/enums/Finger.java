/*
 * The five fingers of a hand, ordered from thumb to little finger.
 */
package com.sysabex.enums;

public enum Finger {
    THUMB,
    INDEX,
    MIDDLE,
    RING,
    LITTLE
}
