/*
 * Carries one verification's outcome: the enrolment timestamp fixed at construction, the overall
 * match flag and score, and per-finger scores keyed by position.
 */
package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.enums.Hand;

import java.util.HashMap;

/** The outcome of matching a verification against the stored enrolment. */
public final class VerifyResult {
    private final long enrollmentTs;
    private boolean matched;
    private int score;
    public boolean positionMismatched;
    /**
     * This is set through setMatched_true_up_to_security_level and has no getter here, so readers
     * use the public field.
     */
    public FingerMatchSecLevel matched_true_up_to_security_level;
    /** Scores by finger position (the FingerMapper ordinal). */
    final HashMap<Integer, Float> fingerScores = new HashMap<>();

    public VerifyResult(long enrollmentTs) {
        this.enrollmentTs = enrollmentTs;
    }

    public long getEnrollmentTs() {
        return enrollmentTs;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setMatched_true_up_to_security_level(FingerMatchSecLevel level) {
        this.matched_true_up_to_security_level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getFingerScore(Pair<Hand, Finger> finger) {
        // Maps the hand and finger to a position, then looks up its score. A finger with no stored
        // score reads as 0 instead of failing to unbox null.
        Float value = fingerScores.get(FingerMapper.map(finger).ordinal());
        return value == null ? 0 : value;
    }
}
