/*
 * Pairs a tab's type id with its title; both are fixed at construction and have no setters.
 */
package elearning.qsxt.train.study.model;

/**
 * 课程学习页的一个标签：类型（CourseTeachData.LESSON、MATERIAL、COURSEWARE）和标题
 */
public class TypeModel {
    private int typeId;
    private String typeTitle;

    public TypeModel(int typeId, String typeTitle) {
        this.typeId = typeId;
        this.typeTitle = typeTitle;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeTitle() {
        return typeTitle;
    }
}
