/*
 * Displays one list of recommendations and opens the one the user taps. newInstance puts the list
 * into the arguments. onCreateView binds views, builds the RecyclerView adapter over this
 * fragment's own items list, installs the click listener, then copies the arguments into that
 * list. A click that the interceptor does not block is turned into a DetailResource with a
 * remapped type and opened in DetailPageActivity. Self-supported type 11 items are instead
 * launched as a campaign through CampaignLauncher behind a progress dialog.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.adapter.RecommendAdapter;
import elearning.qsxt.discover.model.BehaviorRepository;
import elearning.qsxt.discover.model.DetailResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendItemFragment extends BaseFragment {

    private Activity activity;

    @BindView(R.id.recommend_list)
    RecyclerView recyclerView;
    RecommendAdapter adapter;
    /**
     * The adapter is built over this instance, so loadArguments refills it in place rather than
     * assigning a new list.
     */
    private List<RecommendResponse.Recommend> items = new ArrayList<>();
    Unbinder unbinder;
    private ItemClickInterceptor clickInterceptor;

    public static RecommendItemFragment newInstance(List<RecommendResponse.Recommend> data) {
        Bundle args = new Bundle();
        // A null list passes the cast unchanged. A list type that is not Serializable throws
        // ClassCastException here.
        args.putSerializable("recommendData", (Serializable) data);
        RecommendItemFragment fragment = new RecommendItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: recyclerView must be bound before initRecyclerView, the adapter must
        // exist before initListeners, and data is loaded last into the attached adapter.
        unbinder = ButterKnife.bind(this, v);
        initRecyclerView();
        initListeners();
        loadArguments();
        return v;
    }

    private void initRecyclerView() {
        activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling, so it moves with its enclosing scroll
        // container.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click goes through when no interceptor is set, or when the interceptor reports
                // it is not blocked.
                if (clickInterceptor == null || !clickInterceptor.isBlocked()) {
                    RecommendItemFragment.this.onItemClick(position);
                }
            }
        });
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        List<RecommendResponse.Recommend> recommendData = (List<RecommendResponse.Recommend>) arguments.getSerializable("recommendData");
        // A null or empty list leaves items empty and skips the refresh.
        if (!ListUtil.isEmpty(recommendData)) {
            items.clear();
            items.addAll(recommendData);
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_item;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onItemClick(int position) {
        // With no network, only a toast is shown and nothing is opened.
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(), R.string.net_fail);
            return;
        }
        RecommendResponse.Recommend item = items.get(position);
        Intent intent = new Intent();
        DetailResource resource;
        // The item type is mapped to a detail type: 1 becomes 3, 3 becomes 6, 7 becomes 2, and 11
        // that is not self-supported becomes 8. Any other type returns without doing anything.
        switch (item.getType()) {
            case 1:
                resource = toResource(item, 3);
                break;
            case 3:  resource = toResource(item, 6);  break;
            case 11:    //自营资源直接进入活动页
                if (item.isSelfSupport()) {
                    handleUrl(item.getReferCampaign());
                    // The self-supported branch records a history entry and returns before any
                    // DetailPageActivity intent is started.
                    BehaviorRepository.getInstance().uploadHistory(item.getId(), 14);
                    return;
                } else {
                    resource = toResource(item, 8);
                    // Only this branch adds the hideRecommendFragment flag to the detail page's
                    // intent.
                    intent.putExtra("hideRecommendFragment", true);
                    break;
                }
            case 7:
                resource = toResource(item, 2);
                break;

            default: return;
        }
        intent.putExtra("detailResource", resource);
        intent.setClass(activity, DetailPageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Copies the displayed fields, but the item's own type is replaced by the mapped type
     * argument.
     */
    private DetailResource toResource(RecommendResponse.Recommend item,int type) {
        DetailResource resource = new DetailResource();
        resource.setCoverImg(item.getCoverImg());
        resource.setCreatedTime(item.getCreatedTime());
        resource.setDescription(item.getDescription());
        resource.setId(item.getId());
        resource.setName(item.getName());
        resource.setTags(item.getTags());
        resource.setType(type);
        resource.setTypeName(item.getTypeName());
        resource.setReferCampaign(item.getReferCampaign());
        resource.setUrl(item.getUrl());
        resource.setSelfSupport(item.isSelfSupport());
        resource.setCourseId(item.getCourseId());
        resource.setCourseName(item.getCourseName());
        return resource;
    }

    public void handleUrl(String url) {
        final ProgressDialog2 dialog = DialogHelper.showProgressDialog(activity, "请稍后");
        // Both callbacks update the dialog only while it is still showing. An error marks it
        // failed, and navigation marks it succeeded before starting the target activity from this
        // fragment.
        CampaignLauncher presenter = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.showFailure(msg);
                }
            }

            @Override
            public void navigateTo(Intent intent, Class cls) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.showSuccess();
                }
                // The launcher supplies only the target class, and the class is set against this
                // fragment's activity here.
                intent.setClass(RecommendItemFragment.this.activity, cls);
                RecommendItemFragment.this.startActivity(intent);
            }
        });
        // Called after the callbacks are in place, so any result reaches the dialog.
        presenter.launchCampaign(url);
    }

    public void setClickInterceptor(ItemClickInterceptor interceptor) {
        this.clickInterceptor = interceptor;
    }

    public interface ItemClickInterceptor {
         /**
          * Returning true suppresses the item's click.
          */
         boolean isBlocked();
    }
}
