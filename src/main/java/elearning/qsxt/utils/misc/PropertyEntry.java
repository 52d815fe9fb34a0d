package elearning.qsxt.utils.misc;

/**
 * One property of a BI event: name and value, written as "key=value;" in logs.
 */
public class PropertyEntry {

    public final String key;

    public final Object value;

    public PropertyEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value + ";";
    }
}
