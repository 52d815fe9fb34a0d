/*
 * Holds a list of frequently missed questions with a separate total; plain data with no logic.
 */
package elearning.qsxt.train.study.model;

import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class PopularWrongQuestion
{
    private List<Question> popularWrongQuestionData;
    /**
     * Kept apart from the list, so it may count more questions than the list holds.
     */
    private int total;

    public List<Question> getPopularWrongQuestionData()
    {
        return popularWrongQuestionData;
    }

    public void setPopularWrongQuestionData(List<Question> popularWrongQuestionData)
    {
        this.popularWrongQuestionData = popularWrongQuestionData;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }
}
