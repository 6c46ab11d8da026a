/*
 * Outcome of a capture attempt: success, a request to retake, or failure.
 */
package com.sysabex;

public enum CaptureStatus {
    SUCCESS,
    RETAKE,
    UNSUCCESS
}
