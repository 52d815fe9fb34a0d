/*
 * Exercise component holding three display strings: a title and two subheads, one for the question
 * bank and one for the sham exam. None of the getters supplies a default, so each returns null
 * until its setter is called.
 */
package elearning.bean.response.component;

public class Exercise extends BaseComponent {
    private String questionBankSubhead;
    private String shamExamSubhead;
    private String title;

    public String getQuestionBankSubhead() {
        return questionBankSubhead;
    }

    public String getShamExamSubhead() {
        return shamExamSubhead;
    }

    public String getTitle() {
        return title;
    }

    public void setQuestionBankSubhead(String questionBankSubhead) {
        this.questionBankSubhead = questionBankSubhead;
    }

    public void setShamExamSubhead(String shamExamSubhead) {
        this.shamExamSubhead = shamExamSubhead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
