/*
 * Sectioned list adapter for QuestionSection rows. Header rows show their header text; item rows
 * show the QuestionItem's sequence number and use its icon as a background.
 */
package elearning.qsxt.question.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.qsxt.question.bean.QuestionSection;

import java.util.List;

public class QuizSectionAdapter extends BaseSectionQuickAdapter<QuestionSection, BaseViewHolder> {
    public QuizSectionAdapter(int layoutResId, int sectionHeadResId, List<QuestionSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, QuestionSection item) {
        helper.setText(2131297917, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionSection item) {
        helper.setText(2131296452, String.valueOf(item.t.getSequence()));
        helper.setBackgroundRes(2131296451, item.t.getIconRes());
        // Registers both views for item-child clicks, so the adapter's child-click listener
        // receives taps on either of them.
        helper.addOnClickListener(2131296451).addOnClickListener(2131296452);
    }
}
