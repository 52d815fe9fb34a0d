/*
 * Holds a class course's id and name as a plain pair, each set and read back unchanged.
 */
package elearning.qsxt.degree.find.course.model;

/**
 * 班级课程（id 和名称）
 */
public class ClassCourse {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
