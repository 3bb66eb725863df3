// Stand-in for Firebase (AARs not on Maven Central): an unmodifiable list.
package com.google.firebase.crashlytics.internal.model;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public final class ImmutableList<E> extends AbstractList<E> {

    private final List<E> items;

    private ImmutableList(List<E> items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> ImmutableList<E> from(E... items) {
        return new ImmutableList<>(Arrays.asList(items.clone()));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
