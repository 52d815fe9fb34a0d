// Stand-in for the FBReader library (config service client): the settings live in this process, so it is connected at once.
package org.geometerplus.android.fbreader.config;

import android.content.Context;

public final class ConfigShadow {
	private final Context myContext;

	public ConfigShadow(Context context) {
		myContext = context;
	}

	public void runOnConnect(Runnable onConnect) {
		if (onConnect != null) {
			onConnect.run();
		}
	}
}
