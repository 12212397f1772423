/*
 * Copies the array before wrapping it, so later writes to the array don't show in the list; a null
 * array throws NullPointerException.
 */
package util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Returns the items as an unmodifiable list, in order.
     */
    public static <T> List<T> listOf(T[] items) {
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }
}
