/*
 * Assorted text helpers: word capitalization, blank checks, joining arrays and collections,
 * extracting initials, reducing text to ASCII, stripping markup and turning a base-36 character
 * string into bytes. Each works on its argument alone and keeps no state; SqlUtil uses the array
 * implode to join its placeholders.
 */
package com.telmezo.data.util;

import java.text.Normalizer;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String utilities.
 */
public abstract class StringUtil {
    /**
     * Convert the first character of each word to uppercase.
     *
     * @param string
     * @return
     */
    public static String capitalize(String string) {
        if (string == null) {
            return null;
        }

        char[] chars = string.toCharArray();
        // Starting true capitalizes the first non-whitespace character; only the first letter of
        // each word changes and the rest keep their case, so "hELLO  world" becomes "HELLO
        // World".
        boolean found = true;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isWhitespace(c)) {
                found = true;
            } else if (found) {
                // Title case rather than upper case matters for the few characters whose
                // title-case form differs from their upper-case form.
                chars[i] = Character.toTitleCase(c);
                found = false;
            }
        }

        return new String(chars);
    }

    /**
     * Check if a string is empty.
     *
     * @param s
     * @return
     */
    public static boolean isEmpty(CharSequence s) {
        if (s == null ) {
            return true;
        }
        else {
            // Trimming makes whitespace-only text count as empty too, so "  " is empty; trim
            // removes only characters up to U+0020.
            return s.toString().trim().length() == 0;
        }
    }

    /**
     * Implode a collection.
     *
     * @param collection
     * @param separator
     * @return
     */
    public static String implode(Collection collection, String separator) {
        String str = "";

        if (collection == null || collection.size() == 0) {
            return str;
        }
        else {
            for (Iterator it = collection.iterator(); it.hasNext(); ) {
                // Each element is followed by the separator and the last one is cut off
                // afterwards: ["a", "b"] with ", " builds "a, b, " and returns "a, b". A null
                // element is appended as "null".
                str += it.next() + separator;
            }

            return str.substring(0, str.length() - separator.length());
        }
    }

    /**
     * Implode an array.
     *
     * @param collection
     * @param separator
     * @return
     */
    public static String implode(Object[] arr, String separator) {
        String str = "";

        if (arr == null || arr.length == 0) {
            return str;
        }
        else {
            for (Object obj : arr) {
                // Unlike the collection version, a null element throws NullPointerException here
                // because toString is called on it.
                str += (obj instanceof String ? obj : obj.toString()) + separator;
            }

            return str.substring(0, str.length() - separator.length());
        }
    }

    /**
     * Implode an int array.
     *
     * @param collection
     * @param separator
     * @return
     */
    public static String implode(int[] arr, String separator) {
        String str = "";

        if (arr == null || arr.length == 0) {
            return str;
        }
        else {
            for (int n : arr) {
                str += n + separator;
            }

            return str.substring(0, str.length() - separator.length());
        }
    }

    /**
     * Returns the initials of a name, e.g. given "John Smith" as the name,
     * "JS" will be returned.
     *
     * @return
     */
    public static String getInitials(String name) {
        String initials = "";

        if (name == null) return initials;

        // A match needs an ASCII letter followed by at least one word character, so single-letter
        // words are skipped: "John A. Smith" gives "JS". The pattern is compiled again on every
        // call.
        Pattern regex = Pattern.compile("([A-Za-z])\\w+");
        Matcher matcher = regex.matcher(name);

        while (matcher.find()) {
            initials += matcher.group().substring(0, 1);
        }

        return initials.toUpperCase();
    }

    /**
     * Deobfuscates the given string, made of base-36 encoded groups
     * of 4 characters each.
     *
     * @param str
     * @return
     */
    public static String deobfuscate(String str) {
        // Each group of four base-36 characters yields one byte, so only length/4 entries of this
        // buffer are filled and the return uses i as the real length. The length must be a
        // multiple of four, or substring throws on the last group.
        byte[] bytes = new byte[str.length() / 2];
        int i = 0;
        for (int n = 0; n < str.length(); n += 4) {
            int c1 = Integer.parseInt(str.substring(n, n + 4), 36);
            // The group's value is split into its low and high base-256 parts, which are summed,
            // offset by 254 and halved to form the byte.
            bytes[i++] = (byte) ((((c1 % 256) + (c1 / 256)) - 254) / 2);
        }

        // The bytes are turned into text with the platform default charset.
        return new String(bytes, 0, i);
    }

    /**
     * It converts the provided string to its basic ASCII representation,
     * removing all unicode characters (e.g. accents).
     *
     * @param str
     * @return
     */
    public static String toAscii(String str) {
        // Blank input, including null and whitespace-only strings, is returned unchanged.
        if (isEmpty(str)) {
            return str;
        }

        // NFD splits an accented letter into its base letter plus a combining mark, which the
        // non-ASCII filter then drops: "café" becomes "cafe". Characters with no ASCII base, such
        // as "ß" or CJK text, disappear entirely.
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Strip HTML tags from an HTML string.
     *
     * @param html
     * @return
     */
    public static String stripTags(CharSequence html) {
        if (html == null) {
            return "";
        }

        // Removes everything from a "<" to the next ">", so "<b>Hi</b>" becomes "Hi"; a lone "<"
        // with no closing ">" is kept.
        return html.toString().replaceAll("<[^>]+>", "");
    }
}
