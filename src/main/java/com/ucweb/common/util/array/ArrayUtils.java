/*
 * Small byte-array helpers that build new arrays instead of changing their inputs: appending one
 * byte, joining two arrays, and copying one. Each public method, and the private grow helper,
 * first checks the shared surgeon field and, when InstrumentAPI.support accepts it for that
 * method's key, hands the arguments to surgeon$dispatch and returns its result instead of running
 * the local body. appendByte relies on expandArray to make room for the new last element.
 */
package com.ucweb.common.util.array;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * Read once into a local at the start of every method, so each call tests and dispatches on
     * the same value.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1273254597);
    }

    public ArrayUtils() {
    }

    public static byte[] appendByte(byte[] array, byte value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (byte[]) surgeon.surgeon$dispatch("1", new Object[]{array, value});
        }
        // The grown array keeps the old bytes and ends in a zero slot, which the next line fills:
        // {1, 2} plus 3 becomes {1, 2, 0} and then {1, 2, 3}; a null array gives {3}.
        byte[] result = (byte[])expandArray(array, Byte.TYPE);
        result[result.length - 1] = value;
        return result;
    }

    public static byte[] concat(byte[] first, byte... second) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (byte[]) surgeon.surgeon$dispatch("3", new Object[]{first, second});
        }
        // A null side is treated as absent: concat(null, {2, 3}) returns a copy of {2, 3}, and two
        // nulls return null. Otherwise concat({1}, {2, 3}) gives {1, 2, 3}.
        if (first == null) {
            return copy(second);
        } else if (second == null) {
            return copy(first);
        } else {
            byte[] result = new byte[first.length + second.length];
            System.arraycopy(first, 0, result, 0, first.length);
            System.arraycopy(second, 0, result, first.length, second.length);
            return result;
        }
    }

    public static byte[] copy(byte[] array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (byte[]) surgeon.surgeon$dispatch("4", new Object[]{array});
        }
        if (array == null) {
            return null;
        } else {
            return array.clone();
        }
    }

    private static Object expandArray(Object array, Class<?> componentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{array, componentType});
        }
        // The new array uses the runtime component type of the input, so componentType only
        // matters when the input is null and a single-slot array is made.
        if (array != null) {
            int length = Array.getLength(array);
            Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
            System.arraycopy(array, 0, result, 0, length);
            return result;
        } else {
            return Array.newInstance(componentType, 1);
        }
    }
}
