package elearning.qsxt.course.boutique.denglish.bean.response;

/**
 * A label and its text: a part of speech and its meaning, or an English sentence and its
 * translation.
 */
public class WordLabel {

    private String label;

    private String content;

    public WordLabel(String label, String content) {
        this.label = label;
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
