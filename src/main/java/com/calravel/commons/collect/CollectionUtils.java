package com.calravel.commons.collect;

import com.calravel.commons.func.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** List operations that compare items by a key taken from each. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** One item per key, the last one of each; keys keep the order they first appear in. */
    public static <T, K> List<T> groupByAndTakeLast(List<T> items, Function<T, K> key) {
        final Map<K, T> byKey = new LinkedHashMap<>();
        for (T item : items) {
            byKey.put(key.apply(item), item);
        }
        return new ArrayList<>(byKey.values());
    }

    /** The items of {@code from} whose key no item of {@code minus} has. */
    public static <T, K> List<T> subByProjection(List<T> from, List<T> minus, Function<T, K> key) {
        final Set<K> keys = new HashSet<>();
        for (T item : minus) {
            keys.add(key.apply(item));
        }
        final List<T> result = new ArrayList<>();
        for (T item : from) {
            if (!keys.contains(key.apply(item))) {
                result.add(item);
            }
        }
        return result;
    }
}
