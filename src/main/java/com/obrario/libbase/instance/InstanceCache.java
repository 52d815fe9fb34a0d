package com.obrario.libbase.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
	
	private static Map<String, Object> instances = new ConcurrentHashMap<String, Object>();
	
	/**
	 * Keyed by class name, so one instance per name stays for the life of the process.
	 */
	@SuppressWarnings("unchecked")
	public static <S>S getInstance(Class<S> cls) {
		S s = null;
		if (instances.containsKey(cls.getName())) {
			s = (S)instances.get(cls.getName()); 
		} else {
			s = createInstance(cls);
			instances.put(cls.getName(), s);
		}
		return s;
	}
	
	private static <S>S createInstance(Class<S> cls) {
		S s;
		try {
			// Needs an accessible no-arg constructor; a failure is rethrown unchecked and nothing
			// is cached.
			s = cls.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return s;
	}
	
}
