// Stand-in for the FBReader library (ZLibrary options): a named int setting kept in memory for the process.
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerOption {
	private final ZLStringOption myOption;
	private final int myDefault;

	public ZLIntegerOption(String group, String name, int defaultValue) {
		myOption = new ZLStringOption(group, name, String.valueOf(defaultValue));
		myDefault = defaultValue;
	}

	public int getValue() {
		try {
			return Integer.parseInt(myOption.getValue());
		} catch (NumberFormatException e) {
			return myDefault;
		}
	}

	public void setValue(int value) {
		myOption.setValue(String.valueOf(value));
	}
}
