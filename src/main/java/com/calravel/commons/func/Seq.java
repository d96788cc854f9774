package com.calravel.commons.func;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A read-only sequence of items that can be grouped by key. */
public final class Seq<T> {
    private final List<T> items;

    private Seq(List<T> items) {
        this.items = items;
    }

    public static <T> Seq<T> from(List<T> items) {
        return new Seq<>(items);
    }

    /** Groups in the order their keys first appear; each group keeps the items' order. */
    public <K> Groups<K, T> groupBy(com.google.common.base.Function<? super T, K> key) {
        final Map<K, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            groups.computeIfAbsent(key.apply(item), k -> new ArrayList<>()).add(item);
        }
        return new Groups<>(groups);
    }

    public Collection<T> asCollection() {
        return Collections.unmodifiableList(items);
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }

    /** Non-empty groups of items sharing a key. */
    public static final class Groups<K, T> {
        private final Map<K, List<T>> groups;

        private Groups(Map<K, List<T>> groups) {
            this.groups = groups;
        }

        /** One value per group, in group order. */
        public <R> Seq<R> mapOnValues(com.google.common.base.Function<? super Seq<T>, R> mapper) {
            final List<R> result = new ArrayList<>(groups.size());
            for (List<T> group : groups.values()) {
                result.add(mapper.apply(new Seq<>(group)));
            }
            return new Seq<>(result);
        }
    }
}
