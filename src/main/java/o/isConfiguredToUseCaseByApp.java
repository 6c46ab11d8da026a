package o;

/** Members of the licence checks (see getMode). */
public final class isConfiguredToUseCaseByApp {
    public static final Object[] coroutineCreation = getMode.table(1, 0, "stored");
}
