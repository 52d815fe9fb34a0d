/*
 * A plain id and name pair with no logic, one entry in a TeachSchedule's knowledge list.
 */
package elearning.qsxt.train.clazz.model;

/**
 * 排课中的一个知识点
 */
public class Knowledge {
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
