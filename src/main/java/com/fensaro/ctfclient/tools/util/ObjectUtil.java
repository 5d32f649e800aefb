/*
 * It checks by reflection whether every instance field of an object is set.
 */
package com.fensaro.ctfclient.tools.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Operacoes sobre objetos por reflexao.
 */
public final class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * Verdadeiro se o objeto existir e nenhum de seus atributos (da classe e das superclasses, exceto
	 * os estaticos) for nulo.
	 */
	public static boolean isObjectHasNoNullAttributes(Object objeto) {
		if (objeto == null) {
			return false;
		}
		try {
			// The walk goes up the superclasses so that inherited fields are checked too, and it
			// stops before Object.
			for (Class<?> c = objeto.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static fields belong to the class rather than the object, so they are
					// skipped.
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					// This is needed to read private fields. Primitive fields are boxed and never
					// null, so only reference fields can make the result false.
					field.setAccessible(true);
					if (field.get(objeto) == null) {
						return false;
					}
				}
			}
		} catch (IllegalAccessException e) {
			return false;
		}
		return true;
	}
}
