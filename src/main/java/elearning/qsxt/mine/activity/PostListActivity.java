/*
 * Lists the posts of one help section, chosen by the id in the "helpForumId" extra, and opens the
 * tapped post's title and content in WebUrlOrDataActivity. getIntentExtra stores the id in
 * mSectionId. getResourceList then uses it to pull that section's posts from the shared
 * HelpCenterData instance in one synchronous call, delivered to the base class through
 * handleLoadLast. The title bar shows the caller's "title" extra, which ForumActivity fills with
 * the section name.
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

public class PostListActivity extends BasicPageListActivity<GetHelpFilesResponse.Post> {
    /**
     * Section id taken from the intent; it is 0 when the extra is absent, and that 0 is passed to
     * getPostList unchanged.
     */
    private int mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.addHeaderView(getHeaderView());
    }


    public View getHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.help_feedback_head, null);
        ((TextView) headView.findViewById(com.kf5.sdk.R.id.title)).setText("全部问题");
        return headView;
    }

    @Override
    protected void getIntentExtra() {
        mSectionId = getIntent().getIntExtra("helpForumId", 0);
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            GetHelpFilesResponse.Post post = mResourseList.get(position);
            Intent intent = new Intent(this, WebUrlOrDataActivity.class);
            // The post's title and content are sent whole as extras, so the next screen needs no
            // further lookup by id.
            intent.putExtra("title", post.getTitle());
            intent.putExtra("content", post.getContent());
            startActivity(intent);
        }
    }

    @Override
    protected boolean isSame(GetHelpFilesResponse.Post re, GetHelpFilesResponse.Post helpCenter) {
        return false;
    }

    @Override
    protected String getTitleBarTitle() {
        // Null when the caller set no "title" extra.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void getResourceList() {
        Message msg = new Message();
        // Relies on getIntentExtra having already stored the section id; before that, mSectionId
        // is still 0.
        msg.obj = HelpCenterData.getInstance().getPostList(mSectionId);
        handleLoadLast(msg);
        mErrComponent.hideLoading();
    }

    @Override
    protected void updateMore() {
        // Loading more fetches nothing; finishLoad ends the load at once.
        finishLoad();
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final GetHelpFilesResponse.Post post = mResourseList.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(PostListActivity.this).inflate(R.layout.help_center_item_view, null);
                }

                // Set on every call so a recycled row shows the current post's title, not a
                // previous one.
                TextView title = ViewHolder.get(convertView, R.id.item_name);
                title.setText(post.getTitle());

                return convertView;
            }
        };
    }
}
