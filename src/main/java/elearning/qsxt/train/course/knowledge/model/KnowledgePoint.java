/*
 * A plain id and name pair with no logic; it has the same shape as Knowledge in the clazz model
 * package but is a separate type.
 */
package elearning.qsxt.train.course.knowledge.model;

/**
 * 一次排课所讲的知识点（编号和名称）
 */
public class KnowledgePoint {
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
