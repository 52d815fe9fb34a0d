/*
 * Process-wide registry that maps a class name to one ILogic implementation. It is created lazily
 * by getInstance and ignores the Context it receives. The first implementation registered for a
 * name stays until removeLogic drops it.
 */
package elearning.common.framwork.logic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseLogicBuilder {

	private static BaseLogicBuilder instance;

	protected BaseLogicBuilder(Context context) {

	}

	private Map<String, ILogic> mLogicCache = new HashMap<String, ILogic>();

	public static synchronized BaseLogicBuilder getInstance(Context context) {
		if (instance == null)
			instance = new BaseLogicBuilder(context);
		return instance;
	}

	public void removeLogic(Class<?> clazz) {
		mLogicCache.remove(clazz.getName());
	}

	/**
	 * A second registration for the same class is silently ignored, so the earlier implementation
	 * wins.
	 */
	public void registerLogic(Class<?> clazz, ILogic impl) {
		if (!mLogicCache.containsKey(clazz.getName())) {
			String name = clazz.getName();
			mLogicCache.put(name, impl);
		}
	}

	/**
	 * Returns the cached implementation, which is impl only when nothing was registered under this
	 * class name before.
	 */
	public ILogic getLogicByInterfaceClass(Class<?> clazz, ILogic impl) {
		registerLogic(clazz, impl);
		return mLogicCache.get(clazz.getName());
	}
}
