// Stand-in for the FBReader library (ZLibrary options): a named string setting kept in memory for the process.
package org.geometerplus.zlibrary.core.options;

import java.util.HashMap;
import java.util.Map;

public class ZLStringOption {
	private static final Map<String, String> VALUES = new HashMap<String, String>();
	private final String myKey;
	private final String myDefault;

	public ZLStringOption(String group, String name, String defaultValue) {
		myKey = group + ":" + name;
		myDefault = defaultValue != null ? defaultValue : "";
	}

	public String getValue() {
		synchronized (VALUES) {
			final String value = VALUES.get(myKey);
			return value != null ? value : myDefault;
		}
	}

	public void setValue(String value) {
		synchronized (VALUES) {
			VALUES.put(myKey, value);
		}
	}
}
