/*
 * Shows the course's materials in a pull-to-refresh list fed by the shared CourseDetailManager.
 * onCreate registers the activity as a DoneCallback listener, configures the refresh layout, then
 * copies the manager's current materials into the presenter and binds them to a
 * CourseMaterialAdapter whose taps go to the presenter. A pull asks the manager to reload. onDone
 * then swaps in the course detail's materials and redraws the list, or shows an error view.
 * onDestroy removes the listener, so the registration lasts exactly as long as the activity.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.response.CourseDetailResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.denglish.presenter.DEnglishMaterialPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.adapter.CourseMaterialAdapter;
import elearning.qsxt.course.newword.view.NewWordListPresenter;
import elearning.qsxt.course.newword.view.NewWordListView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class DEnglishMaterialActivity extends MVPBaseActivity<NewWordListView, DEnglishMaterialPresenter> implements NewWordListView, DoneCallback {
    /**
     * Package-private so DEnglishMaterialActivity_ViewBinding can assign them; initView and
     * initData use them straight after super.onCreate, so they must be bound by then.
     */
    TwinklingRefreshLayout refreshLayout;
    RecyclerView    recyclerView;
    RelativeLayout container;
    private CourseMaterialAdapter           adapter;
    /**
     * Created lazily by initData or showError, so it stays null when materials were present and no
     * error has occurred.
     */
    private ErrorMsgComponent               errorView;

    @Override
    protected int getContentViewResId() {
        return 2131492921;
    }

    @Override
    protected void initPresenter() {
        presenter = new DEnglishMaterialPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loading data so that a reload the manager completes reaches onDone;
        // onDestroy must remove it again.
        CourseDetailManager.getInstance().addListener(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    protected String getTitleBarTitle() {
        return "全部资料";
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756252);
    }

    private void initData() {
        presenter.setMaterials(CourseDetailManager.getInstance().getMaterials());
        // An empty list still gets an adapter below, so a later onDone can fill it; the only extra
        // step is the no-data message.
        if (ListUtil.isEmpty(presenter.getMaterials())) {
            if (errorView == null) {
                errorView = new ErrorMsgComponent(this, container);
            }
            errorView.onNoData(getString(2131756583));
        }
        adapter = new CourseMaterialAdapter(2131493129, presenter.getMaterials());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.onItemClick(adapter, view, position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initView() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The materials read here are replaced again in onDone, which also ends the
                // refresh animation through refreshContent or showError.
                CourseDetailManager.getInstance().reload();
                presenter.setMaterials(CourseDetailManager.getInstance().getMaterials());
            }
        });
    }

    public void refreshContent() {
        // Stops the pull animation and clears any loading or error overlay before redrawing;
        // errorView is null when it was never needed.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshing();
        }
        if (errorView != null) {
            errorView.hideLoading();
            errorView.hideError();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the started screen returned no intent; only request 10004 with a
        // non-empty "ID" extra flushes the study record.
        if (data != null && requestCode == 10004) {
            String ID = data.getStringExtra("ID");
            if (!TextUtils.isEmpty(ID)) {
                ServiceManager.getService(StudyRecordManager.class).flushRecord();
            }
        }
    }

    @Override
    public void setPresenter(NewWordListPresenter presenter) {

    }

    @Override
    public void onDone() {
        CourseDetailResponse courseDetailResponse = CourseDetailManager.getInstance().getCourseDetail();
        // A null course detail counts as a failure and goes to showError with the no-data text.
        if (courseDetailResponse != null) {
            presenter.setMaterials(courseDetailResponse.getMaterials());
            refreshContent();
        } else {
            showError(2131756583);
        }
    }

    public void showError(int resourceId) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshing();
        }
        if (errorView != null) {
            errorView.hideLoading();
        }
        if (errorView == null) {
            errorView = new ErrorMsgComponent(this, container);
        }
        // isNetworkError picks between the network error view and the no-data message passed in as
        // a string resource.
        if (isNetworkError()) {
            errorView.onNetError();
        } else {
            errorView.onNoData(getString(resourceId));
        }

    }
}
