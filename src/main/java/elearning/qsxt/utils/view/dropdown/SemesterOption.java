/*
 * Holds one drop-down row: a left title and icon, an optional right text and icon, and a flag that
 * makes the row render as a header only. An icon id of 0 means no icon, and the adapter then hides
 * that image.
 */
package elearning.qsxt.utils.view.dropdown;

public class SemesterOption {
    private String leftTitle;
    private int leftResId = 0; //默认未有图标
    private String rightTitle;
    private int rightResId = 0; //默认未有图标
    private boolean isTopic = false; //是否作为头目显示

    public SemesterOption(int leftResId, String leftTitle) {
        this.leftResId = leftResId;
        this.leftTitle = leftTitle;
    }

    public SemesterOption(int leftResId, String leftTitle,
                          String rightTitle, int rightResId) {
        this.leftResId = leftResId;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        this.rightResId = rightResId;
    }

    public SemesterOption(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public String getTitle(){
        return leftTitle;
    }

    /**
     * Returns the right title, which stays null unless given by the four-argument constructor or
     * setRightTitle.
     */
    public String getMsg(){
        return rightTitle;
    }

    public int getRightResId() {
        return rightResId;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * With true, the adapter shows only the left title in the header line and hides the rest of
     * the row.
     */
    public void setStyle(boolean isTopic) {
        this.isTopic = isTopic;
    }

    public boolean isTopic() {
        return isTopic;
    }
}
