/*
 * Single-method contract that takes a URL string and returns a string built from it.
 */
package elearning.common.utils.util;

public interface IEncode {
	public String getUrl(String url);
}
