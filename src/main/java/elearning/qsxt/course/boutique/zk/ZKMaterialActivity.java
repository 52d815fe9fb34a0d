/*
 * Shows the class materials loaded from ElearningRemoteApi for the current user class, optionally
 * narrowed to one course, in a pull-to-refresh list with loading, empty and error states. onCreate
 * binds the views, builds the adapter over the shared materials list, shows loading and makes the
 * first request. Pull-to-refresh and tab selection repeat the same request with the current
 * courseId field. Each response arrives on the main thread, clears the loading and error views,
 * and then either replaces the list or reports the error. Course tabs are built once, and a tapped
 * row is opened from a callback given to the permission request.
 */
package elearning.qsxt.course.boutique.zk;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetClassMaterialRequest;
import elearning.bean.response.GetClassMaterialListResponse;
import elearning.disposable.R;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 备考资料: the materials of the courses in the current user class, the same list whose size the
 * exam kit shows. The tabs filter by course (the first tab shows all), and a tap opens the
 * material in MaterialOnlineActivity, downloading it first.
 */
public class ZKMaterialActivity extends BasicActivity {

    /**
     * These four views are bound in onCreate before initView, which relies on them; they are null
     * before that.
     */
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout container;
    MagicIndicator courseIndicator;

    /**
     * Shared with the adapter, which is built over this same list. It is changed in place and
     * followed by notifyDataSetChanged, never replaced, and showError relies on its emptiness.
     */
    private final List<GetClassMaterialListResponse.Material> materials = new ArrayList<>();
    /**
     * Built once, from the first response that carries a course filter.
     */
    private final List<CourseTab> courseTabs = new ArrayList<>();
    /**
     * Parallel to courseTabs: entry i is the course id for tab i, with null at index 0 for the
     * all-courses tab.
     */
    private final List<String> courseIds = new ArrayList<>();
    private ErrorMsgComponent errorMsgComponent;
    private MaterialAdapter adapter;
    /**
     * Null lists the materials of every course in the class.
     */
    private String courseId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_zk_material;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.zk_material_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        container = findViewById(R.id.container);
        courseIndicator = findViewById(R.id.zk_material_course_indicator);
        // initView must run first because it creates errorMsgComponent, which the next line uses.
        initView();
        errorMsgComponent.showLoading();
        loadMaterials();
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, container);
        // Load-more is off: a single request returns the whole list, and only pull-to-refresh
        // reloads it.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMaterials();
            }
        });
        adapter = new MaterialAdapter(materials);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes materials directly because the adapter's data is this same
                // list.
                openMaterial(materials.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadMaterials() {
        // Reads courseId at call time, so tab selection sets the field before calling here.
        GetClassMaterialRequest request = new GetClassMaterialRequest(
                CourseClassManager.getInstance().getCurrentUserClassId(), courseId);
        // The request runs on the scheduler SchedulerHelper selects from io, and results come back
        // on the main thread so the callbacks can touch views.
        ServiceManager.getService(ElearningRemoteApi.class).getClassMaterials(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Called on both paths, so the refresh spinner and the loading view stop
                    // whatever the outcome. The error view is hidden first so that showMaterials
                    // or showError decides what shows next.
                    finishLoading();
                    // A successful result with null data counts as an error; a blank message is
                    // then replaced by the generic api error text.
                    if (result.isOk() && result.getData() != null) {
                        showMaterials(result.getData());
                    } else {
                        showError(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
                    }
                }, throwable -> {
                    finishLoading();
                    showError(getString(R.string.api_error_tips));
                });
    }

    private void finishLoading() {
        refreshLayout.finishRefreshing();
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
    }

    private void showMaterials(GetClassMaterialListResponse response) {
        // Tabs are built only while courseTabs is empty, so later responses, including ones
        // narrowed to a single course, never rebuild or duplicate them.
        if (courseTabs.isEmpty() && !ListUtil.isEmpty(response.getFilter())) {
            setupCourseTabs(response.getFilter());
        }
        // The list is replaced rather than appended to. A null materials list leaves it empty,
        // which leads to the no-data view.
        materials.clear();
        if (response.getMaterials() != null) {
            materials.addAll(response.getMaterials());
        }
        adapter.notifyDataSetChanged();
        if (materials.isEmpty()) {
            errorMsgComponent.onNoData(getString(R.string.zk_material_empty));
        }
    }

    /**
     * A failed load keeps the rows already shown and only tells the user; an empty list shows the
     * full-page network or error view.
     */
    private void showError(String msg) {
        if (!materials.isEmpty()) {
            showToast(msg);
        } else if (isNetworkError()) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onApiError(msg);
        }
    }

    private void setupCourseTabs(List<GetClassMaterialListResponse.Filter> filters) {
        // Tab 0 is the all-courses entry, paired with a null id so that choosing it drops the
        // course filter. Example: filters for courses A and B give tabs 0 all, 1 A and 2 B, with
        // ids null, A's id and B's id.
        courseTabs.add(new CourseTab(0, getString(R.string.zk_material_all_courses)));
        courseIds.add(null);
        for (GetClassMaterialListResponse.Filter filter : filters) {
            // courseTabs.size() before the add equals the new tab's index, which keeps tab indexes
            // and courseIds positions aligned.
            courseTabs.add(new CourseTab(courseTabs.size(), filter.getCourseName()));
            courseIds.add(filter.getCourseId());
        }
        TabTitleAdapter tabAdapter = new TabTitleAdapter(courseTabs) {
            @Override
            public void onTabSelected(int index) {
                // The indicator is told of the selection directly; nothing else here calls its
                // page callbacks.
                courseIndicator.onPageSelected(index);
                courseIndicator.onPageScrolled(index, 0, 0);
                courseId = courseIds.get(index);
                // Clearing first keeps the previous course's rows off screen during the load. It
                // also means a failed load shows the full-page error view instead of a toast,
                // since showError checks whether the list is empty.
                materials.clear();
                adapter.notifyDataSetChanged();
                errorMsgComponent.showLoading();
                loadMaterials();
            }
        };
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(tabAdapter);
        courseIndicator.setNavigator(navigator);
        courseIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Downloading needs storage access, so it is asked for first. The viewer downloads the file to
     * the same path the download list uses.
     */
    private void openMaterial(final GetClassMaterialListResponse.Material material) {
        // The item is built inside the callback passed to requestPermissions, so nothing opens
        // until that callback runs.
        PermissionDialogs.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setPageName(getString(2131757045));
            downloadItem.setCreateStudyRecord(true);
            downloadItem.setNeedDownload(true);
            // The numeric material id becomes the item's text id.
            downloadItem.setId(String.valueOf(material.getId()));
            downloadItem.setName(material.getName());
            downloadItem.setUrl(material.getUrl());
            downloadItem.setFilePath(DownloadPathUtil.getFilePath(material, true));
            downloadItem.setSuffix(material.getSuffix());
            startActivity(MaterialOnlineActivity.createMaterialIntent(this, downloadItem));
        });
    }

    /**
     * One row per material: its name and, when known, its size.
     */
    static class MaterialAdapter extends BaseQuickAdapter<GetClassMaterialListResponse.Material, BaseViewHolder> {

        MaterialAdapter(List<GetClassMaterialListResponse.Material> data) {
            super(R.layout.item_zk_material, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetClassMaterialListResponse.Material item) {
            helper.setText(R.id.tv_title, item.getName());
            // A size of 0 or less leaves the size text empty instead of showing a zero size;
            // otherwise Formatter.formatFileSize chooses the unit for the context's locale.
            helper.setText(R.id.tv_size, item.getSize() > 0 ? Formatter.formatFileSize(mContext, item.getSize()) : "");
        }
    }
}
