package com.welsazo.android.learnenglishword.aa.util;

import java.lang.reflect.Field;

public class ModelReflector {

	/**
	 * Sets the field of that name, of any access and in any superclass, from the text. String,
	 * int, long, float, double and boolean fields and their boxes are set; a name with no field, a
	 * field of another type or a number that does not parse is skipped.
	 */
	public static void setProperty(Object model, String name, String value) throws IllegalAccessException {
		for (Class<?> cls = model.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				field.set(model, toValue(field.getType(), value));
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalArgumentException e) {
				// a number that does not parse, or a type that is not set from text
			}
			return;
		}
	}

	private static Object toValue(Class<?> type, String value) {
		if (type == String.class) {
			return value;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		throw new IllegalArgumentException("not set from text: " + type);
	}
}
