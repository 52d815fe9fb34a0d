/*
 * Builds one shared OkHttp client and turns BaseUrl-annotated interfaces into Retrofit proxies
 * that parse JSON with Gson and return RxJava 2 types. init stores the key-to-URL map and the
 * interceptors and builds the client. It must run before the first getDao, which creates each
 * proxy once and caches it by class name. Proxies already cached keep the client and URL they were
 * built with if init is called again.
 */
package com.obrario.libbase.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private static final int DEFAULT_TIMEOUT = 30;
    private static OkHttpClient client;
    private static Interceptor[] interceptors;

    private static Map<String, Object> daoMap = new ConcurrentHashMap<>();
    private static Map<String, String> urlMap = new HashMap<>();

    public static void init(Map<String, String> urlMap, Interceptor... interceptors) {
        HttpManager.urlMap = urlMap;
        HttpManager.interceptors = interceptors;
        createClient();
    }

    public static <S> S getDao(Class<S> daoClass) {
        S dao;
        if (daoMap.containsKey(daoClass.getName())) {
            dao = (S) daoMap.get(daoClass.getName());
        } else {
            dao = createDao(daoClass);
            daoMap.put(daoClass.getName(), dao);
        }
        return dao;
    }

    private static void createClient() {
        // Allows both plain HTTP and HTTPS, with HTTPS limited to TLS 1.2 and the two listed
        // ECDHE-RSA AES-128 cipher suites.
        ConnectionSpec httpSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();
        ConnectionSpec httpsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();
        List<ConnectionSpec> connectionSpecList = new ArrayList<>();
        connectionSpecList.add(httpSpec);
        connectionSpecList.add(httpsSpec);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectionSpecs(connectionSpecList);

        // Interceptors are added as network interceptors in array order; a null array adds none.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                httpClient.addNetworkInterceptor(interceptor);
            }
        }
        client = httpClient.build();
    }

    private static <S> S createDao(Class<S> daoClass) {
        return createDao(daoClass, client);
    }

    /**
     * daoClass must carry the BaseUrl annotation.
     */
    private static <S> S createDao(Class<S> daoClass, OkHttpClient client) {
        String base = null;
        BaseUrl baseUrlAnnotation = daoClass.getAnnotation(BaseUrl.class);
        // The literal url takes precedence; key is used only when url is empty and a map was
        // given. A key missing from the map leaves base null.
        if (!"".equals(baseUrlAnnotation.url())) {
            base = baseUrlAnnotation.url();
        } else if (urlMap != null && !"".equals(baseUrlAnnotation.key())) {
            base = urlMap.get(baseUrlAnnotation.key());
        }
        Retrofit.Builder daoBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        // With no base URL the builder is left without one, and Retrofit's build then fails with
        // an IllegalStateException.
        if (base != null) {
            daoBuilder.baseUrl(base);
        }
        Retrofit retrofit = daoBuilder.build();
        return retrofit.create(daoClass);
    }

}
