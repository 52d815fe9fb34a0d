/*
 * Shows a swipeable list of collected items passed in as fragment arguments, and lets the user
 * open an item or cancel its collection. newInstance stores the list in a Bundle, and
 * onViewCreated binds views and then runs initViews and bindListeners in that order. initViews
 * reads the list and hands it to the adapter. Pull-to-refresh and cancellation notices go to the
 * host through CollectionListener, and refreshData only redraws the adapter and shows the empty
 * state. Each action first checks the network, and feedback callbacks skip view work once the view
 * is destroyed.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.common.slidemenu.MenuHelper;
import elearning.qsxt.common.slidemenu.MenuItemClickListener;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.adapter.MyCollectionsAdapter;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends BaseFragment {

    /**
     * Built in initViews over items; bindListeners uses it, so initViews must run first.
     */
    MyCollectionsAdapter adapter;
    @BindView(R.id.my_collections_list)
    RecyclerView recyclerView;

    /**
     * Read from arguments in loadArguments; click positions index straight into it, so it must
     * stay in step with what the adapter shows.
     */
    List<BehaviorRelatedItem> items;

    /**
     * Host callback, set in onAttach only when the Context implements CollectionListener, and
     * cleared in onDetach.
     */
    CollectionListener listener;
    /**
     * Set on bind; refreshData treats a non-null value as proof that the views were bound.
     */
    Unbinder unbinder;

    @BindView(R.id.empty_container)
    RelativeLayout emptyContainer;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Renders the no-data or network-error state inside emptyContainer.
     */
    ErrorMsgComponent errorMsg;
    /**
     * Kept for the progress dialog and the intent target in showFeedback.
     */
    private Activity activity;

    /**
     * The cast needs a List that is Serializable, such as ArrayList; any other list throws
     * ClassCastException here.
     */
    public static MyCollectionFragment newInstance(List<BehaviorRelatedItem> data2) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("myCollectionData", (Serializable) data2);
        MyCollectionFragment fragment = new MyCollectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collection;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses recyclerView, emptyContainer and
        // refreshLayout.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        bindListeners();
    }

    /**
     * 初始化视图相关
     */
    private void initViews() {
        activity = getActivity();
        // Must run before the adapter is built, so the adapter gets the list rather than null.
        loadArguments();
        errorMsg = new ErrorMsgComponent(getContext(), emptyContainer);
        adapter = new MyCollectionsAdapter(getContext(), R.layout.discover_item_view, R.layout.my_collections_item_menu, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Adds swipe-to-reveal menu handling; every row can swipe, because the condition always
        // returns true.
        new MenuHelper(recyclerView, new MenuHelper.SwipeCondition() {
            @Override
            public boolean isSwipeable(int adapterPosition) {
                return true;
            }
        });
    }

    /**
     * 获取参数
     */
    private void loadArguments() {
        items = (List<BehaviorRelatedItem>) getArguments().getSerializable("myCollectionData");
    }

    /**
     * 绑定事件处理器
     */
    private void bindListeners() {
        // Tapping the revealed cancel view cancels the collection at that row's position.
        adapter.addClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                cancelCollection(position);
            }
        }, R.id.cancel);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickThrottle drops rapid repeat taps on the same view id; its records are
                // cleared in onStop.
                if (ClickThrottle.allowByViewId(view)) {
                    openDetail(position);
                }
            }
        });

        // Load-more is off, so pull-down refresh is the only gesture.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Offline with content: keep the list and toast. Offline and empty: show the error
                // state. Either way the spinner stops here, because no refresh is requested.
                if (NetReceiver.isNetworkError(getContext())) {
                    if (!ListUtil.isEmpty(items)) {
                        ToastUtil.toast(getContext(), getString(R.string.result_network_error));
                    } else {
                        showEmpty();
                    }
                    refreshLayout.finishRefreshing();
                } else {
                    // Online: the host reloads, and the spinner keeps running until refreshData or
                    // showEmpty calls finishRefreshing.
                    listener.onRefreshRequested();
                }
            }
        });

    }

    protected void showEmpty() {
        refreshLayout.finishRefreshing();
        // Clears the previous state before showing the one that matches current connectivity.
        errorMsg.hideError();
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            errorMsg.onNetError();
        } else {
            errorMsg.onNoData(getString(R.string.result_no_data));
        }
    }

    protected void cancelCollection(int position) {
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(), CApplication.getAppContext().getString(R.string.net_fail));
        } else {
            // Held as final, so the callback reports this same item even if the list shifts before
            // the response arrives.
            final BehaviorRelatedItem item = items.get(position);
            FeedbackRequest request = buildFeedbackRequest(item);
            BehaviorRelatedManager.getInstance().submitFeedback(request, new BehaviorRelatedManager.BehaviorCallback() {
                @Override
                public void onSuccess() {
                    // The isViewDestroyed check keeps toasts and view updates from running after
                    // onDestroyView; listener is null once detached.
                    if (listener != null && !isViewDestroyed) {
                        listener.onCollectionCancelled(item);
                        ToastUtil.toast(CApplication.getAppContext(), "取消收藏成功!");
                        // Redraws the list, and shows the empty state if no items remain.
                        refreshData();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (!isViewDestroyed) {
                        ToastUtil.toast(CApplication.getAppContext(), "取消收藏失败!" + msg);
                    }
                }
            });
        }
    }

    /**
     * The request carries the item's content type and one content entry built from its id.
     */
    public FeedbackRequest buildFeedbackRequest(BehaviorRelatedItem item) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(item.getType());
        request.setContentList(buildContentItems(item));
        return request;
    }

    /**
     * 获取请求中的内容项列表，包括 id 及动作
     *
     * @param item 收藏项
     * @return 反馈内容项列表
     */
    private ArrayList<FeedbackRequest.ContentItem> buildContentItems(BehaviorRelatedItem item) {
        ArrayList<FeedbackRequest.ContentItem> contentItems = new ArrayList<>();
        FeedbackRequest.ContentItem ai = new FeedbackRequest.ContentItem();
        ai.setId(item.getId());
        ai.setAction(3);
        contentItems.add(ai);
        return contentItems;
    }

    /**
     * 点击到某个发现项，打开对应的view
     *
     * @param position 发现项位置
     */
    public void openDetail(int position) {
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(), R.string.net_fail);
        } else {
            BehaviorRelatedItem item = items.get(position);
            Intent intent = new Intent(getContext(), DetailPageActivity.class);
            DetailResource dr;
            // Item type picks the DetailResource type: 11→2, 12→6, 13→3, 14→8. Any other type
            // opens nothing.
            switch (item.getType()) {
                case 11:
                    dr = toDiscoverResource(item, 2);
                    break;
                case 12:
                    dr = toDiscoverResource(item, 6);
                    break;
                case 13:
                    dr = toDiscoverResource(item, 3);
                    break;
                case 14:
                    // Self-supported type-14 items go through the campaign flow instead of the
                    // detail page.
                    if (item.isSelfSupport()) {
                        showFeedback(item.getReferCampaign());

                        return;
                    }
                    dr = toDiscoverResource(item, 8);
                    // Only type-14 detail pages get the flag that hides the recommendation
                    // section.
                    intent.putExtra("hideRecommendFragment",true);
                    break;
                default:
                    return;
            }

            intent.putExtra("detailResource", dr);
            // Started from the host activity with request code 1, so the result goes to the
            // activity, not this fragment.
            getActivity().startActivityForResult(intent,1);
        }
    }

    /**
     * Copies the item's fields one for one; only the type is replaced, by the mapped value.
     */
    private DetailResource toDiscoverResource(BehaviorRelatedItem bri, int type) {
        DetailResource dr = new DetailResource();
        dr.setCoverImg(bri.getCoverImg());
        dr.setCreatedTime(bri.getCreatedTime());
        dr.setDescription(bri.getDescription());
        dr.setId(bri.getId());
        dr.setName(bri.getName());
        dr.setTags(bri.getTags());
        dr.setType(type);
        dr.setTypeName(bri.getTypeName());
        dr.setReferCampaign(bri.getReferCampaign());
        dr.setUrl(bri.getUrl());
        dr.setSelfSupport(bri.isSelfSupport());
        dr.setCourseId(bri.getCourseId());
        dr.setCourseName(bri.getCourseName());
        return dr;
    }

    public void showFeedback(String referCampaign) {
        // The callbacks below update this dialog: failure text on error, success just before
        // navigating.
        ProgressDialog2 dialog = DialogHelper.showProgressDialog(activity, "请稍后");

        new CampaignLauncher(new CampaignLauncher.Navigator() {

            @Override
            public void showError(String string) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.showFailure(string);
                }
            }

            @Override
            public void navigateTo(Intent intent, Class activityClass) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.showSuccess();
                }
                // The launcher fills the intent; the target class is set here against the stored
                // activity.
                intent.setClass(activity, activityClass);
                MyCollectionFragment.this.startActivity(intent);
            }
        }).launchCampaign(referCampaign);
    }

    /**
     * 刷新自身
     */
    public void refreshData() {
        // unbinder is null until onViewCreated, so a call from setUserVisibleHint before the view
        // exists does nothing.
        if (unbinder != null) {
            refreshLayout.finishRefreshing();
            errorMsg.hideError();
            adapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(items)) {
                showEmpty();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets throttling so taps work again when the user comes back.
        ClickThrottle.clearRecords();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Marks the view gone, so pending feedback callbacks and visibility changes skip view
        // work.
        isViewDestroyed = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener stays null if the host doesn't implement the interface.
        if (context instanceof CollectionListener) {
            listener = (CollectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * 收藏监听器
     */
    public interface CollectionListener {

        /**
         * 用户取消收藏行为后的通知
         *
         * @param item 取消收藏项
         */
        void onCollectionCancelled(BehaviorRelatedItem item);

        /**
         * 通知父容器(如Activity)更新收藏列表
         */
        void onRefreshRequested();
    }

    /**
     * 变为可见时，重新刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, re-renders from the current items to pick up changes made while
        // hidden.
        if (isVisibleToUser && !isViewDestroyed) {
            refreshData();
        }
    }
}
