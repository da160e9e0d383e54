/*
 * Serializable category of shows with an id, a name and a level. Equality and hash code depend on
 * the id alone, so a renamed category still equals its earlier copy.
 */
package com.telmezo.data.models;

import java.io.Serializable;

public class ShowCategory implements Serializable {
    static final long serialVersionUID = 1L;

    private final int _categoryId;
    private String _name;
    private int _level;

    public ShowCategory(int categoryId) {
        _categoryId = categoryId;
    }

    public int getCategoryId() {
        return _categoryId;
    }

    public String getName() {
        return _name;
    }

    public ShowCategory setName(String value) {
        _name = value;
        return this;
    }

    public int getLevel() {
        return _level;
    }

    public ShowCategory setLevel(int value) {
        _level = value;
        return this;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ShowCategory)) return false;
        return equals((ShowCategory) other);
    }

    /**
     * Null gives false; name and level are ignored.
     */
    public boolean equals(ShowCategory other) {
        if (other == null) return false;
        return getCategoryId() == other.getCategoryId();
    }

    public int hashCode() {
        return getCategoryId();
    }
}
