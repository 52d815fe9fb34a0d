package elearning.qsxt.behavior;

import java.util.List;

import elearning.qsxt.utils.view.NamedItem;

/**
 * The tags of a category popup and the state it leaves behind (scroll position, selected tag), so
 * that a new popup over the same data reopens where the last one was.
 */
public class TagCategoryData<T extends NamedItem> {
    private final List<T> tags;
    private int scrollY;
    private int selectedIndex;

    public TagCategoryData(List<T> tags) {
        this.tags = tags;
    }

    public List<T> getTags() {
        return tags;
    }

    public int getScrollY() {
        return scrollY;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selection made outside the popup, e.g. by a tab of the strip that shows the same tags.
     */
    public void selectPosition(int position) {
        setSelectedIndex(position);
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
