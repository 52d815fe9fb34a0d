/*
 * Shows a list of course materials passed in through the fragment arguments and opens the tapped
 * one in MaterialOnlineActivity. onCreateView wires everything in a fixed order: the error
 * component, the trial flag, the adapter over the shared materials list, the click listener, and
 * then loadMaterials. loadMaterials copies the argument list into materials, reads courseType and
 * sets the tips banner. A tap pauses the media service if there is one and builds a DownloadItem
 * for the tapped entry, with a page name chosen by courseType. The fragment loads nothing over the
 * network; all its data comes from its arguments, which must be present.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.adapter.CourseMaterialAdapter;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

public class KnowlMaterialFrag extends BaseFragment {

    RecyclerView mRecyclerView;
    LinearLayout mTipsContainer;
    RelativeLayout mContainer;
    TextView mTips;

    private CourseMaterialAdapter adapter;
    /**
     * Read from "isTrail" with a default of true, so the tips banner stays hidden unless the
     * caller passes false explicitly.
     */
    private boolean trail;
    private ErrorMsgComponent errorComponent;
    /**
     * Set in loadMaterials from "courseType", or -1 when absent; it is read only later, by
     * getPageName when an item is clicked.
     */
    private int courseType;

    /**
     * The adapter is built over this same list, so filling it and calling notifyDataSetChanged is
     * how items reach the screen; click positions index into it.
     */
    private final List<CourseMaterialResponse> materials = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 2131493343;
    }

    private MediaService.AudioBinder getMediaService() {
        return ServiceManager.getService(StudyRecordManager.class).getMediaService();
    }

    private String getPageName() {
        // courseType 2 gives "PreparationVideoDetailPage"; every other value, including the -1
        // default, gives "PointMaterialPage".
        return courseType != 2 ? "PointMaterialPage" : "PreparationVideoDetailPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The next line uses mContainer, so the bound views must already be set when
        // super.onCreateView returns.
        errorComponent = new ErrorMsgComponent(getActivity(), mContainer);
        // Must run before loadMaterials, because updateTips reads trail.
        trail = getArguments().getBoolean("isTrail", true);
        initRecyclerView();
        setItemClickListener();
        loadMaterials();
        return rootView;
    }

    private void initRecyclerView() {
        adapter = new CourseMaterialAdapter(2131493344, materials);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void loadMaterials() {
        List<CourseMaterialResponse> temp = (List<CourseMaterialResponse>) getArguments().getSerializable("arrayList");
        courseType = getArguments().getInt("courseType", -1);
        // A missing or empty "arrayList" argument leaves materials empty, which leads to the
        // no-data view below.
        if (!ListUtil.isEmpty(temp)) {
            materials.addAll(temp);
        }
        updateTips();

        if (!ListUtil.isEmpty(materials)) {
            adapter.notifyDataSetChanged();
        } else {
            errorComponent.onNoData(getString(2131755688));
        }
    }

    private void updateTips() {
        boolean showTips = getArguments().getBoolean("showTips");
        // Example: showTips true and trail false shows the banner if the formatted text is not
        // empty; with trail left at its default true it stays hidden whatever showTips says.
        boolean isShowTips = showTips && !trail;
        String tipStr = getString(2131756091, getClassName());
        mTips.setText(tipStr);
        mTipsContainer.setVisibility(isShowTips && !TextUtils.isEmpty(tipStr) ? View.VISIBLE : View.GONE);
    }

    private String getClassName() {
        return LocalCacheUtils.getCourseDetailRequest().getClassName();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The service is looked up twice, and pause is called only when the lookup returns
                // a service.
                if (getMediaService() != null) {
                    getMediaService().pause();
                }
                openMaterial(materials.get(position));
            }
        });
    }

    private void openMaterial(CourseMaterialResponse it) {
        DownloadItem downloadItem = new DownloadItem(getPageName(), it);
        downloadItem.setCreateStudyRecord(true);
        downloadItem.setNeedDownload(true);
        String courseId = LocalCacheUtils.getCourseDetailRequest().getCourseId();
        Intent intent = MaterialOnlineActivity.createIntent(getActivity(), downloadItem, getArguments().getInt("knolwId"), courseId);
        // Started from the host activity, so the result with code 10004 goes to the activity's
        // onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, 10004);
    }
}
