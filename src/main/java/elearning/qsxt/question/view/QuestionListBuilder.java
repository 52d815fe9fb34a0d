/*
 * Flattens a question list into display sections for a grouped list. buildGroupedItems first
 * expands each question into items, one for each sub-question or one for the question itself, and
 * then adds a header entry wherever the type name changes between consecutive items.
 */
package elearning.qsxt.question.view;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.QuestionItem;
import elearning.qsxt.question.bean.QuestionSection;

import java.util.ArrayList;
import java.util.List;

public class QuestionListBuilder {

    /**
     * 将question 分组
     *
     *      将区间内容等小题分出来 用于显示
     *
     *
     * @param questions      question
     * @return 用于显示的list
     */
    private static List<QuestionItem> buildQuestionItems(List<Question> questions, int pageView) {

        List<QuestionItem> items = new ArrayList<>();
        for(int i = 0; i < questions.size(); i++) {

            Question question = questions.get(i);

            List<Question> sqs = question.getSubQuestions();

            if(ListUtil.isEmpty(sqs)) {
                // A question without sub-questions becomes one item with sub-index 0; every item
                // keeps its question's position i in the input list.
                items.add(QuestionItem.create(question, pageView, i, 0));
            }else {
                //遍历子题
                for(int j = 0; j < sqs.size(); j++) {
                    // Sub-question items carry the parent's type name, so they all fall under the
                    // parent's header.
                    items.add(QuestionItem.create(sqs.get(j), question.getQuestionTypeName(), pageView, i, j));
                }
            }
        }

        return items;
    }

    /**
     * questionList 分类
     *   add question type
     *
     * @param questions      question
     * @return 用于显示的list
     */
    public static List<QuestionSection> buildGroupedItems(List<Question> questions, int pageView) {
        List<QuestionItem> questionItems = buildQuestionItems(questions, pageView);
        return addTypeHeaders(questionItems);
    }

    /**
     * questionItem list 中的 题型名字
     *
     * @return QuestionSection list
     */
    private static List<QuestionSection> addTypeHeaders(List<QuestionItem> questionItems) {
        List<QuestionSection> items = new ArrayList<>();
        String type = "";
        for (QuestionItem item : questionItems) {

            // Only a change from the previous item's name adds a header, so a type that appears
            // again after another type gets a second header.
            if (!type.equals(item.getName())) {
                type = item.getName();
                items.add(new QuestionSection(true, type));
            }
            items.add(new QuestionSection(item));
        }

        return items;
    }
}
