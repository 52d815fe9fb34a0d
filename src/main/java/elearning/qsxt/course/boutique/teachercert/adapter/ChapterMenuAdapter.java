/*
 * Renders the chapter menu with two row types, a header row and normal chapter rows, each with its
 * own layout. Every row shows its name in bold when selected. A normal row also sets its text,
 * with a darker colour when selected. A header row instead uses its expanded flag to decide
 * whether the new badge is visible.
 */
package elearning.qsxt.course.boutique.teachercert.adapter;

import android.graphics.Color;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.boutique.teachercert.model.MultiItemBean;

import java.util.List;

public class ChapterMenuAdapter extends BaseMultiItemQuickAdapter<MultiItemBean, BaseViewHolder> {

    public ChapterMenuAdapter(List<MultiItemBean> data) {
        super(data);
        addItemType(MultiItemBean.TYPE_HEADER, R.layout.audio_menu_recommmend);
        addItemType(MultiItemBean.TYPE_NORMAL, R.layout.audio_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemBean item) {
        // This runs for both row types, so the header layout must also hold a view with this id.
        helper.setTypeface(R.id.audio_tab_name, Typeface.defaultFromStyle(item.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
        if (item.getItemType() == MultiItemBean.TYPE_NORMAL) {
            helper.setText(R.id.audio_tab_name, item.getText()).setTextColor(R.id.audio_tab_name, Color.parseColor(item.isSelected() ? "#333333" : "#999999"));
        } else {
            // setGone takes a visible flag, so the new badge shows while the header item is
            // expanded.
            helper.setGone(R.id.icon_new, item.isExpanded());
        }
    }

}
