/*
 * Builds and caches Retrofit service proxies that share one OkHttpClient. Each proxy uses Gson for
 * bodies and RxJava2 call adapters. init stores the base URL map and interceptors and builds that
 * client, so it must run before getService creates a service. Each service interface takes its
 * base URL from its Singleton annotation. Proxies are cached by class name and a later init does
 * not rebuild them, so they keep the client and base URL they were built with.
 */
package com.obrario.libbase.network;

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

/**
 * @describe 构建retrofit service
 *
 * 支持的功能
 * 1、使用多个base url
 */
public class SingletonFactory {

    /** 缓存的service */
    private static Map<String, Object> serviceCache = new ConcurrentHashMap<>();

    /** 多个base url，供不同的service使用 */
    private static Map<String, String> baseUrlConfig = new HashMap<>();

    /** 拦截器 */
    private static Interceptor[] interceptors;

    /** ok http client，全局同一份 */
    private static OkHttpClient okHttpClient;

    /**
     * 初始化
     * @param baseUrlConfig base url配置
     */
    public static void init(Map<String, String> baseUrlConfig, Interceptor... interceptors) {
        // The map is stored as given, not copied, so later changes to it affect services created
        // afterwards.
        SingletonFactory.baseUrlConfig = baseUrlConfig;
        SingletonFactory.interceptors = interceptors;

        initClient();
    }

    /**
     * 获得一个service，缓存多个
     * @param clazz service类
     */
    public static <S> S getService(Class<S> clazz) {
        Object service;
        if (serviceCache.containsKey(clazz.getName())) {
            service = serviceCache.get(clazz.getName());
        } else {
            service = createService(clazz);
            serviceCache.put(clazz.getName(), service);
        }
        return (S)service;
    }

    /**
     * 初始化各种client
     */
    private static void initClient() {
        // 构建网络请求client

        //      使用http协议
        ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                .build();

        // https协议
        ConnectionSpec httpsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();

        // Listing the cleartext spec lets the client reach plain http URLs. https connections are
        // limited to TLS 1.2 with the two ECDHE-RSA AES-128 suites above.
        List<ConnectionSpec> specList = new ArrayList<>();
        specList.add(cleartextSpec);
        specList.add(httpsSpec);

        //      最后build一个new Client
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        okBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        okBuilder.readTimeout(60L, TimeUnit.SECONDS);
        okBuilder.connectionSpecs(specList);
        // Interceptors are added as network interceptors, in the order given. Calling init with no
        // interceptors passes an empty array, so none are added.
        if (interceptors != null) {
            for (Interceptor inter : interceptors) {
                okBuilder.addNetworkInterceptor(inter);
            }
        }
        okHttpClient = okBuilder.build();
    }

    private static <S> S createService(Class<S> clazz) {
        return buildService(clazz, okHttpClient);
    }

    /**
     * 构建service
     * @param clazz service类
     * @param client http client
     */
    private static <S> S buildService(Class<S> clazz, OkHttpClient client) {
        Singleton singleton = clazz.getAnnotation(Singleton.class);

        // 优先找url
        String baseUrl = null;
        if (!"".equals(singleton.url())) {
            baseUrl = singleton.url();

        } else if (baseUrlConfig != null && !"".equals(singleton.configKey())) {
            baseUrl = baseUrlConfig.get(singleton.configKey());
        }

        Retrofit.Builder serviceBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        // Retrofit's build rejects a builder with no base URL, so a null baseUrl surfaces as an
        // exception here.
        if (baseUrl != null) {
            serviceBuilder.baseUrl(baseUrl);
        }
        return serviceBuilder.build().create(clazz);
    }

}
