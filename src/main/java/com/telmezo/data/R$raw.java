/*
 * Holds one compile-time int constant identifying the search_categories raw resource.
 */
package com.telmezo.data;

public abstract class R$raw {
    public static final int search_categories = 2131886088;
}
