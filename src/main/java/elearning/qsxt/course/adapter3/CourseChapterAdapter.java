/*
 * Binds course items to a two-level list, inflating the chapter layout for item type -1 and the
 * unit layout for type 0. A row's title is bold whenever its item is expanded. Unit rows also set
 * their name and use a darker colour when expanded. Other rows only show or hide the mark icon by
 * selection.
 */
package elearning.qsxt.course.adapter3;

import android.graphics.Color;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.obrario.libcommon.R;
import elearning.qsxt.course.learning.model.CourseItem;

import java.util.List;

public class CourseChapterAdapter extends BaseMultiItemQuickAdapter<CourseItem, BaseViewHolder> {

    public CourseChapterAdapter(List<CourseItem> data) {
        super(data);
        addItemType(-1, R.layout.course_node_chapter);
        addItemType(0, R.layout.course_node_unit);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseItem item) {
        helper.setTypeface(R.id.title, Typeface.defaultFromStyle(item.isExpanded() ? Typeface.BOLD : Typeface.NORMAL));
        if (item.getItemType() == 0) {
            helper.setText(R.id.title, item.getName())
                    .setTextColor(R.id.title, Color.parseColor(item.isExpanded() ? "#333333" : "#999999"));
        } else {
            helper.setGone(R.id.iv_mark, item.isSelected());
        }
    }
}
