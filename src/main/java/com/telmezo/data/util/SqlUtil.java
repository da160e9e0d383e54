/*
 * Builds SQL fragments with positional placeholders: an IN condition with one "?" per element and
 * the matching string arguments, to be used as a pair built from the same array, plus a JOIN
 * clause. Only the placeholders carry values; column, table, alias and operand strings are
 * concatenated as given.
 */
package com.telmezo.data.util;

/**
 * SQL utilities.
 */
public abstract class SqlUtil {
    /**
     * Generate the string for IN () SQL conditiont.
     *
     * @param column
     * @param arr
     */
    public static String generateSqlInCondition(String column, String operand, int[] arr) {
        // Only the element count matters, so the int and Object overloads share one builder, and a
        // null array counts as no elements.
        return _generateSqlInCondition(column, operand, arr != null ? arr.length: 0);
    }

    /**
     * Generate the string for IN () SQL conditiont.
     *
     * @param column
     * @param arr
     */
    public static String generateSqlInCondition(String column, String operand, Object[] arr) {
        return _generateSqlInCondition(column, operand, arr != null ? arr.length: 0);
    }

    /**
     * Generate the string array for SQL IN () parameters.
     *
     * @param arr
     */
    public static String[] generateSqlInParameters(int[] arr) {
        if (arr == null) return null;

        int count = arr.length;
        String[] parameters = new String[count];
        for (int i = 0; i < count; i++) {
            // Concatenating with "" turns each int into its decimal text, in the same order as the
            // placeholders.
            parameters[i] = "" + arr[i];
        }

        return parameters;
    }

    /**
     * Generate the string array for SQL IN () parameters.
     *
     * @param arr
     */
    public static String[] generateSqlInParameters(Object[] arr) {
        if (arr == null) return null;

        int count = arr.length;
        String[] parameters = new String[count];
        for (int i = 0; i < count; i++) {
            // Each element must be non-null, since toString is called on it directly.
            parameters[i] = arr[i].toString();
        }

        return parameters;
    }

    /**
     * Generate the string for nested SQL IN () condition.
     *
     * @param column
     * @param count
     */
    private static String _generateSqlInCondition(String column, String operand, int count) {
        // An empty list yields "", operand included, so the query simply lacks the clause instead
        // of holding an invalid "IN ()".
        if (count == 0) return "";

        String[] parameters = new String[count];
        for (int i = 0; i < count; i++) {
            parameters[i] = "?";
        }

        // With column "id", operand "AND" and two elements this gives "AND id IN (?,?) "; the
        // trailing space lets another clause be appended directly.
        return operand + " " + column + " IN (" + StringUtil.implode(parameters, ",") + ") ";
    }

    /**
     * Generate a string for JOIN SQL condition.
     *
     * @param type
     * @param table
     * @param alias
     * @param joinColumn
     * @param selectAlias
     * @return
     */
    public static String generateSqlJoinCondition(String type, String table, String alias, String joinColumn, String selectAlias) {
        // Example: ("LEFT", "users", "u", "user_id", "p") gives "LEFT JOIN users u ON u.user_id =
        // p.user_id"; both sides must use the same column name.
        return type + " JOIN " + table + " " + alias + " ON " + alias + "." + joinColumn + " = " + selectAlias + "." + joinColumn;
    }
}
