/*
 * Offers a quiet close helper that does nothing for null and swallows the IOException from close.
 */
package elearning.common.utils.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
	/**
	 * 关闭流，忽略 null 与关闭时的异常
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
