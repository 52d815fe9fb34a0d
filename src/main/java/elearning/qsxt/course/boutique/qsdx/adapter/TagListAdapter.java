/*
 * Binds each CourseTab into a row with its name and a click target on tag_container, and loads its
 * icon URL with Glide without animation into tag_icon, using the adapter's context.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.model.CourseTab;

import java.util.List;

public class TagListAdapter extends BaseQuickAdapter<CourseTab, BaseViewHolder> {
    private Context context;

    public TagListAdapter(int layoutResId, @Nullable List<CourseTab> data, Context context) {
        super(layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTab item) {
        helper.setText(R.id.tag_name, item.getName())
                .addOnClickListener(R.id.tag_container);
        Glide.with(context).load(item.getIconUrl()).dontAnimate().into((ImageView) helper.getView(R.id.tag_icon));
    }
}
