/*
 * Lists forum topics page by page on top of BasicPageListActivity. showData takes a search
 * response, records whether the forum is forbidden and calls updateTitle. It then routes the items
 * to handleLoadLast or handleLoadMore by the current page index. Rows show title, author,
 * formatted creation time and avatar. A tap opens TopicDetailActivity with the school id, topic,
 * topic id and forbidden flag.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.ForumSearchResponse;
import elearning.common.utils.util.DateUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

import java.util.List;

public abstract class BasicTopicListActivity extends BasicPageListActivity<ForumSearchResponse.Item> {
	protected boolean isForumForbidden = false;
	protected Integer courseId = 0;
	@Override
	protected void getIntentExtra() {

	}

	public void showData(ForumSearchResponse forumList) {
		// A null response leaves topics null, which the base class treats as an empty page.
		List<ForumSearchResponse.Item> topics = null;
		if (forumList != null) {
			isForumForbidden = forumList.isForumForbidden();
			updateTitle();
			topics = forumList.getItems();
		}
		// Index 0 means a refresh or first load, so the list is replaced; any other index means
		// load-more.
		if (mCurrentPageIndex == 0) {
			handleLoadLast(topics);
		} else {
			handleLoadMore(topics);
		}
	}

	protected void updateTitle() {

	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					// Inflates only when no recycled row is available; otherwise the convertView
					// is reused.
					view = LayoutInflater.from(BasicTopicListActivity.this).inflate(R.layout.activity_topic_list_item, null);
				}
				TextView title = ViewHolder.get(view, R.id.topic_title);
				TextView authorName = ViewHolder.get(view, R.id.topic_author);
				TextView createTime = ViewHolder.get(view, R.id.create_time);
				ImageView photoImg = ViewHolder.get(view, R.id.photo);
				ForumSearchResponse.Item topic = mResourseList.get(position);
				title.setText(topic.getTitle());
				authorName.setText(topic.getAuthorName());
				createTime.setText(DateUtil.getDateFromMillis(topic.getCreatedTime()));
				// The avatar loads asynchronously with the default image as placeholder. Without a
				// path the default is set directly, so a recycled row never keeps a previous
				// avatar.
				if (topic.getPhotoPath() != null) {
					ImageGetter.getInstance()
							.addTask(new ImageGetterEntity(topic.getPhotoPath(), photoImg,
									R.drawable.default_avatar, true));
				} else {
					photoImg.setImageResource(R.drawable.default_avatar);
				}
				return view;
			}
		};
	}

	@Override
	protected boolean isSame(ForumSearchResponse.Item re, ForumSearchResponse.Item t) {
		// Duplicates during load-more are detected by topic id.
		return re.getId() == t.getId();
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TopicDetailActivity.class);
		intent.putExtra("schoolId", getSchoolId());
		// The position is already corrected for header rows by the base click listener.
		intent.putExtra("topic", mResourseList.get(position));
		intent.putExtra("topicId", mResourseList.get(position).getId());
		intent.putExtra("isForumForbidden",isForumForbidden);
		startActivity(intent);
	}

	protected int getSchoolId(){
		// The school id comes from the cached course detail request.
		return LocalCacheUtils.getCourseDetailRequest().getSchoolId();
	}
}
