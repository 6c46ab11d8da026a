package o;

/** Members of the licence checks (see getMode). */
public final class isStabilizationModeConfiguredByApp {
    public static final Object[] accessartificialFrame = getMode.table(9, 2, "lock", 3, "last", 6, "millis", 8, "code");
}
