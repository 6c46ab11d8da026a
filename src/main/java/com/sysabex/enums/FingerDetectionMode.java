package com.sysabex.enums;

import android.util.Pair;

/**
 * What one capture screen takes: four fingers of a hand, both thumbs, or one finger. The single
 * finger modes follow the finger order, so their ordinal is the finger position.
 */
public enum FingerDetectionMode {
    L4F(Hand.LEFT, Finger.INDEX, Finger.MIDDLE, Finger.RING, Finger.LITTLE),
    R4F(Hand.RIGHT, Finger.INDEX, Finger.MIDDLE, Finger.RING, Finger.LITTLE),
    TWO_THUMBS(null, Finger.THUMB),
    LEFT_THUMB(Hand.LEFT, Finger.THUMB),
    LEFT_INDEX(Hand.LEFT, Finger.INDEX),
    LEFT_MIDDLE(Hand.LEFT, Finger.MIDDLE),
    LEFT_RING(Hand.LEFT, Finger.RING),
    LEFT_LITTLE(Hand.LEFT, Finger.LITTLE),
    RIGHT_THUMB(Hand.RIGHT, Finger.THUMB),
    RIGHT_INDEX(Hand.RIGHT, Finger.INDEX),
    RIGHT_MIDDLE(Hand.RIGHT, Finger.MIDDLE),
    RIGHT_RING(Hand.RIGHT, Finger.RING),
    RIGHT_LITTLE(Hand.RIGHT, Finger.LITTLE);

    private final Hand hand;
    private final Finger[] fingers;

    FingerDetectionMode(Hand hand, Finger... fingers) {
        this.hand = hand;
        this.fingers = fingers;
    }

    /** The hand of the mode, null for TWO_THUMBS. */
    public Hand getHand() {
        return hand;
    }

    /** The fingers of the mode from left to right as they lie in the frame. */
    @SuppressWarnings("unchecked")
    public Pair<Hand, Finger>[] getFingers() {
        if (hand == null) {
            return new Pair[]{new Pair<>(Hand.LEFT, Finger.THUMB), new Pair<>(Hand.RIGHT, Finger.THUMB)};
        }
        Pair<Hand, Finger>[] pairs = new Pair[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            pairs[i] = new Pair<>(hand, fingers[i]);
        }
        return pairs;
    }
}
