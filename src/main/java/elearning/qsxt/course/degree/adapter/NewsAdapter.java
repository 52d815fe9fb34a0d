/*
 * Binds news items to a caller-supplied layout, which must contain time and title views, showing
 * the publish date converted from milliseconds and the title.
 */
package elearning.qsxt.course.degree.adapter;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.NewsItems;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsItems, BaseViewHolder> {

    public NewsAdapter(int layoutResId, List<NewsItems> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItems item) {
        helper.setText(R.id.time, DateUtil.getDateFromMillis(item.getPublishTime()))
                .setText(R.id.title, item.getTitle());
    }
}
