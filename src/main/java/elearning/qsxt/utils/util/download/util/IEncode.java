/*
 * Contract for turning a URL string into the form used for a request, with Encode as one
 * implementation.
 */
package elearning.qsxt.utils.util.download.util;

public interface IEncode {
    String getUrl(String url);
}
