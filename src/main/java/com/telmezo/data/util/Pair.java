/*
 * Holds a fixed pair of values with value equality and Kotlin-style component accessors.
 */
package com.telmezo.data.util;

import java.io.Serializable;

/**
 * Two values kept together.
 */
public class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    /**
     * Named so Kotlin code can destructure a Pair, as in val (a, b) = pair.
     */
    public A component1() {
        return first;
    }

    public B component2() {
        return second;
    }

    /**
     * Compares both values with null-safe equality. Types are not checked, so any two pairs with
     * equal values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return ObjectUtil.safeEquals(first, p.first) && ObjectUtil.safeEquals(second, p.second);
    }

    @Override
    public int hashCode() {
        // Computes 31 times the hash of first plus the hash of second, with null counting as 0,
        // consistent with equals.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
