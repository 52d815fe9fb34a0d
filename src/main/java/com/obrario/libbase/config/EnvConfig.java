/*
 * Loads a properties stream once and splits it by environment. The "env" property names the active
 * environment, and keys starting with that name and a dot make up the active configuration. load
 * must run first; before it, env is null and the property set is empty.
 */
package com.obrario.libbase.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 环境管理
 */
public class EnvConfig {

    private static boolean initialized = false;

    private static Properties properties = new Properties();

    private static String env = null;

    private static Map<String, String> configMap = new HashMap<>();

    /**
     * 初始化属性，只能初始化1次
     */
    public static void load(InputStream inputStream) throws IOException {
        // If properties.load throws, initialized stays false, so a later call can retry with
        // another stream. Once a load succeeds, later calls return at once.
        if (!initialized) {
            if (inputStream == null) {
                throw new RuntimeException("InputStream is null");
            }

            properties.load(inputStream);

            env = properties.getProperty("env");

            initialized = true;
        }
    }

    /**
     * 是否生产环境
     */
    public static boolean isProd() {
        return "prod".equals(env);
    }

    /**
     * 获得当前环境的配置
     */
    public static Map<String, String> getConfigMap() {
        // A non-empty result is cached, while an empty result is rebuilt on every call.
        if (configMap == null || configMap.size() == 0) {
            configMap = buildConfigMap();
        }
        return configMap;
    }

    public static String getEnv() {
        return env;
    }

    /**
     * 使用属性env，过滤出当前的参数
     */
    private static Map<String, String> buildConfigMap() {
        Map<String, String> configMap = new HashMap<>();

        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            // Example: with env=dev, "dev.host=a" becomes host=a, while "prod.host=b" and "env"
            // itself are skipped.
            if (key.startsWith(env + ".")) {
                configMap.put(key.substring(env.length() + 1), value);
            }
        }

        return configMap;
    }

}
