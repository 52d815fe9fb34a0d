/*
 * Holds three shared lists of wrong questions: the user's own list and two platform lists (all and
 * not yet mastered). Setters replace the contents of the held list instead of swapping the object.
 * A caller that got a list from a getter therefore sees later updates. getWrongQuestionListByType
 * picks one of the lists by a numeric code.
 */
package elearning.qsxt.course.train.exam.model;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.quiz.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 错题列表数据(我的错题、错题(全部/未掌握))。（更新数据会修改该处数据）
 */
public class WrongQuestionListData {

    public static final int POPULAR_ALL = 0;   // 平台错题全部
    public static final int POPULAR_UNDO = 1;  // 平台错题未掌握


    /**
     * Created lazily; the check inside the synchronized block stops two threads that both saw null
     * from each creating an instance.
     */
    private static WrongQuestionListData instance = null;
    private List<Question> myWrongQuestionList = new ArrayList<>();
    private List<Question> popularAllQuestionList = new ArrayList<>();
    private List<Question> popularUndoQuestionList = new ArrayList<>();

    private WrongQuestionListData() {}

    public static WrongQuestionListData getInstance() {
        if (instance == null) {
            synchronized (WrongQuestionListData.class) {
                if (instance == null) {
                    instance = new WrongQuestionListData();
                }
            }
        }
        return instance;
    }

    /*-------------------------------------------get&set---------------------------------------------*/
    public void setPopularQuestionList(int listType, List<Question> questionList) {
        // A listType other than POPULAR_ALL or POPULAR_UNDO is ignored and leaves both lists
        // unchanged.
        if(listType == POPULAR_ALL){
            setPopularAllQuestionList(questionList);
        } else if (listType == POPULAR_UNDO) {
            setPopularUndoQuestionList(questionList);
        }
    }

    public List<Question> getMyWrongQuestionList() {
        return myWrongQuestionList;
    }

    /**
     * Clears and refills the same list object, so an empty input just empties it; the passed list
     * is never kept.
     */
    public void setMyWrongQuestionList(List<Question> questionList) {
        myWrongQuestionList.clear();
        if(!ListUtil.isEmpty(questionList)){
            myWrongQuestionList.addAll(questionList);
        }
    }

    public List<Question> getPopularAllQuestionList() {
        return popularAllQuestionList;
    }

    public void setPopularAllQuestionList(List<Question> questionList) {
        popularAllQuestionList.clear();
        if(!ListUtil.isEmpty(questionList)){
            popularAllQuestionList.addAll(questionList);
        }
    }

    public List<Question> getPopularUndoQuestionList() {
        return popularUndoQuestionList;
    }

    public void setPopularUndoQuestionList(List<Question> questionList) {
        popularUndoQuestionList.clear();
        if(!ListUtil.isEmpty(questionList)){
            popularUndoQuestionList.addAll(questionList);
        }
    }

    /**
     * @descripton 根据TYPE获得对应的错题列表
     */
    public List<Question> getWrongQuestionListByType(int wrongQuestionType){
        // Code 7 selects the user's own list, and any unlisted code returns null, so callers must
        // check before iterating.
        List<Question> questionList;
        switch (wrongQuestionType){
            case POPULAR_ALL:
                questionList = getPopularAllQuestionList();
                break;
            case POPULAR_UNDO:
                questionList = getPopularUndoQuestionList();
                break;
            case 7: // 我的错题
                questionList = getMyWrongQuestionList();
                break;
            default:
                questionList = null;
                break;
        }
        return questionList;
    }


    /** 清空数据 */
    public void clearData() {
        // Empties the lists in place, so any list already handed out by a getter becomes empty as
        // well.
        myWrongQuestionList.clear();
        popularAllQuestionList.clear();
        popularUndoQuestionList.clear();
    }
}
