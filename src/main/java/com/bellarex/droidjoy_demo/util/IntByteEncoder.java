/*
 * A static helper that splits an int into four bytes.
 */
package com.bellarex.droidjoy_demo.util;

/**
 * Turns an int into the bytes sent to the PC.
 */
public final class IntByteEncoder {

    private IntByteEncoder() {
    }

    /**
     * Four bytes, most significant first (big-endian). Example: 258 gives 0, 0, 1, 2.
     */
    public static byte[] encode(int value) {
        // Each cast keeps the low eight bits, so negative values keep their two's-complement bits:
        // -1 gives four bytes that each equal -1.
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }
}
