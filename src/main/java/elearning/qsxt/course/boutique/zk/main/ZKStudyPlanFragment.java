/*
 * Lists the courses of a bound study plan as horizontally scrolling cards, each card holding its
 * own list of knowledge points with progress and status. The plan comes from the fragment
 * arguments when the view is created, and later from ListenerRegistry events sent to this class's
 * simple name. Both paths refill the same courses list that CourseAdapter was given. The event
 * path also writes the plan back into the arguments, so a recreated view shows the latest data.
 * Tapping a knowledge point opens its detail screen with the course id, the study plan id and the
 * knowledge id.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.zk.LearnPlanDetail;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.ZKCourseStudyDetailActivity;
import elearning.qsxt.course.boutique.zk.ZKKnowlStudyDetailActivity;
import elearning.qsxt.discover.component.resourceblock.CenterSnapHelper;
import elearning.qsxt.discover.component.resourceblock.ScrollResourceBlockItemView;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZKStudyPlanFragment extends BaseFragment implements ListenerRegistry.KeyedListener {

  RecyclerView recyclerView;
  TextView description;
  /**
   * Read from the arguments, or -1 when absent, and handed to CourseAdapter for the detail screen.
   */
  private int studyPlanId;

  @Override protected int getLayoutId() {
    return R.layout.fragment_zk_study_plan;
  }

  private CourseAdapter courseAdapter;
  /**
   * The adapter holds this same list, so it is changed in place and followed by
   * notifyDataSetChanged rather than replaced.
   */
  private List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();

  public static ZKStudyPlanFragment newInstance(LearnPlanDetail planDetail, int studyPlanId) {
    Bundle args = new Bundle();
    args.putSerializable("planDetail", planDetail);
    args.putInt("StudyPlanId", studyPlanId);
    ZKStudyPlanFragment fragment = new ZKStudyPlanFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setupRecyclerView() {
    studyPlanId= getArguments().getInt("StudyPlanId", -1);
    courseAdapter = new CourseAdapter(R.layout.item_course, courses, getActivity(),studyPlanId);
    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          recyclerView.requestLayout();
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(courseAdapter);
    // Skipped when the list already has a fling listener, so only one snap helper drives the
    // centring.
    if (recyclerView.getOnFlingListener() == null) {
      new CenterSnapHelper().attachToRecyclerView(recyclerView);
    }

  }

  private void loadPlanDetail() {
    LearnPlanDetail planDetail = (LearnPlanDetail) getArguments().getSerializable("planDetail");
    courses.clear();
    // With no plan or no courses the list is emptied, but the description text is left as it was.
    if (planDetail != null && !ListUtil.isEmpty(planDetail.getCourses())) {
      courses.addAll(planDetail.getCourses());
      description.setText(
          getString(R.string.zk_course_process,planDetail.getFinishedCount(),planDetail.getTotalCount()));
    }
    courseAdapter.notifyDataSetChanged();
    if (courses.isEmpty()) {
      showEmptyState();
    }
  }

  private void showEmptyState() {
    // Intentionally left empty.
  }

  @Override public void onDestroyView() {
    ListenerRegistry.getInstance().unregister(this);
    super.onDestroyView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ListenerRegistry.getInstance().register(this);
    setupRecyclerView();
    loadPlanDetail();
  }

  @Override public void onEvent(Object data) {
    // Cleared before the type check, so a null or non-plan event empties the list.
    courses.clear();

    if (data instanceof LearnPlanDetail) {
      LearnPlanDetail planDetail = (LearnPlanDetail) data;

      if (!ListUtil.isEmpty(planDetail.getCourses())) {
        courses.addAll(planDetail.getCourses());
        description.setText(
            getString(R.string.zk_course_process, planDetail.getFinishedCount(), planDetail.getTotalCount()));
      }
    }
    courseAdapter.notifyDataSetChanged();
    if (courses.isEmpty()) {
      showEmptyState();
    }
    // Stored back so that loadPlanDetail on a recreated view starts from this event's plan, or
    // from null.
    getArguments().putSerializable("planDetail", (Serializable) data);
  }

  /**
   * Binds one course per card; the card width and margins depend on how many courses there are.
   */
  public static class CourseAdapter
      extends BaseQuickAdapter<GetClassDetailResponse.Periods.Courses, BaseViewHolder> {

    private Context context;
    private int studyPlanId;
    public CourseAdapter(int layoutResId,
        List<GetClassDetailResponse.Periods.Courses> data, Context context,int studyPlanId) {
      super(layoutResId, data);
      this.context=context;
      this.studyPlanId=studyPlanId;
    }

    /**
     * Field initialisers run during construction and scale by device width. On a 1080-pixel-wide
     * screen, 325 gives 936, 16 gives 46 and 8 gives 23, with the cast dropping the fractions.
     */
    private int itemWidth = dpToPx(325);
    private int edgePadding = dpToPx(16);
    private int itemSpacing = dpToPx(8);

    // Scales a value given for a 375-wide design to the device width.
    private int dpToPx(float dpValue) {
      return (int) (DisplayUtil.getDeviceWidth(CApplication.getAppContext()) * (dpValue / 375f));
    }

    @Override protected void convert(BaseViewHolder helper,
        final GetClassDetailResponse.Periods.Courses item) {
      ScrollResourceBlockItemView blockItemView =
          (ScrollResourceBlockItemView) helper.getView(R.id.scroll_resource_block_item_view);
      blockItemView.setItemDecoration(
          new ColorDividerDecoration(DensityUtil.dp2px(16), DensityUtil.dp2px(0.5f),
              ResourceUtils.getColor(R.color.colorDivider)));
      // A fresh KnowledgeAdapter is built on each bind from the course's own knowledge list, and
      // clicks index back into that list by position.
      BaseQuickAdapter adapter = new KnowledgeAdapter(item.getKnowledges(), item.getCourseName());
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
          CourseKnowledgeResponse response=item.getKnowledges().get(i);
          openKnowledgeDetail(response,item.getCourseId());

        }
      });
      blockItemView.setAdapter(adapter);
      // Width defaults to full; the cards are sized further only when the params carry margins.
      final ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
      if (params != null) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      if (params instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        // A lone course fills the width with edge padding on both sides and returns before the
        // per-position margins are set.
        if (mData.size() == 1) {
          layoutParams.leftMargin = layoutParams.rightMargin = edgePadding;
          return;
        } else {
          params.width = this.itemWidth;
        }

        // With several courses each card gets the fixed width. For example, three courses get
        // left/right margins of 16/0, 8/0 and 8/16 in design units, so the outer cards keep the
        // edge padding and the inner gaps are 8.
        if (helper.getAdapterPosition() == 0) {
          layoutParams.leftMargin = edgePadding;
          layoutParams.rightMargin = 0;
        } else if (helper.getAdapterPosition() == getItemCount() - 1) {
          layoutParams.leftMargin = itemSpacing;
          layoutParams.rightMargin = edgePadding;
        } else {
          layoutParams.leftMargin = itemSpacing;
          layoutParams.rightMargin = 0;
        }
      }
    }



    /**
     * Starts the detail screen from the adapter's context and passes the course id, the plan id
     * and the knowledge id.
     */
    private void openKnowledgeDetail(CourseKnowledgeResponse knowledge,String courseId){
      Intent intent = ZKCourseStudyDetailActivity.createIntent(context,
          ZKKnowlStudyDetailActivity.class, courseId, studyPlanId);
      intent.putExtra("knolwId", knowledge.getId());
      context.startActivity(intent);
    }
  }

  public static class KnowledgeAdapter
      extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {

    private String courseName;

    public KnowledgeAdapter(List<CourseKnowledgeResponse> data, String courseName) {
      super(R.layout.lay_knowledge_detail, data);
      this.courseName = courseName;
    }

    @Override protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
      Context context = CApplication.getAppContext();
      // The course name is visible only on the first knowledge row of a card.
      helper.setGone(R.id.tv_course_name, helper.getAdapterPosition() == 0);
      helper.setText(R.id.tv_course_name, courseName);
      helper.setText(R.id.tv_knowledge_name, item.getName());
      helper.setText(R.id.tv_course_duration,
          context.getString(R.string.course_estimated_learn_duration,
              formatDuration(item.getDuration())));
      helper.setText(R.id.tv_question_num,
          context.getString(R.string.chapter_test_question_count, item.getQuestionCount()));
      helper.setText(R.id.tv_learn_progress,
          context.getString(R.string.course_learn_progress, item.getLearningProgress()));
      // Progress of 100 reads as finished, 0 as not started, and anything else, such as 45, as
      // studying.
      if (item.getLearningProgress() == 100) {
        helper.setText(R.id.tv_status_label, R.string.status_finished);
      } else if (item.getLearningProgress() == 0) {
        helper.setText(R.id.tv_status_label, R.string.status_to_start);
      } else {
        helper.setText(R.id.tv_status_label, R.string.status_studying);
      }
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 125 gives 2 minutes 5 seconds,
     * while 3725 gives 1 hour 2 minutes, because the seconds are dropped once hours are non-zero.
     */
    public String formatDuration(long second) {
      int s = (int) (second % 60);
      long minutes = second / 60;
      int m = (int) (minutes % 60);
      int h = (int) (minutes / 60);
      String hms;
      if (h == 0) {
        hms = m + "分钟" + s + "秒";
      } else {
        hms = h + "小时" + m + "分钟";
      }

      return hms;
    }
  }

  @Override public String getKey() {
    // Key the parent fragment uses when forwarding plan updates.
    return ZKStudyPlanFragment.class.getSimpleName();
  }
}
