/*
 * Callbacks TokenInterceptor invokes on matching responses: a 401 reports a fault, anything else
 * success.
 */
package com.obrario.libbase.http.auth;

import okhttp3.Response;

public interface AuthHandler {
    void onSuccess(Response response);

    void onFault(int authStatus, String authorization);
}
