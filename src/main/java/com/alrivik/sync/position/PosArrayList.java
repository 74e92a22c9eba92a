/*
 * Each changing method lets ArrayList make the change, then renumbers with updatePositions from
 * the first index whose item could have moved, so earlier items are left alone. Items that are
 * null are skipped and get no position. set only numbers the new item, and the item it replaces
 * keeps its old position.
 */
package com.alrivik.sync.position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * A list whose items know their own position in it: after every change that moves items, each
 * item's position is set to its index, so that a position saved with an item (and synced) always
 * matches the order of the list.
 */
public class PosArrayList<E extends PosArrayList.PosItem> extends ArrayList<E> {

    /** An item that keeps its position in the list that holds it. */
    public interface PosItem {
        int getPos();

        void setPos(int pos);
    }

    public PosArrayList() {
        super();
    }

    /**
     * super(items) copies without going through add, so positions are set here, from index 0.
     */
    public PosArrayList(Collection<? extends E> items) {
        super(items);
        updatePositions(0);
    }

    private void updatePositions(int from) {
        // Renumbering from the index given to the end covers every shifted item: removing index 1
        // of 5 sets the former items 2 to 4 to positions 1 to 3. The max with 0 keeps a negative
        // start from reaching get.
        for (int i = Math.max(from, 0); i < size(); i++) {
            E item = get(i);
            if (item != null) {
                item.setPos(i);
            }
        }
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        // Appending moves no earlier item, so only the new last index needs its position.
        updatePositions(size() - 1);
        return added;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        updatePositions(index);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // The old size is read before the add. Adding 2 items to a list of 3 then numbers only
        // indexes 3 and 4.
        int from = size();
        boolean added = super.addAll(c);
        updatePositions(from);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        boolean added = super.addAll(index, c);
        updatePositions(index);
        return added;
    }

    @Override
    public E remove(int index) {
        E removed = super.remove(index);
        updatePositions(index);
        return removed;
    }

    @Override
    public boolean remove(Object o) {
        // indexOf finds the first equal item. Going through remove(int) renumbers the items after
        // it, and a missing item leaves every position as it was.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        // The removed items can lie anywhere, so the whole list is renumbered.
        boolean removed = super.removeAll(c);
        updatePositions(0);
        return removed;
    }

    @Override
    public boolean removeIf(Predicate<? super E> filter) {
        boolean removed = super.removeIf(filter);
        updatePositions(0);
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        boolean changed = super.retainAll(c);
        updatePositions(0);
        return changed;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        updatePositions(fromIndex);
    }

    @Override
    public void sort(Comparator<? super E> c) {
        // Sorting can move any item, so every position is set again.
        super.sort(c);
        updatePositions(0);
    }

    @Override
    public void replaceAll(UnaryOperator<E> operator) {
        super.replaceAll(operator);
        updatePositions(0);
    }

    @Override
    public E set(int index, E element) {
        E old = super.set(index, element);
        if (element != null) {
            element.setPos(index);
        }
        return old;
    }
}
