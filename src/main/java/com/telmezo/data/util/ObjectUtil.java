/*
 * Null-tolerant equality that compares Model instances by id, plus builders that turn alternating
 * key/value varargs into maps and merge several maps with first-wins keys. Every map returned is a
 * LinkedHashMap, so iteration follows the order the arguments were given.
 */
package com.telmezo.data.util;

import com.telmezo.data.models.Model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Object utilities.
 */
public abstract class ObjectUtil {

    /**
     * Safe (null mayte) equals check method.
     *
     * @param a Object a.
     * @param b Object b.
     * @return boolean
     */
    public static boolean safeEquals(Object a, Object b) {
        // Null equals only null; the next two branches reject the cases with exactly one null
        // before any method is called on a.
        if (a == null && b == null) {
            return true;
        } else if (a == null && b != null) {
            return false;
        } else if (a != null && b == null) {
            return false;
        } else {
            // If both objects are Model, we can compare them using their
            // logic based on the equality on them
            if (a instanceof Model && b instanceof Model) {
                // Model pairs go through equalsById instead of equals; mixed pairs such as a Model
                // and a String fall through to a.equals(b).
                return ((Model)a).equalsById(b);
            } else {
                return a.equals(b);
            }
        }
    }

    /**
     * Generate a map from an array of values. Only String and not null
     * values are taken into account.
     * Example: ObjectUtil.map("a", 1, "b", 2, "c", null) will generate a map like [a => 1, b => 2]
     *
     * @param val
     * @return
     */
    public static HashMap map(Object... val) {
        HashMap map = new LinkedHashMap();
        // Rounds the length down to even so a trailing key without a value is ignored: five
        // arguments give count 4, two pairs.
        int count = val.length - (val.length % 2);

        for (int i = 0; i < count; i += 2) {
            Object key = val[i];
            // Non-String keys and null values drop the whole pair; a repeated key overwrites the
            // earlier value but keeps its original position.
            if (key instanceof String && val[i + 1] != null) {
                map.put((String)key, val[i + 1]);
            }
        }

        return map;
    }

    /**
     * Generate a map from an array of string values. All values are converted to
     * strings. Only not null values are taken into account.
     *
     * Example: ObjectUtil.mapStrings(1, 2, "b", 2, "c", null) will generate a map like [1 => 2, b => 2]
     *
     * @param val
     * @return
     */
    public static HashMap mapStrings(Object... val) {
        HashMap map = new LinkedHashMap();
        int count = val.length - (val.length % 2);

        for (int i = 0; i < count; i += 2) {
            // Any key is converted with toString, so 1 becomes "1"; a null key throws
            // NullPointerException here, where map() would simply skip it.
            Object key = val[i].toString();

            if (val[i + 1] != null) {
                map.put((String)key, val[i + 1].toString());
            }
        }

        return map;
    }

    /**
     * Merge maps into a new one; a key keeps the value of the first map that has it. Null maps
     * are skipped.
     */
    public static HashMap merge(Map... maps) {
        HashMap map = new LinkedHashMap();

        for (Map m : maps) {
            if (m == null) {
                continue;
            }

            for (Object key : m.keySet()) {
                // Checking containsKey keeps the first map's value, even a stored null:
                // merge({a=1}, {a=2, b=3}) gives {a=1, b=3}.
                if (!map.containsKey(key)) {
                    map.put(key, m.get(key));
                }
            }
        }

        return map;
    }
}
