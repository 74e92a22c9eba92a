package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.collection.Predicate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {
  private static transient ISurgeon $surgeonFlag;
  public static final int INDEX_NOT_FOUND = -1;

  static {
    ReportUtil.addClassCallTime(837531290);
  }

  /**
   * <p>Checks if the value is in the given array.</p>
   *
   * <p>The method returns <code>false</code> if a <code>null</code>
   * array is passed in.</p>
   *
   * @param array the array to search through
   * @param valueToFind the value to find
   * @return <code>true</code> if the array contains the object
   */
  public static <T> boolean contains(final T[] array, final T valueToFind) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (Boolean) $surgeonFlag
          .surgeon$dispatch("4", new Object[]{array, valueToFind});
    }
    // Delegates to indexOf, so a null array gives false and a null value matches a null element.
    return indexOf(array, valueToFind) != INDEX_NOT_FOUND;
  }

  /**
   * <p>Finds the index of the given object in the array.</p>
   *
   * <p>This method returns {@link #INDEX_NOT_FOUND} (<code>-1</code>)
   * for a <code>null</code> input array.</p>
   *
   * @param array the array to search through for the object, may be <code>null</code>
   * @param objectToFind the object to find, may be <code>null</code>
   * @return the index of the object within the array,
   *  {@link #INDEX_NOT_FOUND} (<code>-1</code>)
   *  if not found or <code>null</code> array input
   */
  public static <T> int indexOf(final T[] array, final T objectToFind) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{array, objectToFind});
    }
    return indexOfFrom(array, objectToFind, 0);
  }

  /**
   * <p>Finds the index of the given object in the array starting at the given index.</p>
   *
   * <p>This method returns {@link #INDEX_NOT_FOUND} (<code>-1</code>) for a <code>null</code> input
   * array.</p>
   *
   * <p>A negative startIndex is treated as zero. A startIndex larger than the array length will
   * return {@link #INDEX_NOT_FOUND} (<code>-1</code>).</p>
   *
   * @param array the array to search through for the object, may be <code>null</code>
   * @param objectToFind the object to find, may be <code>null</code>
   * @param startIndex the index to start searching at
   * @return the index of the object within the array starting at the index,
   *  {@link #INDEX_NOT_FOUND} (<code>-1</code>) if not found or <code>null</code> array input
   */
  public static <T> int indexOfFrom(final T[] array, final T objectToFind, int startIndex) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (Integer) $surgeonFlag
          .surgeon$dispatch("3", new Object[]{array, objectToFind, startIndex});
    }
    if (array == null) {
      return INDEX_NOT_FOUND;
    }
    // A negative start is treated as 0. A start at or past the length skips both loops and returns
    // INDEX_NOT_FOUND.
    if (startIndex < 0) {
      startIndex = 0;
    }
    // Null is matched by identity, because calling equals on null would throw. Otherwise
    // objectToFind.equals decides, e.g. "a" in {null,"a","a"} from 0 gives 1.
    if (objectToFind == null) {
      for (int i = startIndex; i < array.length; i++) {
        if (array[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = startIndex; i < array.length; i++) {
        if (objectToFind.equals(array[i])) {
          return i;
        }
      }
    }
    return INDEX_NOT_FOUND;
  }

  /**
   * Finds the index of the given value in the array.
   *
   * This method returns {@link #INDEX_NOT_FOUND} (<code>-1</code>) for a <code>null</code> input
   * array.
   *
   * @param array the array to search for the object, may be <code>null</code>.
   * @param valueToFind the value to find.
   * @return the index of the value within the array,
   *    <code>{@link #INDEX_NOT_FOUND}(-1)</code> if not found or <code>null</code> array input
   */
  public static int indexOfInt(int[] array, int valueToFind) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{array, valueToFind});
    }
    if (array == null) {
      return INDEX_NOT_FOUND;
    }
    for (int i = 0; i < array.length; i++) {
      if (valueToFind == array[i]) {
        return i;
      }
    }
    return INDEX_NOT_FOUND;
  }

  /**
   * Returns a copy one element longer, with the last slot left at its default (0 for bytes). A
   * null array gives a new one-element array of cls. When array is non-null, the component type
   * comes from array itself, not from cls.
   */
  private static Object resizeArray(final Object array, final Class<?> cls) {
    if (InstrumentAPI.support($surgeonFlag, "13")) {
      return $surgeonFlag.surgeon$dispatch("13", new Object[]{array, cls});
    }
    if (array != null) {
      final int arrayLength = Array.getLength(array);
      final Object newArray = Array.newInstance(
          array.getClass().getComponentType(), arrayLength + 1);
      System.arraycopy(array, 0, newArray, 0, arrayLength);
      return newArray;
    } else {
      return Array.newInstance(cls, 1);
    }
  }

  /**
   * Treats null as length 0, so every isEmpty* method returns true for both null and empty arrays.
   */
  private static int getArrayLength(final Object array) {
    if (InstrumentAPI.support($surgeonFlag, "11")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("11", new Object[]{array});
    }
    if (array == null) {
      return 0;
    } else {
      return Array.getLength(array);
    }
  }

  public static <T> boolean isEmptyArray(final T[] array) {
    if (InstrumentAPI.support($surgeonFlag, "10")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{array});
    }
    return (getArrayLength(array) == 0);
  }

  public static boolean isEmptyByteArray(final byte[] array) {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{array});
    }
    return getArrayLength(array) == 0;
  }

  public static boolean isEmptyLongArray(final long[] array) {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{array});
    }
    return getArrayLength(array) == 0;
  }

  public static boolean isEmptyIntArray(final int[] array) {
    if (InstrumentAPI.support($surgeonFlag, "9")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{array});
    }
    return getArrayLength(array) == 0;
  }

  public static boolean isEmptyList(final List list) {
    if (InstrumentAPI.support($surgeonFlag, "7")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{list});
    }
    return (list == null || list.isEmpty());
  }

  /**
   * list must not be null. Separators go only between elements: ["a","b","c"] with "," gives
   * "a,b,c", and an empty list gives "". Null elements are appended as "null".
   */
  public static String join(List<String> list, String separator) {
    if (InstrumentAPI.support($surgeonFlag, "8")) {
      return
          (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{list, separator});
    }
    StringBuilder ret = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      ret.append(list.get(i));
      if (i != list.size() - 1) {
        ret.append(separator);
      }
    }
    return ret.toString();
  }

  /**
   * Filter collection.
   * Filters an array based on a predicate and returns a new
   * array holding only the elements that match the predicate.
   *
   * @param collection
   *            the array to filter
   * @param predicate
   *            the predicate to use as a filter
   */
  public static <T> T[] filter(final T[] collection, final Predicate<T> predicate) {
    if (InstrumentAPI.support($surgeonFlag, "16")) {
      return (T[]) $surgeonFlag
          .surgeon$dispatch("16", new Object[]{collection, predicate});
    }
    // collection and predicate must not be null. The result keeps input order and has the runtime
    // component type of collection, so a String[] input yields a String[], which is empty when
    // nothing matches.
    final List result = new ArrayList<T>();
    for (T t : collection) {
      if (predicate.evaluate(t)) {
        result.add(t);
      }
    }
    return (T[]) result.toArray(
        (T[]) Array.newInstance(collection.getClass().getComponentType(), 0));
  }

  @SuppressWarnings("WeakerAccess")
  public static byte[] appendByte(byte[] source, byte value) {
    if (InstrumentAPI.support($surgeonFlag, "12")) {
      return (byte[]) $surgeonFlag
          .surgeon$dispatch("12", new Object[]{source, value});
    }
    // Allocates a new array and leaves source unchanged. {1,2} plus 3 gives {1,2,3}; a null source
    // gives {3}.
    final byte[] target = (byte[]) resizeArray(source, byte.class);
    target[target.length - 1] = value;
    return target;
  }

  @SuppressWarnings("WeakerAccess")
  public static byte[] concat(byte[] base, byte... more) {
    if (InstrumentAPI.support($surgeonFlag, "14")) {
      return (byte[]) $surgeonFlag
          .surgeon$dispatch("14", new Object[]{base, more});
    }
    // The result is a new array: {1,2} and {3} give {1,2,3}. If one side is null the other is
    // cloned; if both are null, null is returned.
    if (base == null) return cloneArray(more);
    if (more == null) return cloneArray(base);
    byte[] result = new byte[base.length + more.length];
    System.arraycopy(base, 0, result, 0, base.length);
    System.arraycopy(more, 0, result, base.length, more.length);
    return result;
  }

  @SuppressWarnings("WeakerAccess")
  public static byte[] cloneArray(byte[] src) {
    if (InstrumentAPI.support($surgeonFlag, "15")) {
      return (byte[]) $surgeonFlag
          .surgeon$dispatch("15", new Object[]{src});
    }
    // Null in gives null out; otherwise a shallow copy of the same length.
    if (src == null) {
      return null;
    }
    return src.clone();
  }
}
