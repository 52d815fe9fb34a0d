/*
 * Lists the help sections already held by HelpFileManager, one row per section name, and opens the
 * question list for a tapped section. No request is made here, so the list shows whatever sections
 * the help-feedback screen stored last.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.GetHelpFilesResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.mine.download2.HelpFileManager;

public class HelpQuestionCategoryActivity extends BasicListActivity<GetHelpFilesResponse> {



    @Override
    protected int getContentViewResId() {
        return 2131492937;
    }

    @Override
    protected String getTitleBarTitle() {
        return "全部问题";
    }

    @Override
    protected void loadPage() {
        // Reads the shared sections at once instead of loading them.
        onDataLoaded(HelpFileManager.getInstance().getSections());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<GetHelpFilesResponse, BaseViewHolder>(R.layout.item_help_feedback_title, items) {
            @Override
            protected void convert(BaseViewHolder helper, GetHelpFilesResponse data) {
                helper.setText(R.id.help_title, data.getSectionName());
            }
        };
    }

    @Override
    protected void onItemClick(View view, int position) {
        GetHelpFilesResponse response = items.get(position);
        // The section id travels as helpForumId, which the question list uses to look up its
        // posts, and the section name becomes that screen's title.
        Intent intent = new Intent(this, HelpQuestionListActivity.class);
        intent.putExtra("title", response.getSectionName());
        intent.putExtra("helpForumId", response.getSectionId());
        startActivity(intent);
    }
}
