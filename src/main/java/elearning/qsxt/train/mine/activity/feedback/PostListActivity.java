/*
 * Shows the help posts of one forum; the forum id comes from the "helpForumId" extra and the
 * screen title from the "title" extra. getResourseList reads the whole list from the
 * HelpCenterData singleton in one step and passes it to handleLoadLast, so updateMore has nothing
 * more to fetch and just ends loading. Tapping a row opens WebUrlOrDataActivity with the post's
 * title and content.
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
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.train.mine.model.HelpCenter.HelpPost;
import elearning.qsxt.train.mine.model.HelpCenterData;

/**
 * 帮助中心->话题列表
 */
public class PostListActivity extends BasicPageListActivity<HelpPost> {
	private String mForumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds a fixed "全部问题" heading above the posts once super.onCreate has run.
		mListView.addHeaderView(getHeaderView());
	}

	public View getHeaderView() {
		View headView = LayoutInflater.from(this).inflate(R.layout.help_feedback_head, null);
		((TextView) headView.findViewById(R.id.title)).setText("全部问题");
		return headView;
	}

	@Override
	protected void onItemClicked(final AdapterView<?> parent, final View view, int position, long id) {
		if (position >= 0) {
			HelpPost item = mResourseList.get(position);
			Intent intent = new Intent(this, WebUrlOrDataActivity.class);
			intent.putExtra("title", item.getPostTitle());
			intent.putExtra("content", item.getPostContent());
			startActivity(intent);
		}
	}

	@Override
	protected void getResourseList() {
		Message msg = new Message();
		// The list comes straight from HelpCenterData, so the loading indicator is hidden right
		// after the result message is handled.
		msg.obj = HelpCenterData.getInstance().getPostList(mForumId);
		handleLoadLast(msg);
		mErrComponent.hideLoading();
	}

	@Override
	protected void updateMore() {
		finishLoad();
	}

	@Override
	protected boolean isSame(HelpPost re, HelpPost helpCenter) {
		// Returns false for every pair, so no two posts are ever treated as the same.
		return false;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HelpPost item = mResourseList.get(position);
				// Reuses a recycled row when one is given; ViewHolder.get then fetches the title
				// view from it.
				if (convertView == null) {
					convertView = LayoutInflater.from(PostListActivity.this).inflate(
							R.layout.help_center_item_view, null);
				}
				final TextView title = (TextView) ViewHolder.get(convertView, R.id.item_name);
				title.setText(item.getPostTitle());
				return convertView;
			}
		};
	}
	
	@Override
	protected void initLogics() {}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_help_list;
	}

	@Override
	protected void getIntentExtra() {
		// Stored for getResourseList; a missing extra leaves it null.
		mForumId = getIntent().getStringExtra("helpForumId");
	}
}
