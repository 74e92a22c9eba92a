/*
 * Reads styled attributes whose values may be references to theme attributes:
 * extractThemeAttributes marks which entries of a TypedArray are such references, and each resolve
 * method either looks the reference up in a Theme or falls back to the TypedArray itself. The
 * resolve methods index values and the TypedArray with the same index, so values should come from
 * that TypedArray. All theme lookups share one static attribute array.
 */
package com.alrivik.ui.widget.ripple;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class TypedArrayCompat {
    /**
     * Overwritten by each resolve call with the one attribute to look up, so the theme returns a
     * one-entry array that is read at index 0.
     */
    private static final int[] styleAttrs = new int[1];

    /**
     * The only implementation used, so getChangingConfigurations2 always returns 0.
     */
    private static final ITypedArray typedArrayImpl = new BaseTypedArray();

    TypedArrayCompat() {
    }

    interface ITypedArray {
        public int getChangingConfigurations(TypedArray arr);
    }

    public static class BaseTypedArray implements ITypedArray {

        BaseTypedArray() {
        }

        @Override
        public int getChangingConfigurations(TypedArray a) {
            return 0;
        }
    }


    /**
     * 收集引用主题属性的值，没有则返回null
     */
    public static TypedValue[] extractThemeAttributes(TypedArray a) {
        final int N = a.length();
        TypedValue[] values = null;
        for (int i = 0; i < N; i++) {
            TypedValue value = a.peekValue(i);
            if (value == null)
                continue;
            // Only non-zero attribute references are kept; the result has length N with each kept
            // value at its own index and null elsewhere, e.g. if only entry 1 of 3 is a reference,
            // values is [null, v, null].
            if (value.type == TypedValue.TYPE_ATTRIBUTE && value.data != 0) {
                // Allocated lazily, so null is returned when no entry is a reference.
                if (values == null)
                    values = new TypedValue[N];
                values[i] = value;
            }
        }
        return values;
    }


    public static int getChangingConfigurations2(TypedArray a) {
        return typedArrayImpl.getChangingConfigurations(a);
    }





    public static ColorStateList resolveColorStateList(Resources.Theme theme, TypedArray a,
                                                       TypedValue[] values, int index) {
        if (values != null && theme != null) {
            TypedValue value = values[index];
            if (value != null && value.type == TypedValue.TYPE_ATTRIBUTE) {
                styleAttrs[0] = value.data;
                TypedArray styledArray = theme.obtainStyledAttributes(null, styleAttrs, 0, 0);
                // The color is read before the finally block recycles the styled array, so
                // recycling cannot affect the returned value.
                try {
                    return styledArray.getColorStateList(0);
                } finally {
                    styledArray.recycle();
                }

            }
        }
        // Fallback when there is no theme, no values or no attribute reference at index: read
        // directly from a, or null if a is null.
        return a != null ? a.getColorStateList(index) : null;
    }



    public static int resolveDimensionPixelOffset(Resources.Theme theme, TypedArray a,
                                                  TypedValue[] values, int index, int defaultValue) {
        if (values != null && theme != null) {
            TypedValue value = values[index];
            if (value != null && value.type == TypedValue.TYPE_ATTRIBUTE) {
                styleAttrs[0] = value.data;
                TypedArray styledArray = theme.obtainStyledAttributes(null, styleAttrs, 0, 0);
                try {
                    return styledArray.getDimensionPixelOffset(0, defaultValue);
                } finally {
                    styledArray.recycle();
                }
            }
        }
        // Same fallback as for colors, returning defaultValue when a is null.
        return a != null ? a.getDimensionPixelOffset(index, defaultValue) : defaultValue;
    }




    public static int resolveResourceId(Resources.Theme theme, TypedArray a,
                                        TypedValue[] values, int index, int defaultValue) {
        if (values != null && theme != null) {
            TypedValue value = values[index];
            if (value != null && value.type == TypedValue.TYPE_ATTRIBUTE) {
                styleAttrs[0] = value.data;
                TypedArray styledArray = theme.obtainStyledAttributes(null, styleAttrs, 0, 0);
                try {
                    return styledArray.getResourceId(0, defaultValue);
                } finally {
                    styledArray.recycle();
                }
            }
        }
        return a != null ? a.getResourceId(index, defaultValue) : defaultValue;
    }
}
