package com.obrario.libbase.instance;

import com.obrario.libbase.reflect.ReflectionFactory;
import com.obrario.libbase.singleton.Singleton;
import com.obrario.libbase.singleton.SingletonFactory;

public abstract class ServiceLocator {

	protected <T>T locate(Class<T> cls) {
		if(cls.getAnnotation(Singleton.class) != null) {
			return SingletonFactory.getInstance(cls);
		}
		return ReflectionFactory.create(cls);
	}
}
