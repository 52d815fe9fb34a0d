/*
 * Callbacks from HeaderInterceptor: onAuthFailed for 401 replies, onResponse for all others.
 */
package com.obrario.libbase.network.interceptor;

import okhttp3.Response;

public interface AuthListener {
    void onAuthFailed(int code, String token);

    void onResponse(Response response);
}
