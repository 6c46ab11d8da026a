package com.sysabex;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

/**
 * A setMaxEms that also holds a VerifyResult. The constructor forwards all four arguments
 * unchanged.
 */
public final class FingerRecord extends setMaxEms {

    public FingerRecord(int id, Hand hand, Finger finger, FingerDetectionMode fingerDetectionMode) {
        super(id, hand, finger, fingerDetectionMode);
    } // FingerRecord

    /** Verification result object. */
    private VerifyResult verifyResult = null;

} // FingerRecord
