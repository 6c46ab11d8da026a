/*
 * Three ordered levels, LOW to HIGH, for finger matching security.
 */
package com.sysabex.enums;

public enum FingerMatchSecLevel {
    LOW,
    MEDIUM,
    HIGH
}
