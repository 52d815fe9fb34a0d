/*
 * Builds Retrofit service proxies that share one OkHttp client and caches them by interface name.
 * init has to run first: it stores the base-URL map and the interceptors, drops every cached proxy
 * and rebuilds the client. Each proxy takes its base URL from the interface's Endpoint annotation
 * and uses Gson conversion with RxJava2 call adapters.
 */
package app.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    private static Map<String, Object> services = new ConcurrentHashMap<>();
    private static Map<String, String> baseUrls = new HashMap<>();
    private static Interceptor[] interceptors;
    private static OkHttpClient client;
    private static EventListener.Factory listenerFactory;

    public static void init(Map<String, String> baseUrls, Interceptor... interceptors) {
        ServiceFactory.baseUrls = baseUrls;
        ServiceFactory.interceptors = interceptors;
        // Cached proxies are bound to the old client, so they are dropped here and rebuilt lazily
        // on the next getService.
        services.clear();
        rebuildClient();
    }

    public static <S> S getService(Class<S> serviceClass) {
        if (services.containsKey(serviceClass.getName())) {
            return (S) services.get(serviceClass.getName());
        }
        S result = buildDefaultService(serviceClass);
        services.put(serviceClass.getName(), result);
        return result;
    }

    private static void rebuildClient() {
        // Allows plain HTTP, plus TLS 1.2 limited to the two listed ECDHE-RSA AES-128 suites. A
        // server that offers none of these suites fails the handshake.
        ConnectionSpec spec1 = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();
        ConnectionSpec spec2 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();
        List<ConnectionSpec> specList = new ArrayList<>();
        specList.add(spec1);
        specList.add(spec2);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each time out after 60 seconds.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectionSpecs(specList);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                // These are added as network interceptors, so they run once per network request,
                // including each redirect hop, and they see the headers actually sent.
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (listenerFactory != null) {
            builder.eventListenerFactory(listenerFactory);
        }
        ServiceFactory.client = builder.build();
    }

    private static <S> S buildDefaultService(Class<S> serviceClass) {
        return buildService(serviceClass, client);
    }

    // 优先使用注解中的 url，否则按 key 从 baseUrls 中查找
    private static <S> S buildService(Class<S> serviceClass, OkHttpClient client) {
        // The interface must carry Endpoint. A non-empty url wins; otherwise a non-empty key is
        // looked up in baseUrls. For example, key api with baseUrls holding api uses that entry,
        // while a key absent from the map leaves baseUrl null.
        Endpoint endpoint = serviceClass.getAnnotation(Endpoint.class);
        String baseUrl = null;
        if (!"".equals(endpoint.url())) {
            baseUrl = endpoint.url();
        } else if (baseUrls != null && !"".equals(endpoint.key())) {
            baseUrl = baseUrls.get(endpoint.key());
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        // With no base URL the builder is left without one, which Retrofit's build rejects.
        if (baseUrl != null) {
            builder.baseUrl(baseUrl);
        }
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }
}
