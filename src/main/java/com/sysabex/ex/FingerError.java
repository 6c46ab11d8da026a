package com.sysabex.ex;

import com.sysabex.R;

/** What the analysis of a frame found, with the guidance text it shows. */
public enum FingerError {
    NO_BOXES(R.string.id_no_fingers),
    CORRECT(R.string.id_hold_still),
    TOO_FEW_FINGERS(R.string.id_too_few_fingers),
    TOO_MANY_FINGERS(R.string.id_too_many_fingers),
    TOO_FAR(R.string.id_too_far),
    TOO_CLOSE(R.string.id_too_close);

    private final int res;

    FingerError(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }
}
