/*
 * Acts as an OkHttp interceptor that stamps configured headers onto requests whose URL passes the
 * prefix filter, then reports the outcome of those requests to an AuthHandler. The header map is
 * read on every call, so entries added through addAddHeaders apply to later requests.
 */
package com.obrario.libbase.http.auth;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public static final String RECENT_LOGIN_TIME = "Recent-Login-Time";
    public static final String AUTHORIZATION_QS = "Authorization-QS";
    public static final String AUTHORIZATION_CODE = "Authorization-QS-Code";

    private Map<String, String> addHeaders;
    private List<String> filterUrls;
    private AuthHandler handler;

    public TokenInterceptor() {
        this(new HashMap<String, String>(), null, null);
    }

    public TokenInterceptor(Map<String, String> addHeaders) {
        this(addHeaders, null, null);
    }

    public TokenInterceptor(Map<String, String> addHeaders, AuthHandler handler) {
        this(addHeaders, null, handler);
    }

    public TokenInterceptor(AuthHandler handler) {
        this(new HashMap<String, String>(), null, handler);
    }

    public TokenInterceptor(Map<String, String> addHeaders, List<String> filterUrls, AuthHandler handler) {
        this.addHeaders = addHeaders;
        this.filterUrls = filterUrls;
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String url = oldRequest.url().toString();
        Request request;
        boolean match = isMatch(url);
        // Configured values win: an existing header of the same name is replaced, otherwise the
        // header is added.
        if (!addHeaders.isEmpty() && match) {
            Request.Builder builder = oldRequest.newBuilder();
            for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
                if (oldRequest.header(entry.getKey()) == null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                } else {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        } else {
            request = oldRequest;
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        // For a 401 the handler receives the Authorization-QS-Code response header as an int, or
        // -1 if it is absent or not a number, plus the request's Authorization-QS header, which
        // may be one this interceptor just added.
        if (match && handler != null) {
            if (response.code() == 401) {
                String authCode = response.headers().get(AUTHORIZATION_CODE);
                int code = -1;
                if (authCode != null) {
                    try {
                        code = Integer.valueOf(authCode);
                    } catch (Exception e) {
                    }
                }
                handler.onFault(code, request.header(AUTHORIZATION_QS));
            } else {
                handler.onSuccess(response);
            }
        }
        return response;
    }

    /**
     * With no filter list every URL matches; with a list, only URLs starting with one of its
     * prefixes match, so an empty list matches nothing.
     */
    private boolean isMatch(String url) {
        if (filterUrls != null) {
            boolean match = true;
            for (String surl : filterUrls) {
                if (url.startsWith(surl)) {
                    return match;
                }
            }
            return !match;
        } else {
            return true;
        }
    }

    /**
     * Writes into the map given to the constructor, not a copy; nothing is added if that map is
     * null.
     */
    public void addAddHeaders(String key, String deviceIdentifier) {
        if (addHeaders != null) {
            addHeaders.put(key, deviceIdentifier);
        }
    }
}
