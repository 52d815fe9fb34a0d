/*
 * Title adapter for the tab strip: it builds one single-line title view per CourseTab and reports
 * taps through onTabSelected. The text sizes are plain fields, so setTitleSizes affects only title
 * views created after the call.
 */
package elearning.qsxt.utils.view.tab;

import android.content.Context;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

class TabTitleAdapter extends TabNavigatorAdapter<CourseTab> {

    /**
     * Both sizes stay 14 until setTitleSizes is called.
     */
    private float titleSize = 14;
    private float selectedTitleSize = 14;

    public TabTitleAdapter(List<CourseTab> items) {
        super(items);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        BoldFontSimplePagerTitleView simplePagerTitleView = new BoldFontSimplePagerTitleView(context);
        simplePagerTitleView.setText(items.get(position).getName());
        simplePagerTitleView.setSingleLine(true);
        // Normal and selected colours are the same, so colour alone does not mark the selected
        // title.
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_primary_text));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_primary_text));
        simplePagerTitleView.setTextSizes(titleSize, selectedTitleSize);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per view, so each title reports the index it was built for.
                onTabSelected(position);
            }
        });
        return simplePagerTitleView;
    }

    public void setTitleSizes(float titleSize, float selectedTitleSize) {
        this.titleSize = titleSize;
        this.selectedTitleSize = selectedTitleSize;
    }
}
