package o;

/** Members of the licence checks (see getMode). */
public final class ResolvedFeatureGroupCompanion {
    public static final Object[] coroutineBoundary = getMode.table(13, 11, "code", 12, "toast");
}
