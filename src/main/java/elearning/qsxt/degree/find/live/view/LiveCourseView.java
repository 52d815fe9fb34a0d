/*
 * Shows one LiveCourse as an expandable card: tapping it toggles a ListView of its schedule
 * entries, fetching them through LiveCourseListActivity the first time it opens with no data. The
 * activity answers by calling setLiveCourseChildResource, which swaps in the converted
 * GeneralVideo list and redraws. clearLiveCourseChildResource empties and collapses the card, so
 * the next tap fetches again. MyAdapter reads the mResource field directly, so replacing that
 * field is enough for the list to see new data.
 */
package elearning.qsxt.degree.find.live.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.degree.find.live.activity.LiveCourseListActivity;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.model.LiveCourse;
import elearning.qsxt.degree.find.live.util.FindUtil;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播预告/回看列表父项Item
 */

public class LiveCourseView extends RelativeLayout {

    private ImageView liveCover;
    private TextView courseName;
    private TextView viewCount;
    private TextView thumbCount;
    private TextView commentCount;
    private ListView mListView;
    //开始/结束时间的线条
    private LinearLayout mLineView;
    /**
     * Child entries for the list; replaced wholesale on each successful load rather than merged.
     */
    private List<GeneralVideo> mResource = new ArrayList<>();
    private LiveCourse mLiveCourse;
    private LiveCourseListActivity activity;
    private MyAdapter myAdapter;


    public LiveCourseView(LiveCourseListActivity activity, LiveCourse liveCourse) {
        super(activity);
        this.activity = activity;
        this.mLiveCourse = liveCourse;
        LayoutInflater.from(activity).inflate(R.layout.live_course_parent_item, this);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        liveCover = (ImageView) findViewById(R.id.live_cover);
        courseName = (TextView) findViewById(R.id.course_name);
        viewCount = (TextView) findViewById(R.id.view_count);
        thumbCount = (TextView) findViewById(R.id.thumb_count);
        commentCount = (TextView) findViewById(R.id.comment_count);
        mListView = (ListView) findViewById(R.id.course_details_listview);
        mLineView = (LinearLayout) findViewById(R.id.line);
    }

    private void initData() {
        courseName.setText(mLiveCourse.getName());
        viewCount.setText(mLiveCourse.getViewCount() + "已看");
        thumbCount.setText(mLiveCourse.getThumbsupCount() + "赞");
        commentCount.setText(mLiveCourse.getCommentCount() + "评论");
        //封面图
        if (!TextUtils.isEmpty(mLiveCourse.getCoverImageUrl())) {
            ImageGetter.getInstance().addTask(new ImageGetterEntity(mLiveCourse.getCoverImageUrl(), liveCover,
                    R.drawable.live_course_cover_default));
        }
        //list列表
        myAdapter = new MyAdapter();
        // initData also runs from refreshView, so each refresh installs a fresh adapter over the
        // same mResource field.
        mListView.setAdapter(myAdapter);

    }

    private void initEvent() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //相应列表展开事件
                //第一次进来获取网路数据// mListView无可视并且mResource无数据
                if (mListView.getVisibility() != VISIBLE && ListUtil.isEmpty(mResource)) {
                    // A fetch happens only when opening a card with no children loaded; reopening
                    // after a collapse reuses the cached list.
                    activity.getFindLiveSchedule(mLiveCourse.getId());
                }
                // Both toggles read the list's visibility before it changes, so this line must
                // stay above the next: a GONE list makes the line VISIBLE and the list VISIBLE,
                // while an open list makes the line INVISIBLE and the list GONE.
                mLineView.setVisibility(mListView.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
                mListView.setVisibility(mListView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }


    /**
     * 设置直播子节点
     */
    public void setLiveCourseChildResource(FindSchedule findSchedule) {
        // A null schedule leaves the current children and expansion state as they are and only
        // shows a toast.
        if (findSchedule == null) {
            ToastUtil.toast(activity, "暂无内容，请稍后重试");
        } else {
            if (!ListUtil.isEmpty(mResource)) {
                mResource.clear();
            }
            mResource = FindUtil.transferGeneralVideo(findSchedule);
            // refreshView re-runs initData, which resets the header texts and cover task and
            // installs a new adapter before the notify below.
            refreshView(mLiveCourse);//通过父项mLiveCourse更新视图
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the card: afterwards the list is hidden and empty, so the next tap triggers a new
     * fetch.
     */
    public void clearLiveCourseChildResource() {
        mResource.clear();
        mLineView.setVisibility(INVISIBLE);
        mListView.setVisibility(GONE);
    }


    public void refreshView(LiveCourse liveCourse) {
        mLiveCourse = liveCourse;
        initData();
    }


    //直播预告回看 listView适配器
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ListUtil.isEmpty(mResource) ? 0 : mResource.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtil.isEmpty(mResource) ? null : mResource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GeneralVideo mGeneralVideo = mResource.get(position);
            // convertView is ignored and a new child view is built on every call, so each row
            // reflects the current GeneralVideo.
            convertView = new LiveCourseChildItemView(activity, mGeneralVideo);
            return convertView;
        }
    }


}
