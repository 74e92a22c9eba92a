/*
 * Answers first, last, indexed and predicate-matched lookups over any Iterable, and removes
 * matching elements, returning a caller-supplied default instead of throwing when the source is
 * null, empty or too short. The public methods reject null or negative inputs, then pick a path:
 * List gives direct indexed access, a non-empty Collection gets an early emptiness check, and
 * anything else is walked through its Iterator by the private helpers. Each method first asks
 * InstrumentAPI whether the current patch handles its id and, if so, returns the dispatched result
 * without running its own body.
 */
package com.ucweb.common.util.collection;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for {@link Iterable}.
 */
public class IterableUtil
{
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    static
    {
        ReportUtil.addClassCallTime(1170694096);
    }

    /**
     * Advances the iterator by up to skipCount elements and returns how many were actually
     * consumed, so a 3-element iterator with skipCount 5 returns 3 and is left exhausted; -1
     * signals a null iterator or negative count, and 0 is a valid no-op count.
     */
    public static int skip(Iterator<?> sourceIterator, int skipCount)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9"))
        {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{sourceIterator, skipCount});
        }
        if (sourceIterator == null || skipCount < 0)
        {
            return -1;
        }
        int i;
        for (i = 0; i < skipCount && sourceIterator.hasNext(); i++)
        {
            sourceIterator.next();
        }
        return i;
    }

    /**
     * Returns the first element, in iteration order, that the predicate accepts; a null predicate
     * or no match yields defaultT, and an accepted null element comes back as null, which looks
     * the same as a null default.
     */
    public static <T> T findOrDefault(Iterable<? extends T> iterable,
            Predicate<? super T> predicate, T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10"))
        {
            return (T) surgeon.surgeon$dispatch("10", new Object[]{iterable, predicate, defaultT});
        }
        if (iterable == null)
        {
            return defaultT;
        }
        return findInIterator(iterable.iterator(), predicate, defaultT);
    }

    private static <T> T findInIterator(Iterator<? extends T> iterator,
            Predicate<? super T> predicate, T def)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11"))
        {
            return (T) surgeon.surgeon$dispatch("11", new Object[]{iterator, predicate, def});
        }
        if (iterator == null || predicate == null)
        {
            return def;
        }
        while (iterator.hasNext())
        {
            T t = iterator.next();
            if (predicate.evaluate(t))
            {
                return t;
            }
        }
        return def;
    }

    /**
     * Index is zero-based; negative indexes and indexes at or past the end give defaultT rather
     * than an exception.
     */
    public static <T> T elementAtOrDefault(Iterable<? extends T> iterable,
            int index, T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7"))
        {
            return (T) surgeon.surgeon$dispatch("7", new Object[]{iterable, index, defaultT});
        }
        if (iterable == null || index < 0)
        {
            return defaultT;
        }
        // Lists are read by index in one call instead of stepping through index elements of an
        // iterator.
        if (iterable instanceof List<?>)
        {
            List<? extends T> list = ListUtil.asList(iterable);
            if (index < list.size())
            {
                return list.get(index);
            }
            else
            {
                return defaultT;
            }
        }
        else
        {
            return iteratorElementAtOrDefault(iterable.iterator(), index,
                    defaultT);
        }
    }

    /**
     * Skip's count is ignored on purpose: if fewer than index elements exist, the iterator is left
     * exhausted and firstElementOrDefault returns the default, e.g. a 3-element set with index 3
     * skips 3 and then finds nothing.
     */
    private static <T> T iteratorElementAtOrDefault(
            Iterator<? extends T> iterator, int index, T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8"))
        {
            return (T) surgeon.surgeon$dispatch("8", new Object[]{iterator, index, defaultT});
        }
        if (index < 0)
        {
            return defaultT;
        }
        skip(iterator, index);
        return firstElementOrDefault(iterator, defaultT);
    }

    public static <T> T firstOrDefault(Iterable<? extends T> iterable, T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1"))
        {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{iterable, defaultT});
        }
        if (iterable == null)
        {
            return defaultT;
        }
        return firstElementOrDefault(iterable.iterator(), defaultT);
    }

    /**
     * Only List and empty Collection get a shortcut; every other Iterable, including non-empty
     * non-List collections such as sets, is walked to its end, so cost grows with size.
     */
    public static <T> T lastOrDefault(Iterable<? extends T> iterable, T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3"))
        {
            return (T) surgeon.surgeon$dispatch("3", new Object[]{iterable, defaultT});
        }
        if (iterable == null)
        {
            return defaultT;
        }
        if (iterable instanceof Collection<?>)
        {
            // Returning early here guarantees the later list.get(size - 1) never sees size 0,
            // which would ask for index -1.
            if (CollectionUtil.asCollection(iterable).isEmpty())
            {
                return defaultT;
            }
            if (iterable instanceof List<?>)
            {
                return lastElementOfList(ListUtil.asList(iterable));
            }
        }
        return lastOrDefaultInIterator(iterable.iterator(), defaultT);
    }

    private static <T> T lastOrDefaultInIterator(Iterator<? extends T> iterator,
            T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4"))
        {
            return (T) surgeon.surgeon$dispatch("4", new Object[]{iterator, defaultT});
        }
        // This hasNext check is what makes lastElementOfIterator's do-while safe, since that loop
        // calls next before testing.
        if (iterator == null || !iterator.hasNext())
        {
            return defaultT;
        }
        else
        {
            return lastElementOfIterator(iterator);
        }
    }

    /**
     * Precondition: the iterator has at least one element; on an empty one the first next() throws
     * NoSuchElementException.
     */
    private static <T> T lastElementOfIterator(Iterator<T> iterator)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5"))
        {
            return (T) surgeon.surgeon$dispatch("5", new Object[]{iterator});
        }
        T last;
        do
        {
            last = iterator.next();
        }
        while (iterator.hasNext());
        return last;
    }

    /**
     * Precondition: the list is non-empty, which lastOrDefault ensures before calling.
     */
    private static <T> T lastElementOfList(List<T> list)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6"))
        {
            return (T) surgeon.surgeon$dispatch("6", new Object[]{list});
        }
        return list.get(list.size() - 1);
    }

    /**
     * Consumes at most one element; a null or exhausted iterator yields defaultT.
     */
    private static <T> T firstElementOrDefault(Iterator<? extends T> iterator,
            T defaultT)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2"))
        {
            return (T) surgeon.surgeon$dispatch("2", new Object[]{iterator, defaultT});
        }
        if (iterator == null || !iterator.hasNext())
        {
            return defaultT;
        }
        return iterator.next();
    }

    /**
     * Returns how many elements were removed; 0 for a null iterable or predicate, or when nothing
     * matches.
     */
    public static <T> int removeMatching(Iterable<T> iterable,
            Predicate<? super T> predicate)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12"))
        {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{iterable, predicate});
        }
        if (iterable == null || predicate == null)
        {
            return 0;
        }
        return removeMatchingFromIterator(iterable.iterator(), predicate);
    }

    private static <T> int removeMatchingFromIterator(Iterator<T> iterator,
            Predicate<? super T> predicate)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13"))
        {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{iterator, predicate});
        }
        int removedCount = 0;
        if (iterator == null || predicate == null)
        {
            return removedCount;
        }
        while (iterator.hasNext())
        {
            // Removal goes through the iterator so the underlying collection stays consistent with
            // the traversal; an iterator without remove support throws
            // UnsupportedOperationException at the first match.
            if (predicate.evaluate(iterator.next()))
            {
                iterator.remove();
                removedCount++;
            }
        }
        return removedCount;
    }
}
