/*
 * Finds a property's getter by name: "gjmc" becomes getGjmc. Only public no-argument methods,
 * inherited ones included, are found; "is" getters are not.
 */
package com.jalvonor.util;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * 反射工具
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * 属性的get方法
	 */
	public static Method getReadMethod(String property, Class cls) throws NoSuchMethodException {
		return cls.getMethod("get" + StringUtils.capitalize(property));
	}
}
