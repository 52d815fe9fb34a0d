/*
 * Holds a course module entry: its display name, an icon resource id and the class to open.
 */
package elearning.qsxt.course.degree.model;

public class CourseModuleItem {

    public String name;
    public int resourceIconId;
    /**
     * Raw Class, so any class can be stored; nothing here checks what kind of class it is.
     */
    public Class turnToActivity;

    public CourseModuleItem(String name,int resourceIconId, Class turnToActivity) {
        this.name = name;
        this.resourceIconId = resourceIconId;
        this.turnToActivity = turnToActivity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getTurnToActivity() {
        return turnToActivity;
    }

    public void setTurnToActivity(Class turnToActivity) {
        this.turnToActivity = turnToActivity;
    }

    public int getResourceIconId() {
        return resourceIconId;
    }

    public void setResourceIconId(int resourceIconId) {
        this.resourceIconId = resourceIconId;
    }
}
