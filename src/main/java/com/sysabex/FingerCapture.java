package com.sysabex;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.enums.Template;

/**
 * One captured finger: its crop, quality, spoof verdict and template, and on verification its
 * match flag and score.
 */
public class FingerCapture extends CaptureState {
    public final int id;
    public final FingerDetectionMode mode;
    private boolean matched;
    /** The finger's match score. */
    int matchScore;

    public FingerCapture(int id, Hand hand, Finger finger, FingerDetectionMode mode) {
        this.id = id;
        this.hand = hand;
        this.finger = finger;
        this.mode = mode;
    }

    final void setMatched(boolean matched) {
        this.matched = matched;
    }

    public boolean isMatched() {
        return matched;
    }

    public int getMatchScore() {
        return matchScore;
    }

    /** True when the anti-spoof verdict calls the finger a spoof. */
    public boolean isSpoof() {
        return fingerData != null && fingerData.spoof;
    }

    /** The finger's matching template. */
    public byte[] getTemplate() {
        return templates.get(Template.NATIVE);
    }
}
