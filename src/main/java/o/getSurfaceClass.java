package o;

/** Members of the licence checks (see getMode). */
public final class getSurfaceClass {
    public static final Object[] coroutineCreation = getMode.table(6, 1, "last", 4, "code", 5, "millis");
}
