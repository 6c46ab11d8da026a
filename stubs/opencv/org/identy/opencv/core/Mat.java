// Stand-in for OpenCV's Mat as this library calls it: a pure-Java 8-bit pixel store
// reached through a long handle, freed when the last Mat holding the handle is collected.
package org.identy.opencv.core;

import java.lang.ref.Cleaner;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Mat {
    /** The pixels behind one handle: rows x cols x channels bytes, row-major. */
    static final class Data {
        final int rows;
        final int cols;
        final int channels;
        final byte[] bytes;
        final AtomicInteger holders = new AtomicInteger();

        Data(int rows, int cols, int channels) {
            this.rows = rows;
            this.cols = cols;
            this.channels = channels;
            this.bytes = new byte[rows * cols * channels];
        }
    }

    private static final Map<Long, Data> REGISTRY = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Cleaner CLEANER = Cleaner.create();

    public final long nativeObj;

    /** Wraps an existing handle (for instance one returned by n_clone). */
    public Mat(long addr) {
        this.nativeObj = addr;
        hold(this, addr);
    }

    /** Allocates rows x cols pixels of the given type (channels = (type >> 3) + 1). */
    public Mat(int rows, int cols, int type) {
        this(register(new Data(rows, cols, (type >> 3) + 1)));
    }

    public static int n_rows(long addr) {
        Data d = REGISTRY.get(addr);
        return d == null ? 0 : d.rows;
    }

    public static int n_cols(long addr) {
        Data d = REGISTRY.get(addr);
        return d == null ? 0 : d.cols;
    }

    /** True for a null Mat or one without pixels. */
    public static boolean n_empty(Mat mat) {
        Data d = mat == null ? null : REGISTRY.get(mat.nativeObj);
        return d == null || d.rows <= 0 || d.cols <= 0 || d.bytes.length == 0;
    }

    /** Returns a new handle holding a copy of the pixels (0 for an unknown handle). */
    public static long n_clone(Mat mat) {
        Data d = REGISTRY.get(mat.nativeObj);
        if (d == null) {
            return 0;
        }
        Data copy = new Data(d.rows, d.cols, d.channels);
        System.arraycopy(d.bytes, 0, copy.bytes, 0, d.bytes.length);
        return register(copy);
    }

    public int rows() {
        return n_rows(nativeObj);
    }

    public int cols() {
        return n_cols(nativeObj);
    }

    public int channels() {
        Data d = REGISTRY.get(nativeObj);
        return d == null ? 0 : d.channels;
    }

    /** The 8-bit type code: (channels - 1) << 3. */
    public int type() {
        int channels = channels();
        return channels == 0 ? 0 : (channels - 1) << 3;
    }

    public boolean empty() {
        return n_empty(this);
    }

    /** Writes bytes from (row, col) onwards, row-major; returns the count written. */
    public int put(int row, int col, byte[] data) {
        Data d = REGISTRY.get(nativeObj);
        if (d == null) {
            return 0;
        }
        int start = (row * d.cols + col) * d.channels;
        int count = Math.max(0, Math.min(data.length, d.bytes.length - start));
        System.arraycopy(data, 0, d.bytes, start, count);
        return count;
    }

    /** Reads bytes from (row, col) onwards, row-major; returns the count read. */
    public int get(int row, int col, byte[] data) {
        Data d = REGISTRY.get(nativeObj);
        if (d == null) {
            return 0;
        }
        int start = (row * d.cols + col) * d.channels;
        int count = Math.max(0, Math.min(data.length, d.bytes.length - start));
        System.arraycopy(d.bytes, start, data, 0, count);
        return count;
    }

    /** Puts fresh zeroed pixels behind an existing handle, keeping its holders (for Core). */
    static void replace(long addr, int rows, int cols, int channels) {
        Data fresh = new Data(rows, cols, channels);
        Data old = REGISTRY.get(addr);
        if (old != null) {
            fresh.holders.set(old.holders.get());
        }
        REGISTRY.put(addr, fresh);
    }

    private static long register(Data data) {
        long addr = NEXT_HANDLE.getAndIncrement();
        REGISTRY.put(addr, data);
        return addr;
    }

    private static void hold(Mat mat, long addr) {
        Data d = REGISTRY.get(addr);
        if (d == null) {
            return;
        }
        d.holders.incrementAndGet();
        CLEANER.register(mat, () -> release(addr));
    }

    private static void release(long addr) {
        Data d = REGISTRY.get(addr);
        if (d != null && d.holders.decrementAndGet() <= 0) {
            REGISTRY.remove(addr, d);
        }
    }
}
