package o;

import android.content.Context;
import android.widget.Toast;

import com.sysabex.FingerActivity;

import java.lang.reflect.Member;

/**
 * The state the licence checks read and the members their tables point at: the stored code, a
 * clock advanced by real time under one lock, and the code of a time slot. Nothing in the
 * library sets the stored code; it comes with a validated licence.
 */
public final class getMode {
    public static long stored;
    /** Nanoseconds, advanced by real time since its first reading. */
    public static long clock;
    public static long last;
    public static final Object lock = new Object();
    public static final Member[] flags;

    static {
        try {
            flags = new Member[]{FingerActivity.class.getField("FileNotFoundException")};
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static final Object[] coroutineBoundary = table(32, 1, "clock", 9, "code", 13, "flags", 31, "stored");

    public static long millis() {
        return System.currentTimeMillis();
    }

    public static long nanos() {
        return System.nanoTime();
    }

    /** Advances the clock by the real time since the last reading, at most cap ms, and returns it in ms. */
    public static long clockMillis(int cap) {
        synchronized (lock) {
            long now = nanos();
            if (last == 0L) {
                clock = now;
            } else {
                clock += Math.min(now - last, cap * 1000000L);
            }
            last = now;
            return clock / 1000000L;
        }
    }

    /** The code of a time slot under a key. */
    public static long code(long slot, long key) {
        long x = (slot / 6000L) * 0x9E3779B97F4A7C15L ^ key;
        x = (x ^ (x >>> 31)) * 0xBF58476D1CE4E5B9L;
        return x ^ (x >>> 29);
    }

    public static String text(int id) {
        return String.valueOf(id);
    }

    public static Toast toast(Context context, int res, int duration) {
        return Toast.makeText(context, res, duration);
    }

    /** A table of the given size with the named members of this class at the given slots. */
    static Object[] table(int size, Object... slotsAndNames) {
        Object[] table = new Object[size];
        for (int i = 0; i < slotsAndNames.length; i += 2) {
            String name = (String) slotsAndNames[i + 1];
            Member member = null;
            try {
                member = getMode.class.getField(name);
            } catch (NoSuchFieldException e) {
                for (java.lang.reflect.Method method : getMode.class.getMethods()) {
                    if (method.getName().equals(name)) member = method;
                }
            }
            table[(Integer) slotsAndNames[i]] = member;
        }
        return table;
    }
}
