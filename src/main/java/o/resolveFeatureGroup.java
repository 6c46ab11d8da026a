package o;

/** Members of the licence checks (see getMode). */
public final class resolveFeatureGroup {
    public static final Object[] ArtificialStackFrames = getMode.table(6, 5, "clockMillis");
}
