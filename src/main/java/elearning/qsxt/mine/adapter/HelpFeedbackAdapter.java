/*
 * Binds help posts to rows of a BaseQuickAdapter list, putting each post's title into the
 * item_name view of the row layout.
 */
package elearning.qsxt.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetHelpFilesResponse;

import java.util.List;

public class HelpFeedbackAdapter extends BaseQuickAdapter<GetHelpFilesResponse.Post,BaseViewHolder> {

    public HelpFeedbackAdapter(int layoutResId, @Nullable List<GetHelpFilesResponse.Post> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHelpFilesResponse.Post item) {
        // The layout id given to the constructor must contain an item_name text view.
        helper.setText(R.id.item_name,item.getTitle());
    }
}
