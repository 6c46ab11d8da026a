/*
 * The two outcomes of a quality check: GOOD or BAD.
 */
package com.sysabex.enums;

public enum QualityStatus {
    GOOD,
    BAD
}
