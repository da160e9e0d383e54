/*
 * Small numeric helpers: lenient int parsing, bounded random ints drawn from one shared Random,
 * and snapping a value to a list of accepted values.
 */
package com.telmezo.data.util;

import java.util.Random;

/**
 * Math utilities.
 */
public abstract class MathUtil {
    private static final Random _random = new Random();

    /**
     * Safely parse the provided string as int, returning 0 as
     * fallback in case it's not a valid int.
     */
    public static int safeParseInt(String str) {
        // Integer.parseInt throws NumberFormatException for null as well, so null, blank and
        // out-of-range strings all become 0, which cannot be told apart from a real "0".
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Generate a random number within the provided range [min, max]
     *
     * @param min
     * @param max
     * @return
     */
    public static int random(int min, int max) {
        // Adding 1 makes max inclusive: with min 3 and max 5, nextInt(3) gives 0..2, shifted to
        // 3..5. A max below min makes the bound zero or negative, which nextInt rejects with
        // IllegalArgumentException.
        return _random.nextInt((max - min) + 1) + min;
    }

    /**
     * Return the value at-least, or higher, as the provided one (used for bitrate)
     *
     * @param value
     * @param accepted
     * @return
     */
    public static int atLeastOrHigher(int value, int[] accepted) {
        // Returns the first entry not below value, so accepted must be in ascending order: value
        // 100 with {64, 128, 256} gives 128, while 300 matches nothing and falls back to the last
        // entry, 256. An empty array throws at that fallback.
        for (int val : accepted) {
            if (val >= value) {
                return val;
            }
        }

        return accepted[accepted.length - 1];
    }

    /**
     * Return the closest value available in the list of accepted values.
     *
     * @param value
     * @param accepted
     * @return
     */
    public static int closest(int value, int[] accepted) {
        int closest = value;
        int delta = Integer.MAX_VALUE;

        // Strict less-than keeps the earliest of equally close entries; with 100 and {64, 128,
        // 256} the deltas are 36, 28 and 156, so 128 wins. An empty array returns value unchanged.
        for (int supported : accepted) {
            int currentDelta = Math.abs(supported - value);
            if (currentDelta < delta) {
                closest = supported;
                delta = currentDelta;
            }
        }

        return closest;
    }
}
