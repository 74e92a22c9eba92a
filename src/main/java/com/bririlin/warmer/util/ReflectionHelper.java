/*
 * Reads a field's value by name through reflection, looking only at fields declared directly on
 * the object's runtime class, and returns null when the field is missing or can't be read.
 */
package com.bririlin.warmer.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class ReflectionHelper {
	private static transient ISurgeon $surgeonFlag;

	static {
		ReportUtil.addClassCallTime(1037211226);
	}

	public static Object getFieldValue(Object obj, String name) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return surgeon.surgeon$dispatch("1", new Object[]{obj, name});
		}
		// Sits outside the try, so a null obj throws NullPointerException rather than returning
		// null.
		Class clazz = obj.getClass();
		Object value = null;

		try {
			// getDeclaredField does not search superclasses, so an inherited field ends in the
			// catch and yields null.
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			value = field.get(obj);
		} catch (Exception e) {
			// missing or inaccessible field: return null
		}

		return value;
	}
}
