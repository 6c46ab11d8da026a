package o;

/** Members of the licence checks (see getMode). */
public final class FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1 {
    public static final Object[] coroutineBoundary = getMode.table(8, 0, "clock", 6, "millis", 7, "text");
}
