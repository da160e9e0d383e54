/*
 * Offers two static array helpers that tolerate null arrays: joining String arrays and searching
 * an array by equality.
 */
package com.telmezo.data.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtil {

    /**
     * One array with the items of all given arrays, in order.
     */
    public static String[] merge(String[][] arrays) {
        List<String> all = new ArrayList<>();
        for (String[] array : arrays) {
            // Null arrays are skipped, but null items inside an array are kept.
            if (array != null) {
                all.addAll(Arrays.asList(array));
            }
        }
        return all.toArray(new String[0]);
    }

    /**
     * A null array holds nothing. safeEquals lets a null value be found when the array holds a
     * null.
     */
    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (ObjectUtil.safeEquals(item, value)) {
                return true;
            }
        }
        return false;
    }
}
