/*
 * Reads and writes a field on an object by name through reflection. Any exception from the lookup
 * or access is swallowed, so a read returns null and a write does nothing.
 */
package com.uc.ubox.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class ObjectUtil {

    static {
        ReportUtil.addClassCallTime(182593676);
    }

    public static Object getFieldValueByFieldName(Object object, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included, so a non-public name
            // ends in the null result.
            Field field = object.getClass().getField(fieldName);
            return field.get(object);
        } catch (Exception e) {
        }
        return null;
    }

    public static void setFieldValueByFieldName(Object object, String fieldName, Object value) {
        try {
            Field field = object.getClass().getField(fieldName);
            field.setAccessible(true);
            field.set(object, value) ;
        } catch (Exception e) {
        }
    }

}
