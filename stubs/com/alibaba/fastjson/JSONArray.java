// Stand-in for fastjson's JSONArray (com.alibaba.fastjson): a JSON array as a List<Object>; written
// and read through the stand-in JSON class (Gson).
package com.alibaba.fastjson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public class JSONArray extends JSON implements List<Object>, Cloneable, RandomAccess, Serializable {

    private final List<Object> list;

    public JSONArray() {
        this.list = new ArrayList<>();
    }

    public JSONArray(List<Object> list) {
        this.list = list;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public java.util.Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return list.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(java.util.Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(java.util.Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, java.util.Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(java.util.Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(java.util.Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return parseObject((String) value);
        }
        return toJavaObject(value, JSONObject.class);
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    /**
     * An index past the end, or -1, makes the backing list throw IndexOutOfBoundsException in this
     * stub, unlike fastjson, which appends the element (padding with nulls up to that index) and
     * returns null.
     */
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public java.util.ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public java.util.ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONArray ? list.equals(((JSONArray) o).list) : list.equals(o);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> list = new java.util.ArrayList<>(size());
        for (Object item : this) {
            list.add(JSON.toJavaObject(item, clazz));
        }
        return list;
    }

    @Override
    public JSONArray clone() {
        return new JSONArray(new ArrayList<>(list));
    }
}
