package com.sysabex.e;

/** The screen a capture processor reports to. */
public interface setY {
    /** Shows the text res as guidance, as an error when isError. */
    void setY(int res, boolean isError);

    /** Counts an analysed frame. */
    void getVerticalScrollbarTrackDrawable();
}
