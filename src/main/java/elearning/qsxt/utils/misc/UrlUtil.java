/*
 * Extracts query parameters from a URL string into a map of decoded keys and values. Strings
 * starting with "http" go to parseUrl, which uses java.net.URL and treats a url= parameter
 * specially; anything else is split by hand after the first "?". Both skip pairs with an empty key
 * or value and swallow decoding errors, returning whatever was parsed so far.
 */
package elearning.qsxt.utils.misc;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtil {

    public static Map<String, String> parseQuery(String url) {
        // The url must not be null, since this call runs before the try block.
        if (url.startsWith("http")) {
            return parseUrl(url);
        }
        Map<String, String> map = new HashMap();
        try {
            // Only text after the first ? is parsed and a fragment stays in the last value, e.g.
            // "a?x=1#top" gives x = "1#top".
            int startIndex = url.indexOf("?");
            if (startIndex == -1) {
                return map;
            }
            String queryString = url.substring(startIndex + 1);
            if (queryString.length() > 0) {
                String[] pairs = queryString.split("&");
                for (String s : pairs) {
                    startIndex = s.indexOf("=");
                    // Pairs such as "=v", "k=" or "k" are skipped; "k=a=b" gives value "a=b"
                    // because only the first = splits.
                    if (startIndex > 0 && startIndex < s.length() - 1 ) {
                        String key = URLDecoder.decode(s.substring(0, startIndex), "UTF-8");
                        // A later duplicate key overwrites the earlier value.
                        map.put(key, URLDecoder.decode(s.substring(startIndex + 1), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    public static Map<String, String> parseUrl(String url) {
        // Insertion order is kept, so url comes first and the other keys follow in query order.
        Map<String, String> map = new LinkedHashMap<>();
        URL u = toUrl(url);
        if (u == null) {
            return map;
        }
        try {
            String query = u.getQuery();
            if (query == null) {
                return map;
            }
            if (query.contains("url=")) {
                int index = query.indexOf("url=");
                map.put("url", URLDecoder.decode(query.substring(index + 4), "UTF-8"));
                query = query.substring(0, index);
            }
            if (query.length() > 0) {
                String[] pairs = query.split("&");
                for (String s : pairs) {
                    int nameValueSeparatorIndex = s.indexOf("=");
                    if (nameValueSeparatorIndex > 0 && nameValueSeparatorIndex < s.length() - 1 ) {
                        String key = URLDecoder.decode(s.substring(0, nameValueSeparatorIndex), "UTF-8");
                        String value = URLDecoder.decode(s.substring(nameValueSeparatorIndex + 1), "UTF-8");
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    private static URL toUrl(String url) {
        // Strings without :// give null, and parseUrl then returns an empty map.
        if (url == null || url.length() == 0 || !url.contains("://")) {
            return null;
        }
        try {
            url = url.substring(url.indexOf("://"));
            url = "http" + url;
            return new URL(url);
        } catch (Exception e) {
            return null;
        }
    }
}
