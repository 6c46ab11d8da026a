package com.sysabex;

/** How the inline guide's fade plays: its duration in ms and how often it repeats. */
public final class InlineGuideOption {
    private final long duration;
    private final int numberOfRepeats;

    public InlineGuideOption(long duration, int numberOfRepeats) {
        this.duration = duration;
        this.numberOfRepeats = numberOfRepeats;
    }

    public long getDuration() {
        return duration;
    }

    public int getNumberOfRepeats() {
        return numberOfRepeats;
    }
}
