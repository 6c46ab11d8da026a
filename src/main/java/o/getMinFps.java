package o;

/** Members of the licence checks (see getMode). */
public final class getMinFps {
    public static final Object[] ArtificialStackFrames = getMode.table(11, 0, "last", 1, "last", 2, "nanos", 4, "stored", 8, "code", 9, "millis", 10, "code");
}
