/*
 * Holds process-wide configuration in static fields. load reads a properties stream once and
 * records the env property. getEnvProperties then builds and caches a map from the loaded entries
 * whose keys start with that env value plus a dot. load has to run before the other methods return
 * loaded values.
 */
package app.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppConfig {
    private static boolean initialized = false;
    private static Properties properties = new Properties();
    private static String env = null;
    private static Map<String, String> envCache = new HashMap<>();

    public static void load(InputStream in) throws IOException {
        // Only the first successful load reads its stream. Later calls return at once and leave
        // their stream unread, so the configuration cannot be replaced once loaded.
        if (initialized) return;
        if (in == null) {
            throw new RuntimeException("InputStream is null");
        }
        properties.load(in);
        // 获取当前环境类型
        env = properties.getProperty("env");
        initialized = true;
    }

    public static Map<String, String> getEnvProperties() {
        // The map is built on first use and rebuilt only while it is empty. Once it holds
        // anything, it is returned as is.
        if (envCache == null || envCache.size() == 0) {
            envCache = buildEnvMap();
        }
        return envCache;
    }

    public static String getEnv() {
        return env;
    }

    public static boolean isProd() {
        return "prod".equals(env);
    }

    // 取出以 "env." 开头的配置项，去掉前缀后返回
    private static Map<String, String> buildEnvMap() {
        Map<String, String> map = new HashMap<String, String>();
        Set<Map.Entry<Object, Object>> set = properties.entrySet();
        for (Map.Entry<Object, Object> entry : set) {
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            // The prefix is the env value itself. For example, with env = dev the entry dev.host=a
            // becomes host=a, and keys without that prefix are skipped.
            if (key.startsWith(env + ".")) {
                map.put(key.substring(env.length() + 1), value);
            }
        }
        return map;
    }
}
