/*
 * Shows help sections from the shared HelpCenterData instance as a single-page list under a
 * heading row, and opens PostListActivity for the tapped section. Data comes back synchronously in
 * getResourceList and is handed to the base class through handleLoadLast. The adapter then reads
 * each row from mResourseList. The section name and id travel to the next screen as the "title"
 * and "helpForumId" extras.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetHelpFilesResponse;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.course.degree.activity.BasicPageListActivity;
import elearning.qsxt.mine.model.HelpCenterData;

public class ForumActivity extends BasicPageListActivity<GetHelpFilesResponse> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.addHeaderView(getHeaderView());
    }

    public View getHeaderView() {
        // Inflated with no parent, so the root layout params declared in the header XML are not
        // applied.
        View headView = LayoutInflater.from(this).inflate(R.layout.help_feedback_head, null);
        ((TextView) headView.findViewById(com.kf5.sdk.R.id.title)).setText("问题分类");
        return headView;
    }

    @Override
    protected void getIntentExtra() {

    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            GetHelpFilesResponse item = mResourseList.get(position);
            Intent intent = new Intent(this, PostListActivity.class);
            // PostListActivity reads these two extras back, "title" for its title bar and
            // "helpForumId" as the section whose posts it lists.
            intent.putExtra("title", item.getSectionName());
            intent.putExtra("helpForumId", item.getSectionId());
            startActivity(intent);
        }
    }

    @Override
    protected boolean isSame(GetHelpFilesResponse re, GetHelpFilesResponse helpCenter) {
        return false;
    }


    @Override
    protected String getTitleBarTitle() {
        return "帮助与反馈";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void getResourceList() {
        // The list returned by HelpCenterData is wrapped in a Message so it takes the base class's
        // handleLoadLast path. The loading indicator is hidden right away because the data is
        // already in hand when the call returns.
        Message msg = new Message();
        msg.obj = HelpCenterData.getInstance().getHelpCenterList();
        handleLoadLast(msg);
        mErrComponent.hideLoading();
    }

    @Override
    protected void updateMore() {
        finishLoad();
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final GetHelpFilesResponse item = mResourseList.get(position);
                // Only a missing row view is inflated; a recycled one is reused. The text is set
                // on every call, so a reused row never keeps an old section name.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ForumActivity.this).inflate(R.layout.help_center_item_view, null);
                }

                TextView title = ViewHolder.get(convertView, R.id.item_name);
                title.setText(item.getSectionName());

                return convertView;
            }
        };
    }
}
