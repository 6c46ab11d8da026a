package com.sysabex.listener;

/** The screen a capture processor reports to. */
public interface ProcessorCallback {
    /** Shows the text res as guidance, as an error when isError. */
    void showGuidance(int res, boolean isError);

    /** Counts an analysed frame. */
    void onFrameAnalysed();
}
