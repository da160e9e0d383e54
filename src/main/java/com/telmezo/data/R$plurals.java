/*
 * Holds compile-time int constants that identify elapsed-time plural texts; being static final
 * primitives, their values are inlined into the code that reads them.
 */
package com.telmezo.data;

public abstract class R$plurals {
    public static final int dateformatter_ago_days = 2131820548;
    public static final int dateformatter_ago_hours = 2131820549;
    public static final int dateformatter_ago_minutes = 2131820550;
    public static final int dateformatter_ago_months = 2131820551;
    public static final int dateformatter_ago_years = 2131820552;
}
