/*
 * Holds one page of list items together with the next-page URL, and its setters return the same
 * pager so a page can be built in one chained expression.
 */
package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an API list and the URL of the next page (null on the last one).
 */
public class ApiPager<T> {
    /**
     * Starts as an empty list, so a pager whose items were never set still reads as an empty page.
     */
    private List<T> _items = new ArrayList<>();
    private String _nextUrl;

    public List<T> getItems() {
        return _items;
    }

    public ApiPager<T> setItems(List<T> items) {
        _items = items;
        return this;
    }

    public String getNextUrl() {
        return _nextUrl;
    }

    public ApiPager<T> setNextUrl(String nextUrl) {
        _nextUrl = nextUrl;
        return this;
    }
}
