package com.sysabex;

/** The anti-spoof verdict of one finger. */
public final class FingerAS {
    public final boolean spoof;
    public final float score;

    public FingerAS(boolean spoof, float score) {
        this.spoof = spoof;
        this.score = score;
    }
}
