/*
 * Process-wide holder for one quiz's questions and detail response, from which filtered views are
 * derived: wrong objective questions, subjective questions, sequence numbers and a count of leaf
 * questions. Questions may carry sub-questions. The filters clone a parent and give the clone only
 * the matching sub-questions, while the holder's own list keeps its original entries. setQuestions
 * must run before the derived methods return anything, and assignSequence writes numbers onto the
 * stored objects themselves.
 */
package elearning.qsxt.question.bean;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.QuizDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionHolder {

    private final List<Question> questions = new ArrayList<>();

    private QuizDetailResponse quizDetail;

    private static WrongQuestionHolder instance;

    private WrongQuestionHolder() {
    }

    /**
     * A parent with no wrong objective sub-questions is left out. A CloneNotSupportedException
     * drops the parent silently as well.
     */
    private void addWrongParent(List<Question> questionList, Question question) {
        try {
            Question parent = (Question) question.clone();
            List<Question> list = parent.getSubQuestions();
            List<Question> result = new ArrayList<>();
            for (Question subQ : list) {
                if (isWrongObjective(subQ)) {
                    result.add(subQ);
                }
            }
            if (!ListUtil.isEmpty(result)) {
                parent.setSubQuestions(result);
                questionList.add(parent);
            }
        } catch (CloneNotSupportedException ignored) {
        }
    }

    public static WrongQuestionHolder getInstance() {
        // Created lazily without synchronization. clearInstance drops it, so the next call starts
        // with an empty holder.
        if (instance == null) {
            instance = new WrongQuestionHolder();
        }
        return instance;
    }

    public void clearInstance() {
        instance = null;
    }

    public List<Question> getWrongQuestions() {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            // A question without sub-questions is judged by itself. A parent is judged only
            // through its sub-questions, never by its own wrong flag.
            if (ListUtil.isEmpty(q.getSubQuestions())) {
                if (isWrongObjective(q)) {
                    list.add(q);
                }
            } else {
                addWrongParent(list, q);
            }
        }
        return list;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public QuizDetailResponse getQuizDetail() {
        return quizDetail;
    }

    public List<Question> getSubjectiveQuestions() {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            if (!q.isObjectQuestion()) {
                List<Question> subQ = q.getSubQuestions();
                // A type 4 parent is cut down to its non-objective sub-questions and skipped when
                // it has none. Any other non-objective question is added whole.
                if (q.getQuestionType() == 4) {
                    if (ListUtil.isEmpty(subQ)) {
                        continue;
                    }
                    addSubjectiveParent(list, q);
                } else {
                    list.add(q);
                }
            }
        }
        return list;
    }

    public void assignSequence() {
        // Example: A has no subs, B has 3 subs and C has no subs. A gets 1. B gets 2 and its subs
        // get 2, 3 and 4. C gets 5, because the decrement after the inner loop undoes the last
        // increment.
        int currentNum = 0;
        for (int i = 0; i < questions.size(); i++) {
            Question q = questions.get(i);
            List<Question> subQList = q.getSubQuestions();
            q.setSequence(++currentNum);
            if (!ListUtil.isEmpty(subQList)) {
                q.setSubQuestionNum(subQList.size());
                // A parent question shares its number with its first sub-question
                for (int j = 0; j < subQList.size(); j++) {
                    subQList.get(j).setSequence(currentNum++);
                }
                currentNum--;
            }
        }
    }

    public void setQuizDetail(QuizDetailResponse quizDetail) {
        this.quizDetail = quizDetail;
    }

    public void setQuestions(List<Question> questions) {
        // The entries are copied into the holder's own list, so later changes to the caller's list
        // do not reach it. The Question objects themselves are shared.
        this.questions.clear();
        this.questions.addAll(questions);
    }

    public void setAllShowMyAnswer(boolean show) {
        for (Question q : questions) {
            // A parent sets the flag only on its sub-questions, never on itself.
            if (!ListUtil.isEmpty(q.getSubQuestions())) {
                for (Question subQ : q.getSubQuestions()) {
                    subQ.setShowMyAnswerContainer(show);
                }
            } else {
                q.setShowMyAnswerContainer(show);
            }
        }
    }

    private void addSubjectiveParent(List<Question> questionList, Question question) {
        try {
            Question parent = (Question) question.clone();
            List<Question> list = parent.getSubQuestions();
            List<Question> result = new ArrayList<>();
            for (Question subQ : list) {
                if (!subQ.isObjectQuestion()) {
                    result.add(subQ);
                }
            }
            if (!ListUtil.isEmpty(result)) {
                parent.setSubQuestions(result);
                questionList.add(parent);
            }
        } catch (CloneNotSupportedException ignored) {
        }
    }

    public int getQuestionCount() {
        int count = 0;
        for(Question question : questions) {
            // Counts leaf questions: a parent with 2 sub-questions adds 2, and a question with
            // none adds 1.
            count += ListUtil.isEmpty(question.getSubQuestions()) ? 1 : question.getSubQuestions().size();
        }
        return count;
    }

    private boolean isWrongObjective(Question question) {
        return question.isObjectQuestion() && question.isWrong();
    }
}
