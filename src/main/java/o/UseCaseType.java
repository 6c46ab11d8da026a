package o;

/** Members of the licence checks (see getMode). */
public final class UseCaseType {
    public static final Object[] coroutineBoundary = getMode.table(7, 1, "last", 5, "flags", 6, "code");
}
