package com.syderio.pokerking.api;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, private ones and those of superclasses included.
 */
public class RefUtil {

	/**
	 * The field's value, or null when there is no such field.
	 */
	public static Object getFieldValue(Object obj, String name) {
		Field f = findField(obj.getClass(), name);
		if (f == null) {
			return null;
		}
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * True if the field was found and set.
	 */
	public static boolean setFieldValue(Object obj, String name, Object value) {
		Field f = findField(obj.getClass(), name);
		if (f == null) {
			return false;
		}
		try {
			f.set(obj, value);
			return true;
		} catch (IllegalAccessException e) {
			return false;
		}
	}

	private static Field findField(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			} catch (RuntimeException e) {
				return null;
			}
		}
		return null;
	}
}
