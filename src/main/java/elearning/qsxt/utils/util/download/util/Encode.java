/*
 * Percent-encodes a URL but keeps the listed separators and any existing % escapes as they are. If
 * encoding throws any exception, the input is returned unchanged.
 */
package elearning.qsxt.utils.util.download.util;

import android.net.Uri;

/**
 * 允许url中存在：、/ 等url分隔符和已编码的 %
 */
public class Encode implements IEncode {
    private static final String ALLOWED_URI_CHARS = ":/?&=#%@+,;";

    @Override
    public String getUrl(String url) {
        String rUrl = url;
        try {
            // Uri.encode also keeps letters, digits and _-!.~'()*, so a space becomes %20 while an
            // existing %20 is left alone.
            rUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        } catch (Exception ignore) {
        }
        return rUrl;
    }
}
