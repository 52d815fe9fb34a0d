/*
 * String key and value pair with no setters; CrashLogger.logCrashEvent sets each one as a
 * Crashlytics custom key.
 */
package elearning.qsxt.utils.track.pair;

public class KeyValuePair {

    private String key;

    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
