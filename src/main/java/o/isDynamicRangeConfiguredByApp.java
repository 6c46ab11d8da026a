package o;

/** Members of the licence checks (see getMode). */
public final class isDynamicRangeConfiguredByApp {
    public static final Object[] ArtificialStackFrames = getMode.table(11, 10, "toast");
}
