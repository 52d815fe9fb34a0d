/*
 * Plain holder for one menu entry's settings: a page id, an integer icon reference, a display
 * name, a class to start and a flag for drawing a spacer line; nothing here checks or acts on
 * them.
 */
package elearning.qsxt.train.mine.model;

public class MineItem {

    private int pageId;
    private int resIcon;
    private String itemName;
    private Class<?> startActivity;
    private boolean needSpaceLine;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    /**
     * The name accessors read and write the itemName field.
     */
    public String getName() {
        return itemName;
    }

    public void setName(String itemName) {
        this.itemName = itemName;
    }

    public Class<?> getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(Class<?> startActivity) {
        this.startActivity = startActivity;
    }

    public boolean isNeedSpaceLine() {
        return needSpaceLine;
    }

    public void setNeedSpaceLine(boolean needSpaceLine) {
        this.needSpaceLine = needSpaceLine;
    }
}
