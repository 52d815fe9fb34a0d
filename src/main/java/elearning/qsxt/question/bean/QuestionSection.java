/*
 * Entry of the sectioned quiz list: either a header row carrying text or an item row carrying a
 * QuestionItem.
 */
package elearning.qsxt.question.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class QuestionSection extends SectionEntity<QuestionItem> {
    public QuestionSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public QuestionSection(QuestionItem t) {
        super(t);
    }
}
