/*
 * Shows each news item as a row with its title and its publish time, converted from milliseconds
 * to a date string by DateUtil.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.kf5.sdk.R;

import elearning.bean.response.NewsItems;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsItems,BaseViewHolder> {

    protected Context context;

    public NewsListAdapter(int layoutResId, @Nullable List<NewsItems> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsItems newsItems) {
       // Both view ids resolve through com.kf5.sdk.R, the R class imported in this file, not
       // through the app's own R.
       baseViewHolder.setText(R.id.time, DateUtil.getDateFromMillis(newsItems.getPublishTime()))
               .setText(R.id.title,newsItems.getTitle());
    }
}
