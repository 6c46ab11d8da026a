package com.sysabex;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

/**
 * A FingerCapture that also holds a VerifyResult. The constructor forwards all four arguments
 * unchanged.
 */
public final class FingerRecord extends FingerCapture {

    public FingerRecord(int id, Hand hand, Finger finger, FingerDetectionMode fingerDetectionMode) {
        super(id, hand, finger, fingerDetectionMode);
    } // FingerRecord

    /** Verification result object. */
    private VerifyResult verifyResult = null;

    void setVerifyResult(VerifyResult verifyResult) {
        this.verifyResult = verifyResult;
    }

    public VerifyResult getVerifyResult() {
        return verifyResult;
    }

} // FingerRecord
