/*
 * A mutable holder for a named group of lessons, filled through setters. Each lesson is a
 * LessonItem.
 */
package elearning.qsxt.course.boutique.denglish.model;

import java.util.List;

/**
 *
 * 课程分组
 * */
public class LessonGroup {
    private int groupId;
    private String groupName;
    private List<LessonItem> lessons;


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns null until setLessons has been called. It returns the stored list itself, so callers
     * share it with this group.
     */
    public List<LessonItem> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonItem> lessons) {
        this.lessons = lessons;
    }
}
