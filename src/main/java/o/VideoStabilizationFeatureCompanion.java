package o;

/** Members of the licence checks (see getMode). */
public final class VideoStabilizationFeatureCompanion {
    public static final Object[] ArtificialStackFrames = getMode.table(5, 4, "clockMillis");
}
