/*
 * Holds build properties loaded once from a stream and resolves keys against the environment named
 * by the env property. Call init before get; later init calls do nothing, even with a null stream,
 * because the isInit guard is checked first.
 */
package com.obrario.libbase.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppBuildConfig {
    static final String PROD_KEY = "prod";
    static final String ENV = "env";

    private static boolean isInit = false;
    private static Properties prop = new Properties();
    private static String env = null;
    private static Map<String, String> configMap = new HashMap<>();

    public static void init(InputStream is) throws IOException {
        if (!isInit) {
            if (is == null) {
                throw new RuntimeException("InputStream is null");
            }
            prop.load(is);
            env = prop.getProperty("env");
            isInit = true;
        }
    }

    public static String get(String key) {
        if (!isInit) {
            throw new RuntimeException("AppBuildConfig 未初始化");
        }
        // Keys are prefixed with the environment: with env=prod, get("host") reads the property
        // "prod.host".
        return prop.getProperty(env + "." + key);
    }

    public static boolean isRelease() {
        return PROD_KEY.equals(env);
    }

    public static Map<String, String> getConfigMap() {
        // An empty result is not cached, so before init, when the properties are empty, the map is
        // rebuilt on each call.
        if (configMap == null || configMap.size() == 0) {
            configMap = configMap();
        }
        return configMap;
    }

    public String getCurEnv() {
        return env;
    }

    private static Map<String, String> configMap() {
        Map<String, String> config = new HashMap<>();
        Set<Map.Entry<Object, Object>> set = prop.entrySet();
        Iterator<Map.Entry<Object, Object>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<Object, Object> e = it.next();
            String key = String.valueOf(e.getKey());
            String value = String.valueOf(e.getValue());
            // Keeps only entries under the current environment and strips the prefix, so
            // "prod.host=a" becomes the entry "host" -> "a".
            if (key.startsWith(env + ".")) {
                config.put(key.substring(env.length() + 1), value);
            }
        }
        return config;
    }


}
