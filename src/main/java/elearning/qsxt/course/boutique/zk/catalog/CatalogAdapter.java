/*
 * Lists knowledge points by name and colours the one whose id matches selectedId in the theme
 * green; other rows use white in dark theme or a fixed colour otherwise.
 */
package elearning.qsxt.course.boutique.zk.catalog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {
    private int selectedId;
    private boolean darkTheme;


    public CatalogAdapter(List<CourseKnowledgeResponse> data, int selectedId) {
        super(2131493642, data);
        this.selectedId = selectedId;
    }

    private int getTextColor(int id) {
        return ResourceUtils.getColor(selectedId == id ? R.color.theme_green : normalColorRes());
    }

    private int normalColorRes() {
        return darkTheme ? com.artifex.mupdflib.R.color.white : 2131099848;
    }

    /**
     * Neither setter refreshes the list; a new value shows only when rows are bound again, so
     * callers must notify the adapter themselves.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
        // Colour is chosen on every bind, so a row switches between the selected and the normal
        // colour whenever it is rebound.
        helper.setText(2131297434, item.getName()).setTextColor(2131297434, getTextColor(item.getId()));
    }
}
