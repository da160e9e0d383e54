/*
 * Holds helpers that map lists to lists or arrays and filter lists. Each returns a new container
 * in input order, and a null list counts as empty.
 */
package com.telmezo.data.util;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * map / filter over lists with small mapper interfaces.
 */
public abstract class FunctionalUtil {

    /**
     * Maps one item to one value, and map and ModelMapper build on it.
     */
    public interface ObjectMapper<A, B> {
        B getValue(A item);
    }

    /**
     * Maps a model to a model of the same type.
     */
    public interface ModelMapper<A> extends ObjectMapper<A, A> {
    }

    /**
     * Returns a boxed Integer, which mapToArray unboxes, so it must not return null.
     */
    public interface IntMapper<A> {
        Integer getValue(A item);
    }

    public interface StringMapper<A> {
        String getValue(A item);
    }

    /**
     * A null list gives an empty list, never null.
     */
    public static <A, B> List<B> map(List<A> list, ObjectMapper<A, B> mapper) {
        List<B> result = new ArrayList<>();
        if (list != null) {
            for (A item : list) {
                result.add(mapper.getValue(item));
            }
        }
        return result;
    }

    public static <A> int[] mapToArray(List<A> list, IntMapper<A> mapper) {
        // The size is 0 for a null list, so the loop never touches it.
        int[] result = new int[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mapper.getValue(list.get(i));
        }
        return result;
    }

    public static <A> String[] mapToArray(List<A> list, StringMapper<A> mapper) {
        String[] result = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mapper.getValue(list.get(i));
        }
        return result;
    }

    public static <A> List<A> filter(List<A> list, Predicate<A> predicate) {
        List<A> result = new ArrayList<>();
        if (list != null) {
            for (A item : list) {
                try {
                    if (predicate.test(item)) {
                        result.add(item);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }
}
