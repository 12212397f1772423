/*
 * Parses a long, turning null, non-numeric and out-of-range text all into 0.
 */
package com.ads.admob.utils;

public final class ValueUtils {
    private ValueUtils() {
    }

    /**
     * Returns the number in the string, or 0 when it is not one.
     */
    public static long getLong(String value) {
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a null value returns 0 as
            // well.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
