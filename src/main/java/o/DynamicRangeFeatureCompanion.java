package o;

/** Members of the licence checks (see getMode). */
public final class DynamicRangeFeatureCompanion {
    public static final Object[] ArtificialStackFrames = getMode.table(11, 0, "nanos", 1, "clock", 7, "millis", 10, "code");
}
