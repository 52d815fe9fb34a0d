package elearning.qsxt.behavior;

/**
 * The option confirmed in a search filter: the condition key and the chosen value, which is also
 * the name shown on the condition's tab.
 */
public class SelectedFilters {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
