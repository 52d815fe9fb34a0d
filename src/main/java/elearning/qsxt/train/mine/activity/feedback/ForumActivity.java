/*
 * Lists help-center categories under a "问题分类" header and opens PostListActivity for the tapped
 * one. The list comes from data already held in HelpCenterData and is passed to handleLoadLast as
 * a single page, with no request made here. For that reason updateMore only ends loading, and
 * isSame never matches two items.
 */
package elearning.qsxt.train.mine.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.mine.model.HelpCenter;
import elearning.qsxt.train.mine.model.HelpCenterData;

public class ForumActivity extends BasicPageListActivity<HelpCenter> {
    @Override
    protected void getIntentExtra() {

    }

    @Override
    protected boolean isSame(HelpCenter re, HelpCenter helpCenter) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mListView is used only after super.onCreate has run, so the base class must have set it
        // up by then.
        mListView.addHeaderView(getHeaderView());
    }

    public View getHeaderView(){
        View headView = LayoutInflater.from(this).inflate(R.layout.help_feedback_head, null);
        ((TextView)headView.findViewById(R.id.title)).setText("问题分类");
        return headView;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are ignored. Otherwise position indexes mResourseList directly, and
        // the category's title and id are sent as "title" and "helpForumId".
        if (position >= 0) {
            HelpCenter item = mResourseList.get(position);
            Intent intent = new Intent(this, PostListActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("helpForumId", item.getId());
            startActivity(intent);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected String getTitleName() {
        return "帮助与反馈";
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected void getResourseList() {
        Message msg = new Message();
        // msg.obj carries the category list held by HelpCenterData; what keeps its default of 0.
        msg.obj = HelpCenterData.getInstance().getHelpCenterList();
        handleLoadLast(msg);
        mErrComponent.hideLoading();
    }

    @Override
    protected void updateMore() {
        // All categories arrive in one page, so there is nothing more to load.
        finishLoad();
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                HelpCenter item = mResourseList.get(position);

                if (convertView == null) {
                    // Inflates a row only when no convertView is given. ViewHolder.get then finds
                    // the title TextView in either the new or the reused row.
                    convertView = LayoutInflater.from(ForumActivity.this).inflate(R.layout.help_center_item_view, null);
                }
                TextView title = ViewHolder.get(convertView, R.id.item_name);
                title.setText(item.getTitle());
                return convertView;
            }

        };
    }

}
