/*
 * Null-tolerant size and emptiness checks for collections, plus empty callback interfaces.
 */
package com.galvivo.utils.utils;

import java.util.Collection;
import java.util.Comparator;

public final class CollectionUtil {

    public interface Callback<V> {
    }

    public interface Filter<V>{
    }

    public interface Converter<V, T> {
    }

    public interface Merger<V, T> {
    }

    public interface MergeSorter<V, T> extends Merger<V, T>, Comparator<V> {
    }

    public static int size(Collection<?> collection) {
        // A null collection counts as size 0, so isEmpty(null) is true.
        return null == collection ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> list) {
        return size(list) <= 0;
    }
}
