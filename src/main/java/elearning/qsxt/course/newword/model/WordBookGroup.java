/*
 * Mutable holder for a title and its WordItem list, serving as one header and its child rows in
 * WordBookExpandableAdapter; both fields stay null until set.
 */
package elearning.qsxt.course.newword.model;

import java.util.List;

public class WordBookGroup {
    private String title;
    private List<WordItem> words;

    public String getTitle() {
        return title;
    }

    public List<WordItem> getWords() {
        return words;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWords(List<WordItem> words) {
        this.words = words;
    }

    public void setPosition(int i) {
    }

}
