package o;

/** Members of the licence checks (see getMode). */
public final class getFeatureGroupUseCaseType {
    public static final Object[] CoroutineDebuggingKt = getMode.table(10, 9, "millis");
}
