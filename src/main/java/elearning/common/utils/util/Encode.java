/*
 * Wraps Uri.encode with a fixed set of kept characters and returns null for a null URL.
 */
package elearning.common.utils.util;

import android.net.Uri;

/**
 * 编码 url 中的特殊字符（空格、中文等），保留 url 分隔符（: / ? & = # 等）和已编码的 %
 */
public class Encode implements IEncode {
	private static final String ALLOWED_URI_CHARS = ":/?&=#%@+,;";

	@Override
	public String getUrl(String url) {
		return url == null ? null : Uri.encode(url, ALLOWED_URI_CHARS);
	}
}
