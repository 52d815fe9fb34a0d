/*
 * Receives responses from HeaderInterceptor, split by status code into normal handling and failure
 * handling.
 */
package app.net.interceptor;

import okhttp3.Request;
import okhttp3.Response;

public interface NetworkCallback {
    void handleResponse(Response response);

    /**
     * 处理失败
     */
    void handleFailure(Response response, Request request);
}
