/*
 * Caches three question lists and their totals for the whole process, each picked by an int
 * request type: 0 selects the "all wrong" list, 1 the "other" list, and any other value the normal
 * list. Callers store a list with setQuestionListByType and its total with
 * setQuestionListTotalByType, then read both back with the matching getters. dataTag records the
 * class and course pair the cached data was loaded for. clearInstance drops the singleton, so the
 * next getInstance starts with fresh empty lists and zero totals.
 */
package elearning.qsxt.train.study.exam.model;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionListData {
    private List<Question> normalWrongQuestionList = new ArrayList<Question>();
    private int totalNormal;

    private List<Question> popularAllQuestionList = new ArrayList<Question>();
    private int totalAllWrong;

    private List<Question> popularOtherQuestionList = new ArrayList<Question>();
    private int totalOther;

    public final static int ALL_WRONG_QUESTION = 0;
    public final static int OTHER_TYPE_QUESTION = 1;

    private String dataTag;

    private static WrongQuestionListData instance = null;

    private WrongQuestionListData() {
    }

    public static WrongQuestionListData getInstance() {
        if (instance == null) {
            synchronized (ErrorCollectData.class) {
                if (instance == null) {
                    instance = new WrongQuestionListData();
                }
            }
        }
        return instance;
    }

    //请求类型与列表一一对应
    public void setQuestionListByType(List<Question> questionList, int requestType) {
        if (requestType == ALL_WRONG_QUESTION) {
            // The caller's list reference is stored as is, so a later clearListQuestionByType
            // empties the caller's own list too.
            popularAllQuestionList = questionList;
        } else if (requestType == OTHER_TYPE_QUESTION) {
            popularOtherQuestionList = questionList;
        } else {
            // Any request type other than 0 or 1, such as 2 or -1, falls through to the normal
            // list. The getters below use the same rule.
            normalWrongQuestionList = questionList;
        }
    }

    //获取列表
    public List<Question> getWrongQuestionListByType(int requestType) {
        return requestType == ALL_WRONG_QUESTION ? popularAllQuestionList : requestType == OTHER_TYPE_QUESTION ? popularOtherQuestionList : normalWrongQuestionList;
    }

    //清除列表
    public void clearListQuestionByType(int requestType) {
        if (!ListUtil.isEmpty(getWrongQuestionListByType(requestType))) {
            getWrongQuestionListByType(requestType).clear();
        }
    }

    //设置列表数量
    public void setQuestionListTotalByType(int requestType, int listTotal) {
        if (requestType == ALL_WRONG_QUESTION) {
            totalAllWrong = listTotal;
        } else if (requestType == OTHER_TYPE_QUESTION) {
            totalOther = listTotal;
        } else {
            totalNormal = listTotal;
        }

    }

    //获取列表数量
    public int getTotalByType(int requestType) {
        return requestType == ALL_WRONG_QUESTION ? totalAllWrong : requestType == OTHER_TYPE_QUESTION ? totalOther : totalNormal;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void setDataTag(String classId, String courseId) {
        // For example, classId "12" and courseId "7" give "12_7". Java concatenation turns a null
        // argument into the text "null".
        dataTag = classId + "_" + courseId;
    }

    public String getDataTag() {
        return dataTag;
    }


}
