package o;

/** Members of the licence checks (see getMode). */
public final class FeatureCombinationQueryCompanion {
    public static final Object[] ArtificialStackFrames = getMode.table(11, 0, "lock", 1, "clock", 2, "last", 10, "flags");
}
