package com.obrario.libbase.instance;

import com.obrario.libbase.bll.ServiceManager;

public class InstanceCache {
	
	/**
	 * Keyed by class name, so one instance per name stays for the life of the process. The cache
	 * is ServiceManager's, so both lookups hand out the same instance of a class.
	 */
	public static <S>S getInstance(Class<S> cls) {
		return ServiceManager.getService(cls);
	}
	
}
