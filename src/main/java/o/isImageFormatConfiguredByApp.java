package o;

/** Members of the licence checks (see getMode). */
public final class isImageFormatConfiguredByApp {
    public static final Object[] accessartificialFrame = getMode.table(13, 0, "clock", 10, "code", 12, "flags");
}
