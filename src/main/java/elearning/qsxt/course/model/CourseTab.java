/*
 * Holds a tab or tag's id, name, colour resource and icon url, with constants for the tab ids 1 to
 * 6. It satisfies NamedItem through getName, and QuizAdapter reads its icon url from a quiz's
 * first tag.
 */
package elearning.qsxt.course.model;

import java.io.Serializable;

import elearning.qsxt.utils.view.NamedItem;

public class CourseTab implements NamedItem, Serializable {
    /**
     * 课件
     */
    public static final int COURSEWARE = 1;
    public static final int QUIZ = 2;
    /**
     * 课程资料
     */
    public static final int MATERIAL = 3;
    /**
     * 视频
     */
    public static final int VIDEO = 4;
    /**
     * 课程信息
     */
    public static final int INFO = 5;
    /**
     * 全部
     */
    public static final int ALL = 6;

    private int id;
    private String name;
    private int colorRes;
    private String iconUrl;

    public CourseTab(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Without this constructor colorRes stays 0; in both constructors iconUrl stays null until
     * setIconUrl is called.
     */
    public CourseTab(int id, String name, int colorRes) {
        this.id = id;
        this.name = name;
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
