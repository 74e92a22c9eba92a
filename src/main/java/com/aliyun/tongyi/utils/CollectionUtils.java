/*
 * Static helpers for Java collections: removing from one collection the elements found in another,
 * either by equals or by a caller-supplied comparison, de-duplicating a list in place, null-safe
 * emptiness checks and filtering through a Guava Predicate. The comparison-based removal calls
 * contains for each target element, so it costs one scan of source per target element.
 */
package com.aliyun.tongyi.utils;

import androidx.annotation.NonNull;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {
    /**
     * Caller-defined equality, used where the elements' own equals is not the desired test.
     */
    public static interface IEqualOperator<T> {
        public boolean equals(T o1, T o2);
    }

    /**
     * Description: 从 target 中删除与 source 重复的元素 谨记:两部分中 对象是同一个或者完全相同才适用该方法. <br/>
     *
     * @param source --用于比对的集合
     * @param target --被删除重复元素的集合
     */
    public static <E> void removeDuplicate(Collection<E> source, Collection<E> target) {
        if (source == null || target == null) {
            return;
        }
        // Removal goes through the iterator, so target must support Iterator.remove; each element
        // is tested with source.contains, meaning equals.
        Iterator<E> targetIt = target.iterator();
        while (targetIt.hasNext()) {
            E tmpT = targetIt.next();
            if (source.contains(tmpT)) {
                targetIt.remove();
            }
        }
    }

    /**
     * Keeps the first occurrence of each element in its original order and rewrites the same list
     * object, e.g. [a, b, a, c] becomes [a, b, c]; null input returns null.
     */
    public static <E> List<E> removeDuplicate(List<E> source) {
        if (source == null) {
            return null;
        }
        Set<E> h = new LinkedHashSet<E>();
        h.addAll(source);
        source.clear();
        source.addAll(h);
        return source;
    }

    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(Collection col) {
        return col == null || col.isEmpty();
    }

    /**
     * Description: 从 target 中删除与 source 重复的元素, 由 operator 判断是否相等 <br/>
     *
     * @param source --用于比对的集合
     * @param target --被删除重复元素的集合
     */
    public static <E> void removeDuplicate(
            Collection<E> source, Collection<E> target, @NonNull IEqualOperator<E> operator) {
        if (source == null || target == null) {
            return;
        }
        Iterator<E> targetIt = target.iterator();
        while (targetIt.hasNext()) {
            E tmpT = targetIt.next();
            // The target element is passed to the operator as the first argument and each source
            // element as the second.
            if (contains(source, tmpT, operator)) {
                targetIt.remove();
            }
        }
    }

    /**
     * Linear scan that stops at the first match; col must not be null.
     */
    public static <E> boolean contains(Collection<E> col, E obj, @NonNull IEqualOperator<E> opt) {
        Iterator<E> it = col.iterator();
        while (it.hasNext()) {
            E tmp = it.next();
            if (opt.equals(obj, tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends matching elements to out, leaving src unchanged.
     */
    public static <E> void filter(
            Collection<E> src, Predicate<? super E> predicate, Collection<E> out) {
        Iterator<E> iter = src.iterator();
        while (iter.hasNext()) {
            E tmp = iter.next();
            if (predicate.apply(tmp)) {
                out.add(tmp);
            }
        }
    }

    public static <E> Collection<E> filter(Collection<E> src, Predicate<? super E> predicate) {
        // Guava returns a live view of src, not a copy, so later changes to src show through it.
        return Collections2.filter(src, predicate);
    }
}
