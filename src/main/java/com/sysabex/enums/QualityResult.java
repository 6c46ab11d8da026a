/*
 * Immutable pairing of a quality status with the message text that explains it.
 */
package com.sysabex.enums;

public final class QualityResult {
    public final QualityStatus status;
    public final String message;

    public QualityResult(QualityStatus status, String message) {
        this.status = status;
        this.message = message;
    }
}
