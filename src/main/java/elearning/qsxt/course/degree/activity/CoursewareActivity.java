/*
 * Shows the current course's courseware categories as a grid of icons and opens the analysis
 * screen for a tapped category. onCreate creates the error component, then initData turns the
 * current course's courseware resources into Draft items, and initEvent attaches an adapter over
 * that same list. Each Draft carries a display title, an icon drawable id and the raw Category
 * code. The code is used again on click to look up the resource. Course data comes from
 * AppState.getCurrentCourse(), which is read again at click time.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.degree.adapter.CourseIconAdapter;
import elearning.qsxt.course.outline.Draft;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoursewareActivity extends BasicActivity {

    /**
     * Maps a resource's Category parameter to the title shown under its icon. Resources whose
     * category is not a key here are left out of the grid. Two keys may map to the same title.
     */
    private static final HashMap<String, String> categoryNames = new HashMap<String, String>() {

        private static final long serialVersionUID = -1643449468434384723L;

        {
            put("jbxx", "基本信息");
            put("ssdg", "实施大纲");
            put("kcjs", "课程讲授");
            put("xtjj", "习题讲解");
            put("kcjj", "课程讲解");
            put("kcsj", "课程实践");
            put("spjj", "视频讲解");
            put("jxdg", "教学大纲");
            put("dzja", "电子教案");
            put("kcfd", "课程辅导");
            put("xxjd", "学习进度");
            put("zhcs", "综合测试");
            put("zct", "自测题");
            put("ksdg", "考试大纲");
            put("zxzd", "自学指导");
            put("xxjy", "学习建议");
            put("jsjj", "教师简介");
            put("xxzn", "学习指南");
            put("xxzd", "学习重点");
            put("cksm", "参考书目");
            put("skjh", "授课计划");
            put("kcdx", "课程导学");
            put("kqfd", "考前辅导");
            put("stk", "试题库");
            put("kcnr", "课程内容");
            put("jsjs", "教师简介");
            put("ktjs", "课程介绍");
            put("ckzl", "参考资料");
            put("mnst", "模拟试题");
            put("kcgy", "教学概要");
            put("alfx", "案例分析");
            put("resouse", "资源库");
            put("ebook", "电子教案");
            put("test", "练习题");
            put("kcxx_web", "课程信息");
            put("kcfd_video", "视频课件(辅导)");
            put("kcjs_video", "视频课件(全版)");
            put("kcjj_video", "视频课件(简版)");
            put("bjjx_web", "网页课件");
            put("kqcc", "考前冲刺");
            put("ztjj", "真题讲解");
        }
    };

    RelativeLayout mContainer;
    RecyclerView mRecyclerView;

    private ErrorMsgComponent errorComponent;

    /**
     * Filled once by initData and shared with the adapter built in initEvent, so initData has to
     * run first or the grid starts empty.
     */
    private final List<Draft> items = new ArrayList<>();

    @Override
    public String getLocalClassName() {
        return getString(2131756261);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContainer and mRecyclerView are used right after super.onCreate, so both must already
        // be bound when it returns.
        errorComponent = new ErrorMsgComponent(this, mContainer);
        initData();
        initEvent();
    }

    private void initData() {
        if (AppState.getCurrentCourse() != null && Course.hasCourseware(
            AppState.getCurrentCourse().resources)) {
            Resource2[] coursewareResources = AppState.getCurrentCourse()
                .getCoursewareResources();
            // The icon name comes from the resource's position in the full array, not from the
            // count of kept items. If the first resource's category is unknown and the second's is
            // known, the second still gets itb_icon_2.
            for (int i = 0; i < coursewareResources.length; i++) {
                String category = coursewareResources[i].getParam("Category");
                if (categoryNames.containsKey(category)) {
                    Draft draft = new Draft();
                    draft.setTitle(categoryNames.get(category));
                    draft.setSortOrder(getIconResId("itb_icon_" + (i + 1)));
                    // The Category code is kept as content so a click can find the same resource
                    // again through getResourceByCategory.
                    draft.setContent(category);
                    items.add(draft);
                }
            }
        }
        // There are two columns only when there are at least two items. A single item spans the
        // full width. With no items the grid has one column and the no-data message below is
        // shown.
        mRecyclerView.setLayoutManager(
            new GridLayoutManager(this, items.size() > 1 ? 2 : 1));
        if (ListUtil.isEmpty(items)) {
            errorComponent
                .handle(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA));
        }
    }

    private void initEvent() {
        BaseQuickAdapter<Draft, BaseViewHolder> adapter = new CourseIconAdapter(2131493118, items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no current course the analysis screen still opens, but the current analysis
                // in AppState is not updated.
                if (AppState.getCurrentCourse() != null) {
                    Resource2 resource = AppState.getCurrentCourse()
                        .getResourceByCategory(items.get(position).getContent());
                    // Copies the course's teachplanCourseId onto the resource before storing it as
                    // AppState's current analysis.
                    resource.teachplanCourseId = AppState.getCurrentCourse()
                        .teachplanCourseId;
                    AppState.setCurrentAnalysis(resource);
                }
                Intent intent = new Intent(CoursewareActivity.this,
                    CourseStudyAnalysisActivity.class);
                intent.putExtra("show_hang_up_remind_dialog", true);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns 0 when ResourceUtils.getDrawableId throws, and that 0 is then stored on the Draft as
     * its icon id.
     */
    private int getIconResId(String iconName) {
        int resId = 0;
        try {
            resId = ResourceUtils.getDrawableId(this, iconName);
        } catch (Exception e) {
        }
        return resId;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492914;
    }

    @Override
    protected String getTitleBarTitle() {
        return "课件学习";
    }
}
