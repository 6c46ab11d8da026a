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
    int startPreview_3;

    public FingerCapture(int id, Hand hand, Finger finger, FingerDetectionMode mode) {
        this.id = id;
        this.hand = hand;
        this.finger = finger;
        this.mode = mode;
    }

    final void enableGImage(boolean matched) {
        this.matched = matched;
    }

    public boolean isMatched() {
        return matched;
    }

    public int getMatchScore() {
        return startPreview_3;
    }

    /** True when the anti-spoof verdict calls the finger a spoof. */
    public boolean getDrawableState() {
        return fingerData != null && fingerData.spoof;
    }

    /** The finger's matching template. */
    public byte[] startPreview() {
        return templates.get(Template.NATIVE);
    }
}
