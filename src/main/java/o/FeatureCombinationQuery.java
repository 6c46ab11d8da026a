package o;

/** Members of the licence checks (see getMode). */
public final class FeatureCombinationQuery {
    public static final Object[] ArtificialStackFrames = getMode.table(13, 1, "clock", 6, "code", 12, "toast");
}
