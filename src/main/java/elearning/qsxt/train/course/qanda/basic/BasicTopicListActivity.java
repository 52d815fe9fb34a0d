/*
 * Shows a paged list of forum topics and opens a detail screen when one is tapped. Each loaded
 * page arrives as a TopicList in a Message. preDetail reads the forum-forbidden flag from it,
 * calls updateTitle, and replaces msg.obj with the bare topic list before the base class handles
 * the load. The adapter fills each row from mResourseList and queues avatar loading. Item clicks
 * send the topic, its id, its course id and the forbidden flag to the activity class returned by
 * getDetailClass, which subclasses may override along with updateTitle.
 */
package elearning.qsxt.train.course.qanda.basic;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.train.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.course.qanda.model.Topic;
import elearning.qsxt.train.course.qanda.model.TopicList;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

public abstract class BasicTopicListActivity extends BasicPageListActivity<Topic>
{
    protected ICourseLogic mCourseLogic;
    
    /**
     * Forbidden flag from the most recent non-null page; it stays false until one arrives and is
     * forwarded to the detail screen on every click.
     */
    protected boolean isForumForbidden = false;
    
    @Override
    protected void handleLoadMore(Message msg)
    {
        // Must run before the super call so the base class receives a List of Topic rather than
        // the TopicList wrapper; the same order applies in handleLoadLast.
        preDetail(msg);
        super.handleLoadMore(msg);
    }
    
    @Override
    protected void handleLoadLast(Message msg)
    {
        preDetail(msg);
        super.handleLoadLast(msg);
    }
    
    /**
     * Hook run after each non-null page has set isForumForbidden; empty by default.
     */
    protected void updateTitle(){};
    
    /**
     * Subclasses can return another detail activity, and onItemClicked launches whichever class
     * this returns.
     */
    protected Class<? extends TopicDetailActivity> getDetailClass()
    {
        return TopicDetailActivity.class;
    }
    
    /**
     * With a null page, msg.obj stays null and isForumForbidden keeps its previous value.
     */
    private void preDetail(Message msg)
    {
        TopicList content = (TopicList) msg.obj;
        if (content != null)
        {
            isForumForbidden = content.isForumForbidden();
            updateTitle();
        }
        msg.obj = (content == null) ? null : content.getTopicList();
    }
    
    @Override
    protected PageListAdapter initAdapter()
    {
        return new PageListAdapter()
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Rows are recycled, so a row is inflated only when no old view is passed in.
                if(convertView == null)
                {
                    convertView = LayoutInflater.from(BasicTopicListActivity.this).
                            inflate(R.layout.activity_topic_list_item, null);
                }
                TextView titleTv = ViewHolder.get(convertView, R.id.topic_title);
                TextView authorTv = ViewHolder.get(convertView, R.id.topic_author);
                TextView timeTv = ViewHolder.get(convertView, R.id.create_time);
                ImageView photoImg = ViewHolder.get(convertView, R.id.photo);
                
                Topic topic = mResourseList.get(position);
                titleTv.setText(topic.getTitle());
                authorTv.setText(topic.getAuthorName());
                timeTv.setText(DateUtil.getDateFromMillis(topic.getCreatedTime()));
                // The null branch sets the default avatar explicitly so a recycled row does not
                // keep the previous topic's photo; otherwise an ImageGetter task loads the path
                // with the default avatar as its fallback resource.
                if (topic.getPhotoPath() != null)
                {
                    ImageGetterEntity getter = new ImageGetterEntity(topic.getPhotoPath(), photoImg, 
                                    R.drawable.default_avatar, true);
                    ImageGetter.getInstance().addTask(getter);
                }
                else
                {
                    photoImg.setImageResource(R.drawable.default_avatar);
                }
                
                return convertView;
            }
        };
    }

    @Override
    protected boolean isSame(Topic re, Topic t)
    {
        // Topics are matched by numeric id alone, so two objects with the same id count as the
        // same list item.
        return re.getId() == t.getId();
    }

    @Override
    protected void initLogics()
    {
        mCourseLogic = getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));    
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, getDetailClass());
        // putExtra with a Topic needs it to be Serializable or Parcelable; the id and course id
        // are also sent separately as plain extras.
        intent.putExtra("Topic", mResourseList.get(position));
        intent.putExtra("TopicId", mResourseList.get(position).getId());
        intent.putExtra("courseId", mResourseList.get(position).getCourseId());
        intent.putExtra("isForumForbidden", isForumForbidden);
        startActivity(intent);
    }
}
