/*
 * A named group of collected questions. The list is typed List<?>, so it accepts any question type
 * and callers must cast each element.
 */
package elearning.qsxt.train.course.exercise.model;

import java.util.List;

/**
 * 一组错题或收藏题：按题型、章节或试卷归组（typeId 说明按什么归组，id 是组的编号）
 */
public class QuestionCollection {
    private String id;
    private String name;
    private int typeId;
    /**
     * Elements come back as Object, and nothing except null can be added through the list returned
     * by getQuestionList.
     */
    private List<?> questionList;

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

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public List<?> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<?> questionList) {
        this.questionList = questionList;
    }
}
