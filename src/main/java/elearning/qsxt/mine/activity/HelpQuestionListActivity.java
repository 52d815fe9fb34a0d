/*
 * Shows the posts of one help section, taken from HelpFileManager by the section id in the intent.
 * A tapped post's title and content open in WebUrlOrDataActivity. The title bar uses the title
 * extra set by the category screen.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.GetHelpFilesResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.mine.download2.HelpFileManager;

public class HelpQuestionListActivity extends BasicListActivity<GetHelpFilesResponse.Post> {
    /**
     * Filled by the view binding from the title view; initParams writes a fixed heading into it.
     */
    TextView questionType;

    /**
     * Section whose posts are listed; set in initParams.
     */
    private int helpForumId;

    @Override
    protected int getContentViewResId() {
        return 2131492937;
    }

    @Override
    protected String getTitleBarTitle() {
        // Returns null when the intent carries no title extra.
        return getIntent().getStringExtra("title");
    }

    /**
     * Uses the helpForumId that initParams read. While it is still 0, the lookup is done
     * for section id 0.
     */
    @Override
    protected void loadPage() {
        onDataLoaded(HelpFileManager.getInstance().getPostsBySectionId(helpForumId));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<GetHelpFilesResponse.Post, BaseViewHolder>(R.layout.item_help_feedback_title, items) {
            @Override
            protected void convert(BaseViewHolder helper, GetHelpFilesResponse.Post data) {
                helper.setText(R.id.help_title, data.getTitle());
            }
        };
    }

    @Override
    protected void initParams() {
        questionType.setText("全部问题");
        // Defaults to 0 when the caller sends no helpForumId.
        helpForumId = getIntent().getIntExtra("helpForumId", 0);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Unlike the help-feedback screen, no localClassName extra is sent with the post.
        GetHelpFilesResponse.Post post = items.get(position);
                Intent intent = new Intent(this, WebUrlOrDataActivity.class);
                intent.putExtra("title", post.getTitle());
                intent.putExtra("content", post.getContent());
                startActivity(intent);
    }
}
