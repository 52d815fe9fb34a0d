/*
 * Holds a label string and a value string; the constructor takes the label first, then the value.
 */
package elearning.qsxt.course.newword.model;

public class LabelPair {
    private String value;
    private String label;

    public LabelPair(String label, String value) {
        this.label = label;
        this.value = value;
    }


    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
