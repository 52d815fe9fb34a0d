/*
 * Holds AsynPathRequestHelper instances in a process-wide static map keyed by id, so a helper can
 * be stored under an id and found or removed later.
 */
package com.elnoren.download.book;

import com.elnoren.pathserver.AsynPathRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class PathRequestHelperRegistry {
	private static Map<String, AsynPathRequestHelper> helpers = new HashMap<String, AsynPathRequestHelper>();
	
	static public void register(String id, AsynPathRequestHelper helper) {
		// Replaces any helper already registered under the same id.
		helpers.put(id, helper);
	}
	
	static public AsynPathRequestHelper find(String id) {
		return helpers.get(id);
	}
	
	static public boolean contains(String id){
		return helpers.containsKey(id);
	}
	
	static public AsynPathRequestHelper remove(String id) {
		return helpers.remove(id);
	}
}
