package com.bririlin.skcamera.util;

import androidx.annotation.RestrictTo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.collection.Predicate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains a variety of array operations not provided by {@link java.util.Arrays}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ArrayUtil {
    /**
     * Every method reads this hook first; when it supports the method's id, the call is handed to
     * it and the local body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by the object search methods for a miss or a null array; the int overload of
     * indexOf returns the same -1 as a literal.
     */
    public static final int INDEX_NOT_FOUND = -1;

    static {
        ReportUtil.addClassCallTime(622053276);
    }

    /** Appends a new entry to an byte array. */
    public static byte[] appendByte(byte[] array, byte item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (byte[]) surgeon.surgeon$dispatch("10", new Object[]{array, item});
        } else {
            // The grown array keeps the existing component type and has one free slot at the end,
            // so {1,2} plus 3 gives {1,2,3}, and a null array plus 3 gives {3}.
            byte[] result = (byte[]) growArray(array, byte.class);
            result[result.length - 1] = item;
            return result;
        }
    }

    /**
     * Always returns a new array: a null side yields a clone of the other side, and both sides
     * null yields null.
     */
    public static byte[] concat(byte[] a, byte... b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (byte[]) surgeon.surgeon$dispatch("12", new Object[]{a, b});
        } else if (a == null) {
            return cloneBytes(b);
        } else if (b == null) {
            return cloneBytes(a);
        } else {
            byte[] result = new byte[a.length + b.length];
            System.arraycopy(a, 0, result, 0, a.length);
            // b is written starting at offset a.length, so a={1,2} and b={3} give {1,2,3}.
            System.arraycopy(b, 0, result, a.length, b.length);
            return result;
        }
    }

    public static byte[] cloneBytes(byte[] a) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (byte[]) surgeon.surgeon$dispatch("13", new Object[]{a});
        } else {
            return a == null ? null : a.clone();
        }
    }

    /**
     * Checks if the value is in the given array.
     *
     * @param array The array to check.
     * @param value The value to check for.
     * @return true if the array contains the value.
     */
    public static <T> boolean contains( T[] array, T value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{array, value});
        } else {
            // Matching uses equals, and a null value matches a null element.
            return indexOf(array, value) != INDEX_NOT_FOUND;
        }
    }

    /** Returns a copy of the array that is one element longer, or a new one-element array if it is null. */
    private static Object growArray( Object array,  Class<?> pElementType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon.surgeon$dispatch("11", new Object[]{array, pElementType});
        } else if (array != null) {
            // The component type comes from the array itself, so pElementType is used only when
            // array is null.
            int oldLength = Array.getLength(array);
            Object newArray =
                    Array.newInstance(array.getClass().getComponentType(), oldLength + 1);
            System.arraycopy(array, 0, newArray, 0, oldLength);
            return newArray;
        } else {
            return Array.newInstance(pElementType, 1);
        }
    }

    /**
     * Keeps matching elements in their original order; array and predicate must not be null.
     */
    public  static  <T> T[] filter( T[] array, Predicate<T> predicate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (T[]) surgeon.surgeon$dispatch("14", new Object[]{array, predicate});
        } else {
            List<T> list = new ArrayList<>();
            for (T v : array) {
                if (predicate.evaluate(v)) {
                    list.add(v);
                }
            }
            // A zero-length array of the input's runtime component type lets toArray allocate a
            // result of that same type, so the cast to T[] holds even for arrays of a subtype.
            return list.toArray((T[]) Array.newInstance(array.getClass().getComponentType(), 0));
        }
    }

    private static int lengthOf( Object pArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{pArray})).intValue();
        } else {
            // Treats null as length 0, which is how every isEmpty overload reports a null array as
            // empty; reflection makes this work for primitive and object arrays alike.
            return (pArray == null) ? 0 : Array.getLength(pArray);
        }
    }

    /**
     * <p>Find the index of the given object in the array.</p>
     *
     * <p>This method returns <code>-1</code> if <code>null</code> array
     * input is passed in.</p>
     *
     * @param array  the array to search through for the given object, may be <code>null</code>
     * @param search the element to find, may be <code>null</code>
     * @return the index of the object within the array,
     * <code>-1</code> if not found or <code>null</code> array input
     */
    public static <T> int indexOf( T[] array,  T search) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{array, search})).intValue();
        } else {
            return indexOfFrom(array, search, 0);
        }
    }

    /**
     * <p>Find the index of the given object in the array starting at
     * the given index.</p>
     *
     * <p>This method returns <code>-1</code> if <code>null</code> array
     * input is passed in.</p>
     *
     * <p>A negative startIndex will be treated as zero.</p>
     *
     * @param array      the array to search through for the given object, may be <code>null</code>
     * @param search     the element to find, may be <code>null</code>
     * @param startIndex the index to start searching at, negative values are treated as 0
     * @return index of the search element if it is found,
     * <code>-1</code> if not found or <code>null</code> array input
     */
    public static <T> int indexOfFrom( T[] array,  T search,
                                      int startIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{array, search, Integer.valueOf(startIndex)})).intValue();
        } else if (array == null) {
            return INDEX_NOT_FOUND;
        }

        // A negative start is clamped to 0; a start at or past the length skips both loops and
        // returns -1.
        if (startIndex < 0) {
            startIndex = 0;
        }
        // A null search is matched by identity, because calling equals on it would throw;
        // otherwise search.equals decides, so null elements in the array are fine.
        if (search == null) {
            for (int i = startIndex; i < array.length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = startIndex; i < array.length; i++) {
                if (search.equals(array[i])) {
                    return i;
                }
            }
        }
        return INDEX_NOT_FOUND;
    }

    /**
     * <p>Checks if an array of primitive bytes is empty or <code>null</code>.</p>
     *
     * @param array the array to test, may be <code>null</code>
     * @return <code>true</code> if the array is empty or <code>null</code>
     */
    public static boolean isEmpty( byte[] array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{array})).booleanValue();
        } else {
            return lengthOf(array) == 0;
        }
    }

    /**
     * <p>Checks if an array of primitive longs is empty or <code>null</code>.</p>
     *
     * @param array the array to test, may be <code>null</code>
     * @return <code>true</code> if the array is empty or <code>null</code>
     */
    public static boolean isEmpty( long[] array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{array})).booleanValue();
        } else {
            return lengthOf(array) == 0;
        }
    }

    /**
     * <p>Checks if an array of primitive ints is empty or <code>null</code>.</p>
     *
     * @param array the array to test, may be <code>null</code>
     * @return <code>true</code> if the array is empty or <code>null</code>
     */
    public static boolean isEmpty( int[] array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{array})).booleanValue();
        } else {
            return lengthOf(array) == 0;
        }
    }

    /**
     * <p>Checks if an array of Objects is empty or <code>null</code>.</p>
     *
     * @param <T>   the data type of the array
     * @param array the array to test
     * @return <code>true</code> if the array is empty or <code>null</code>
     */
    public static  <T> boolean isEmpty( T[] array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{array})).booleanValue();
        } else {
            return lengthOf(array) == 0;
        }
    }

    /**
     * Returns the index of the key in the array, or -1 if it is absent or the array is null.
     */
    public static int indexOf( int[] array, int key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{array, Integer.valueOf(key)})).intValue();
        }
        if (array == null) {
            return -1;
        }
        int size = array.length;
        // Returns the first match, so key 5 in {5,7,5} gives 0.
        for (int i = 0; i < size; i++) {
            if (array[i] == key) {
                return i;
            }
        }

        return -1;
    }
}
