/*
 * Shows the course materials passed in through the fragment's arguments as a vertical list and
 * opens a tapped item in MaterialOnlineActivity. onCreateView reads the list, builds the adapter
 * over it and then attaches the click handler, in that order, because the adapter needs the list
 * and the handler needs the adapter. While the network check reports an error, a tap only shows a
 * toast.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.adapter.CourseMaterialAdapter;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.download.DownloadItem;

import java.util.List;

/**
 * 课件资料
 */
public class DEnglishMaterialFrag extends BaseFragment {

    RecyclerView recyclerView;
    private CourseMaterialAdapter adapter;
    /**
     * List read from the "knowMaterial" argument. The adapter and the click handler both index
     * into this same list, so a row position maps straight to an element.
     */
    private List<CourseMaterialResponse> materials;

    @Override
    protected int getLayoutId() {
        return 2131493119;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadArguments();
        initRecycler();
        setItemClickListener();
        return view;
    }

    private void initRecycler() {
        adapter = new CourseMaterialAdapter(2131493129, materials);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.notifyDataSetChanged();
    }

    private void loadArguments() {
        // The caller must put a serializable list under "knowMaterial". The cast is unchecked, so
        // a wrong element type fails only when an item is used.
        materials = (List<CourseMaterialResponse>) getArguments().getSerializable("knowMaterial");
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NetReceiver.isNetworkError(getActivity())) {
                    ToastUtil.toast(getActivity(), getResources().getString(2131756582));
                } else {
                    // The position comes from the adapter that was built over this same list, so
                    // the lookup matches the tapped row; null entries open nothing.
                    CourseMaterialResponse material = materials.get(position);
                    if (material != null) {
                        DownloadItem downloadItem = new DownloadItem("学位英语-讲义详情页", material);
                        downloadItem.setNeedDownload(true);
                        Intent intent = MaterialOnlineActivity.createMaterialIntent(getActivity(), downloadItem);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }
}
