package o;

/** Members of the licence checks (see getMode). */
public final class FpsRangeFeature {
    public static final Object[] CoroutineDebuggingKt = getMode.table(13, 1, "clock", 8, "millis", 12, "stored");
}
