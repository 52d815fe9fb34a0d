/*
 * Plain holder pairing a center's id with its display name; both read null until their setters
 * run.
 */
package elearning.qsxt.common.homepage.mode;

/**
 * 学校的学习中心（站点）
 */
public class SchoolCenter {
    private String id;
    private String centerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }
}
