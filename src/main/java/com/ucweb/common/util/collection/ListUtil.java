/*
 * Builds new ArrayLists from collections or varargs arrays with some spare capacity, filters a
 * collection into a fresh list, and strips null entries from a list in place. The asList cast
 * serves IterableUtil, which checks instanceof List before calling it. Every method may instead
 * return whatever a supporting patch dispatches for its id.
 */
package com.ucweb.common.util.collection;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for {@link List}.
 */
public class ListUtil
{
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    static
    {
        ReportUtil.addClassCallTime(1811305672);
    }

    public static <T> ArrayList<T> toArrayList(Collection<? extends T> c)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2"))
        {
            return (ArrayList<T>) surgeon.surgeon$dispatch("2", new Object[]{c});
        }
        // Empty input still yields a new mutable list, never a shared instance.
        if (CollectionUtil.isEmpty(c))
        {
            return new ArrayList<T>();
        }
        // Sized beyond the element count, e.g. 20 elements give capacity 20 + 5 + 2 = 27, so a few
        // later adds need no regrowth.
        ArrayList<T> list = new ArrayList<T>(expandedCapacity(c.size()));
        list.addAll(c);
        return list;
    }

    public static <E> ArrayList<E> asArrayList(E... array)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1"))
        {
            return (ArrayList<E>) surgeon.surgeon$dispatch("1", new Object[]{array});
        }
        if (array == null)
        {
            return new ArrayList<E>();
        }
        ArrayList<E> list = new ArrayList<E>(expandedCapacity(array.length));
        Collections.addAll(list, array);
        return list;
    }

    /**
     * Unchecked cast: callers must already know the iterable is a List, otherwise this throws
     * ClassCastException.
     */
    static <T> List<T> asList(Iterable<T> i)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6"))
        {
            return (List<T>) surgeon.surgeon$dispatch("6", new Object[]{i});
        }
        return (List<T>) i;
    }

    private static int expandedCapacity(int oldCapacity)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4"))
        {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{oldCapacity});
        }
        // Adds a fixed 5 plus 10 percent; e.g. 10 becomes 16.
        int newCapacity = oldCapacity + 5 + oldCapacity / 10;
        // Near Integer.MAX_VALUE the sum wraps negative, and a negative ArrayList capacity would
        // throw, so the original size is used instead.
        if (newCapacity < 0)
        {
            newCapacity = oldCapacity;
        }
        return newCapacity;
    }

    public static <E> ArrayList<E> filter(Collection<? extends E> collection,
            Predicate<? super E> predicate)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3"))
        {
            return (ArrayList<E>) surgeon.surgeon$dispatch("3", new Object[]{collection, predicate});
        }
        // Collection must be non-null because size() is called here; the target is presized to the
        // whole collection, the most the filter can keep.
        return CollectionUtil.filterInto(collection, predicate,
                new ArrayList<E>(collection.size()));
    }

    /**
     * The list must be mutable; a null or empty list is left untouched.
     */
    public static void removeNulls(List pList)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5"))
        {
            surgeon.surgeon$dispatch("5", new Object[]{pList});
            return;
        }
        if (pList != null && pList.size() > 0)
        {
            for (int i = 0; i < pList.size(); i++)
            {
                if (pList.get(i) == null)
                {
                    pList.remove(i);
                    // Stepping back re-examines index i, which now holds the element shifted down
                    // by the removal; without it, in [a, null, null, b] the second null would be
                    // skipped.
                    i--;
                }
            }
        }
    }
}
