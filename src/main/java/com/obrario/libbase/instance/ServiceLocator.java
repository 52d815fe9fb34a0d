/*
 * Picks the factory from the class's @Singleton annotation: SingletonFactory when it is present,
 * ReflectionFactory otherwise.
 */
package com.obrario.libbase.instance;

import com.obrario.libbase.locator.ReflectionFactory;
import com.obrario.libbase.network.Singleton;
import com.obrario.libbase.network.SingletonFactory;

public abstract class ServiceLocator {

	protected <T>T locate(Class<T> cls) {
		if(cls.getAnnotation(Singleton.class) != null) {
			return SingletonFactory.getService(cls);
		}
		return ReflectionFactory.getService(cls);
	}
}
