/*
 * Holds one shared copy of an exam's question lists in three slots, picked by a page-type code: 7
 * for unsorted, 0 for sorted and 1 for answered. Writers replace a slot's contents. getQuestions
 * hands back the slot's live list, so readers see later writes.
 */
package elearning.qsxt.course.train.exam.data;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionStore {
    private ExamQuestionStore() {
        unsortedQuestions = new ArrayList<>();
        sortedQuestions = new ArrayList<>();
        answeredQuestions = new ArrayList<>();
    }

    private final List<Question> unsortedQuestions;
    private final List<Question> sortedQuestions;
    private final List<Question> answeredQuestions;

    private static ExamQuestionStore instance;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building their own store.
     */
    public static ExamQuestionStore getInstance() {
        if (instance == null) {
            synchronized (ExamQuestionStore.class) {
                if (instance == null) {
                    instance = new ExamQuestionStore();
                }
            }
        }
        return instance;
    }

    private List<Question> getUnsortedQuestions() {
        return unsortedQuestions;
    }

    private List<Question> getSortedQuestions() {
        return sortedQuestions;
    }

    private List<Question> getAnsweredQuestions() {
        return answeredQuestions;
    }

    /**
     * Only codes 0 and 1 are handled here. Any other value, including 7, is silently ignored, so
     * the unsorted slot can only be filled through setUnsortedQuestions.
     */
    public void setQuestionsByType(int pageType, List<Question> questions) {
        if (pageType == 0) {
            setSortedQuestions(questions);
            return;
        } else if (pageType == 1) {
            setAnsweredQuestions(questions);
        }
    }

    /**
     * Clearing first makes each call a full replacement. When ListUtil reports the input empty,
     * the slot is simply left empty.
     */
    private void setAnsweredQuestions(List<Question> questions) {
        answeredQuestions.clear();
        if (!ListUtil.isEmpty(questions)) {
            answeredQuestions.addAll(questions);
        }
    }

    /**
     * Copies the given elements into the store's own list, so later changes to the caller's list
     * do not reach the store.
     */
    public void setUnsortedQuestions(List<Question> questions) {
        unsortedQuestions.clear();
        if (!ListUtil.isEmpty(questions)) {
            unsortedQuestions.addAll(questions);
        }
    }

    /**
     * Returns the internal list itself, not a copy, and null for any code other than 7, 0 or 1.
     */
    public List<Question> getQuestions(int pageType) {
        List<Question> l;
        switch (pageType) {
            case 7: {
                l = getUnsortedQuestions();
                break;
            }
            case 0: {
                l = getSortedQuestions();
                break;
            }
            case 1: {
                l = getAnsweredQuestions();
                break;
            }
            default: {
                l = null;
                break;
            }
        }
        return l;
    }

    private void setSortedQuestions(List<Question> questions) {
        sortedQuestions.clear();
        if (!ListUtil.isEmpty(questions)) {
            sortedQuestions.addAll(questions);
        }
    }

    /**
     * Empties all three slots but keeps the same instance and list objects, so lists handed out
     * earlier become empty too.
     */
    public void clearAll() {
        this.unsortedQuestions.clear();
        this.sortedQuestions.clear();
        this.answeredQuestions.clear();
    }
}
