/*
 * Immutable pair of a chapter's index and display name, both set once in the constructor and only
 * read afterwards.
 */
package elearning.qsxt.course.train.chapter;

public class ChapterItem {
    private int index;
    private String name;

    public ChapterItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
