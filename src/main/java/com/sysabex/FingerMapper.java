package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

final class FingerMapper {
    /** The single-finger mode of a finger; its ordinal is the finger's position. */
    static FingerDetectionMode map(Pair<Hand, Finger> pair) {
        return FingerDetectionMode.valueOf(pair.first + "_" + pair.second);
    }
}
