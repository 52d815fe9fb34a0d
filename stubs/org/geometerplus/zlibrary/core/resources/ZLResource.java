// Stand-in for the FBReader library (ZLibrary resources): texts looked up by key path, with the few the reader shows.
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

public class ZLResource {
	private static final Map<String, String> TEXTS = new HashMap<String, String>();
	static {
		TEXTS.put("selection/textInBuffer", "已复制：%s");
		TEXTS.put("errorMessage/textNotFound", "未找到");
	}

	private final String myPath;

	private ZLResource(String path) {
		myPath = path;
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	public ZLResource getResource(String key) {
		return new ZLResource(myPath + "/" + key);
	}

	public String getValue() {
		final String text = TEXTS.get(myPath);
		return text != null ? text : myPath.substring(myPath.lastIndexOf('/') + 1);
	}
}
