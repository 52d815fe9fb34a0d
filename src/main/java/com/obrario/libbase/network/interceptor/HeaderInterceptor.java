/*
 * Adds a fixed set of headers to requests whose URL starts with a configured prefix, or to every
 * request when no prefix list is given. Each matching reply is then reported to an AuthListener. A
 * 401 goes to onAuthFailed with a numeric code taken from the reply and the request's own auth
 * header; any other status goes to onResponse.
 */
package com.obrario.libbase.network.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Map<String, String> headers;
    private List<String> urlPrefixes;
    private AuthListener listener;

    public HeaderInterceptor() {
        this(new HashMap<String, String>(), null, null);
    }

    public HeaderInterceptor(Map<String, String> headers, AuthListener listener) {
        this(headers, null, listener);
    }

    public HeaderInterceptor(Map<String, String> headers, List<String> urlPrefixes, AuthListener listener) {
        this.headers = headers;
        this.urlPrefixes = urlPrefixes;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        boolean matchUrl = matchesPrefix(originalRequest.url().toString());

        // Both branches leave exactly one value per configured key: addHeader when the name is
        // absent, and header, which replaces existing values, when it is present.
        if (!headers.isEmpty() && matchUrl) {
            Request.Builder builder = originalRequest.newBuilder();

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (originalRequest.header(entry.getKey()) == null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                } else {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            originalRequest = builder.build();
        }

        Response response;
        try {
            response = chain.proceed(originalRequest);
        } catch (Exception exception) {
            throw exception;
        }

        // Unmatched requests and a null listener skip both callbacks. The reply is returned
        // unchanged either way.
        if (matchUrl && listener != null) {
            if (response.code() == 401) {
                String errorCode = response.headers().get("Authorization-QS-Code");
                String errorDesc = originalRequest.header("Authorization-QS");
                // Example: a reply header "Authorization-QS-Code: 12" gives code 12, and a missing
                // or non-numeric value leaves -1. The token passed on is the Authorization-QS
                // header of the request as sent, after the added headers.
                int code = -1;
                if (errorCode != null) {
                    try {
                        code = Integer.valueOf(errorCode);
                    } catch (Exception e) {
                    }
                }
                listener.onAuthFailed(code, errorDesc);
            } else {
                listener.onResponse(response);
            }
        }

        return response;
    }

    private boolean matchesPrefix(String path) {
        // A null list matches every URL, while an empty list matches none.
        if (urlPrefixes != null) {
            for (String prefix : urlPrefixes) {
                if (path.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Changes here reach later requests, because intercept reads this same map. The default
     * constructor supplies a fresh HashMap.
     */
    public void addHeader(String key, String value) {
        if (headers != null) {
            headers.put(key, value);
        }

    }
}
