/*
 * Holds one week number with the course knowledge entries for that week, as a plain value holder
 * that the code below builds through its two-field constructor.
 */
package elearning.qsxt.course.boutique.denglish.bean.response;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class WeekLesson {

    private int week;

    private List<CourseKnowledgeResponse> lessons;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public List<CourseKnowledgeResponse> getLessons() {
        return lessons;
    }

    public void setLessons(List<CourseKnowledgeResponse> lessons) {
        this.lessons = lessons;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up here.
     */
    public WeekLesson(int week, List<CourseKnowledgeResponse> knowledgeResponses){
        this.week = week;
        this.lessons = knowledgeResponses;
    }
}
