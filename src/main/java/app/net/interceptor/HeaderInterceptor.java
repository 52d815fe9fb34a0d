/*
 * OkHttp interceptor that adds default headers to requests whose URL starts with one of the
 * configured prefixes, or to any URL when no prefix list is given. It then reports each matched
 * response to a NetworkCallback. Codes 401, 404, 408 and 504 go to handleFailure together with the
 * sent request, and every other code goes to handleResponse.
 */
package app.net.interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private List<String> urlPrefixes;
    private Map<String, String> headers;
    private NetworkCallback callback;
    private List<Integer> retryCodes = Arrays.asList(
            401, 404, 408, 504
    );

    public HeaderInterceptor(Map<String, String> headers, NetworkCallback callback) {
        this(headers, null, callback);
    }

    public HeaderInterceptor(Map<String, String> headers, List<String> urlPrefixes, NetworkCallback callback) {
        this.headers = headers;
        this.urlPrefixes = urlPrefixes;
        this.callback = callback;
    }

    /**
     * Changes the shared map, so the header applies to every later intercepted request. Does
     * nothing when headers is null.
     */
    public void putHeader(String key, String value) {
        if (headers != null) {
            headers.put(key, value);
        }
    }

    /**
     * 检查url是否在列表中
     */
    private boolean matchesUrl(String url) {
        // A null list means no filtering, while an empty list matches nothing.
        if (urlPrefixes == null) {
            return true;
        }
        for (String prifix : urlPrefixes) {
            if (url.startsWith(prifix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 此处要过滤下URL
        boolean matchedUrl = matchesUrl(request.url().toString());
        // intercept expects a non-null headers map. A default header is added only when the
        // request has no header of that name, so values set per call take precedence.
        if (!headers.isEmpty() && matchedUrl) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            Request.Builder builder = request.newBuilder();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (request.header(entry.getKey()) == null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        }
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception ex) {
            throw ex;
        }
        // Responses for URLs that do not match are returned without any callback.
        if (matchedUrl && callback != null) {
            if (retryCodes.contains(response.code())) {
                callback.handleFailure(response, request);
            } else {
                callback.handleResponse(response);
            }
        }
        return response;
    }
}
