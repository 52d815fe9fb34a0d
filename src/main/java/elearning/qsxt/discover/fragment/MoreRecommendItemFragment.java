/*
 * Shows a fixed list of recommended items passed in through the fragment arguments and opens the
 * matching screen when one is tapped. newInstance packs the list into the arguments, and
 * onCreateView binds the views, sizes the container, builds the list and then copies the argument
 * list into the recommends field that the adapter reads. A tap goes through an optional
 * ClickInterceptor, then openRecommend picks a destination from the item type. Self-support items
 * of type 11 are resolved through CampaignLauncher while a progress dialog is shown.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.RecommendResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.adapter.SearchShowAdapter;
import elearning.qsxt.adapter.TagRenderer;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreRecommendItemFragment extends BaseFragment {

  /**
   * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
   * onDestroyView; its height is overridden by adjustContainerHeight.
   */
  RelativeLayout container;

  RecyclerView recyclerView;

  /**
   * Handed to the adapter once in initRecyclerView and kept final, so loadRecommendData clears and
   * refills it in place rather than replacing it.
   */
  private final List<RecommendResponse.Recommend> recommends = new ArrayList<>();
  private SearchShowAdapter adapter;
  /**
   * Optional; when set and intercept() returns true, the tap is swallowed and openRecommend is not
   * called.
   */
  private ClickInterceptor interceptor;
  private Unbinder unbinder;
  /**
   * Captured in initRecyclerView and used as the Context for every Intent in openRecommend and for
   * the progress dialog in startReferCampaign.
   */
  private Activity activity;

  private ErrorMsgComponent errorMsgComponent;

  /**
   * Returning true stops the tapped item from being opened.
   */
  public interface ClickInterceptor {
    boolean intercept();
  }

  /**
   * The list must be Serializable at runtime, because it is cast to Serializable before being
   * stored under recommendData; a List implementation that is not Serializable fails the cast with
   * ClassCastException.
   */
  public static MoreRecommendItemFragment newInstance(List<RecommendResponse.Recommend> data) {
    Bundle args = new Bundle();
    args.putSerializable("recommendData",(Serializable) data);
    MoreRecommendItemFragment fragment = new MoreRecommendItemFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Checks the network first and only shows a toast when it is down. Otherwise the item type picks
   * the screen: an item of type 7 starts DetailPageActivity with resourceType 2 plus its own id
   * and type name, while type 3 does the same with resourceType 6. Any type not listed in the
   * switch is ignored.
   */
  private void openRecommend(int position) {
    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
      ToastUtil.toast(CApplication.getAppContext(), R.string.check_net);
      return;
    }
    // The adapter position indexes recommends directly, so the adapter rows must stay in the same
    // order as this list.
    RecommendResponse.Recommend item = recommends.get(position);
    Intent intent = new Intent();
    switch (item.getType()) {
      case 3: {
        intent.putExtra("resourceId", item.getId());
        intent.putExtra("resourceType", 6);
        intent.putExtra("resourceTypeName", item.getTypeName());
        intent.setClass(activity, DetailPageActivity.class);
        activity.startActivity(intent);
      }
      break;
      case 7: {
        intent.putExtra("resourceId", item.getId());
        intent.putExtra("resourceType", 2);
        intent.putExtra("resourceTypeName", item.getTypeName());
        intent.setClass(activity, DetailPageActivity.class);
        activity.startActivity(intent);
      }
      break;
      case 1:
        activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, item.getId()));
        break;
      case 11: {
        // Self-support courses reach their screen through the refer campaign code instead of the
        // course introduction page.
        if (item.isSelfSupport()) {
          startReferCampaign(item.getReferCampaign());
        } else {
          intent.putExtra("catalogId", item.getId());
          intent.setClass(activity, NetCourseIntroductionActivity.class);
          activity.startActivity(intent);
        }
        break;
      }
      case 8: {
        intent.putExtra("catalogId",item.getId());
        intent.setClass(activity,DiscoverMaterialActivity.class);
        activity.startActivity(intent);
      }
      break;
    }
  }

  /**
   * Sets the container to the full device height minus 45dp; on a 1920px-tall screen at density 3,
   * where 45dp is 135px, the height becomes 1785px.
   */
  private void adjustContainerHeight() {
    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
    layoutParams.height = DisplayUtil.getDeviceHeight(getContext()) - DensityUtil.dp2px(45);
    container.setLayoutParams(layoutParams);
  }

  private void initRecyclerView(){
    // activity must be captured here before any tap, because openRecommend and startReferCampaign
    // use it without a null check.
    activity = getActivity();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new SearchShowAdapter(recommends, new TagRenderer(null, getContext()));
    recyclerView.setAdapter(adapter);
    // Scrolls are not passed on to an enclosing nested-scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    // Half-dp gray divider drawn between rows.
    ColorDividerDecoration colorDividerDecoration = new ColorDividerDecoration(DensityUtil.dp2px(0.5f),getResources().getColor(R.color.gray_color_d5d5d5));
    recyclerView.addItemDecoration(colorDividerDecoration);
  }

  private void loadRecommendData(){
    // getArguments() must be non-null, so the fragment should be created through newInstance. A
    // null or empty list shows the no-data message instead, and existing items are replaced only
    // when the new list has entries.
    List<RecommendResponse.Recommend> recommends = (List<RecommendResponse.Recommend>) getArguments().getSerializable("recommendData");
    if (!ListUtil.isEmpty(recommends)) {
      this.recommends.clear();
      this.recommends.addAll(recommends);
      refreshAdapter();
    }else {
      errorMsgComponent.onNoData(getString(R.string.str_net_data_is_empty));
    }
  }

  private void setItemClickListener(){
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      if (interceptor == null || !interceptor.intercept()) {
        openRecommend(position);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters: views must be bound before the container is resized and wrapped by
    // ErrorMsgComponent, the adapter must exist before its click listener is set, and loading
    // comes last because it uses both the adapter and errorMsgComponent.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    adjustContainerHeight();
    errorMsgComponent = new ErrorMsgComponent(getContext(),this.container);
    initRecyclerView();
    setItemClickListener();
    loadRecommendData();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound view fields are null, so no view work may run past onDestroyView.
    unbinder.unbind();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_more_recommend_item_layout;
  }


  private void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  public void setInterceptor(ClickInterceptor interceptor) {
    this.interceptor = interceptor;
  }

  /**
   * The progress dialog stays up while CampaignLauncher resolves the code. On failure the error
   * text goes to dismissWithToast if the dialog is still showing; on success the dialog is
   * dismissed and the supplied intent is pointed at the given class and started.
   */
  private void startReferCampaign(String code) {
    final ProgressDialog progressDialog = CustomDialogUtils.showProgressDialog(activity);
    CampaignLauncher campaignLauncher = new CampaignLauncher(new CampaignLauncher.Navigator() {
      @Override
      public void showError(String error) {
        if (null != progressDialog && progressDialog.isShowing()) {
          progressDialog.dismissWithToast(error);
        }
      }

      @Override
      public void navigateTo(Intent intent, Class cls) {
        if (null != progressDialog && progressDialog.isShowing()) {
          progressDialog.dismissSafety();
        }
        intent.setClass(activity, cls);
        startActivity(intent);
      }
    });
    campaignLauncher.launchCampaign(code);
  }

}
