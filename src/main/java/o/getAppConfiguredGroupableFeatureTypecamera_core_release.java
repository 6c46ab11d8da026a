package o;

/** Members of the licence checks (see getMode). */
public final class getAppConfiguredGroupableFeatureTypecamera_core_release {
    public static final Object[] coroutineCreation = getMode.table(14, 0, "clock", 7, "millis", 10, "code", 13, "code");
}
