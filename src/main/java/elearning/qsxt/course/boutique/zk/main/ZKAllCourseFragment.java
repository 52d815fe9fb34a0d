/*
 * Lists the courses of the current class with cover, name and progress, and opens the course study
 * screen when a row is tapped. While its view exists the fragment is registered with
 * ListenerRegistry under a fixed key, and any event it receives reloads the courses from
 * CourseClassManager. The adapter is built over the fragment's own courses list, so a refresh
 * refills that list and notifies the adapter.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.qsxt.course.boutique.zk.ZKAllCourseStudyDetailActivity;
import elearning.qsxt.course.boutique.zk.ZKCourseStudyDetailActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.utils.misc.ListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 所有课程的fragment
 */
public class ZKAllCourseFragment extends BaseFragment implements ListenerRegistry.KeyedListener {
    /**
     * Shared with the adapter; it is refilled in place rather than replaced, so the adapter keeps
     * seeing the same list.
     */
    private List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();
    private ZKAllCourseFragment.CourseAdapter courseAdapter;
    /**
     * Read from the "StudyPlanId" argument, -1 when absent, and passed on to the detail screen.
     */
    private int studyPlanId;
    /**
     * Assigned by ZKAllCourseFragment_ViewBinding.
     */
    RecyclerView recyclerView;
    public static ZKAllCourseFragment newInstance(int planId) {
        Bundle args = new Bundle();
        args.putInt("StudyPlanId", planId);
        ZKAllCourseFragment fragment = new ZKAllCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131493237;
    }

    private void initRecyclerView() {
        studyPlanId = getArguments().getInt("StudyPlanId", -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new ZKAllCourseFragment.CourseAdapter(courses, getActivity());
        recyclerView.setAdapter(courseAdapter);
        recyclerView.addItemDecoration(new ColorDividerDecoration(DensityUtil.dp2px(0.5f),
                getResources().getColor(2131099874)));
    }

    /**
     * An empty result leaves the current rows untouched instead of clearing the list.
     */
    private void refreshCourses() {
        List<GetClassDetailResponse.Periods.Courses> result = CourseClassManager.getInstance().getCurrentCourses();
        if (result.isEmpty()) return;

        courses.clear();
        courses.addAll(result);
        courseAdapter.notifyDataSetChanged();
    }

    private static class CourseAdapter extends BaseQuickAdapter<
            GetClassDetailResponse.Periods.Courses,
            BaseViewHolder> {
        private Context context;

        public CourseAdapter(List<GetClassDetailResponse.Periods.Courses> data, Context context) {
            super(2131493641, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, GetClassDetailResponse.Periods.Courses course) {
            // A cover is loaded only for a non-empty URL, with a placeholder shown while it loads.
            if (!TextUtils.isEmpty(course.getCoverImg())) {
                DrawableTypeRequest requestBuilder = Glide.with(context).load(course.getCoverImg());
                requestBuilder.placeholder(2131231147);
                requestBuilder.into((ImageView) helper.getView(2131296814));
            }
            helper.setText(2131296832, course.getCourseName());
            // Progress appears as text with a percent sign, e.g. 40 becomes "40%" inside the
            // string resource, and the same value drives the progress bar.
            helper.setText(2131296841, context.getString(2131756755, course.getStudyProgress() + "%"));
            helper.setProgress(R.id.progress_bar, course.getStudyProgress());

        }
    }

    private void setItemClickListener() {
        // The tapped position indexes the shared courses list, which is the list the adapter
        // shows.
        courseAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(ZKCourseStudyDetailActivity.createIntent(getActivity(), ZKAllCourseStudyDetailActivity.class, courses.get(position).getCourseId(),studyPlanId)));
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops events from refreshing an adapter whose
        // view has been destroyed.
        ListenerRegistry.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order is registration, adapter setup, click listener, then the first load; both the
        // listener and the load need the adapter created in initRecyclerView.
        ListenerRegistry.getInstance().register(this);
        initRecyclerView();
        setItemClickListener();
        refreshCourses();
    }

    @Override
    public void onEvent(Object event) {
        // Any event triggers a reload; the payload itself is not read.
        refreshCourses();
    }

    @Override
    public String getKey() {
        return "ZKAllCourseFragment";
    }
}
