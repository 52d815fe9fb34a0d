/*
 * Holds a student's wrong questions together with a total count; plain data with no logic.
 */
package elearning.qsxt.train.study.model;

import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class NormalWrongQuestion
{
    private List<Question> studentWrongQuestionData;
    /**
     * Set independently of the list, so it need not equal the list size.
     */
    private int total;

    public List<Question> getStudentWrongQuestionData()
    {
        return studentWrongQuestionData;
    }

    public void setStudentWrongQuestionData(List<Question> studentWrongQuestionData)
    {
        this.studentWrongQuestionData = studentWrongQuestionData;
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
