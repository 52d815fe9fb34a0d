/*
 * Shows one course category's child nodes as an expandable tree and opens the matching screen when
 * a leaf is tapped. newInstance packs the arguments into a Bundle. onViewCreated unpacks them,
 * builds the adapter, wires clicks, fills the tree and registers a one-shot layout listener. When
 * the category has no children, refreshTree sets showEmpty, and the layout listener then centers
 * the empty message once the frame is measured. Leaf taps go by type to video playback, a quiz
 * detail page or a material viewer, each after network checks. A successful return from playback
 * re-locates the learning progress.
 */
package elearning.qsxt.course.boutique.netcourse.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;

import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.adapter.CourseTreeAdapter;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

/**
 * @des : Course ByCategory
 */
public class NetCourseCategoryFragment extends TrackedFragment {
  /**
   * Root node from the arguments; its children are the rows shown.
   */
  private TreeNode2<NetworkCourseResTree> category;
  private CourseTreeAdapter treeAdapter;
  /**
   * The adapter receives this list, and refreshTree changes it in place, so the reference must
   * stay the same.
   */
  private final List<TreeNode2<NetworkCourseResTree>> treeNodes = new ArrayList<>();
  private Context context;
  private String courseId;
  /**
   * The page position in the pager; it picks the level whose first video is located on load.
   */
  private int videoCategoryIndex;
  private String primaryCategory;
  private String secondCategory;
  private int studyRecordContentType;
  /**
   * Set by refreshTree before the layout listener runs, and read only inside that listener.
   */
  private boolean showEmpty;
  private ErrorMsgComponent errorComponent;
  /**
   * This field and courseFrame and recyclerView are filled by the view binding and set back to
   * null on unbind.
   */
  RelativeLayout emptyContainer;
  RelativeLayout courseFrame;
  /**
   * Created once and reused, so the same instance can be removed later.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  RecyclerView recyclerView;
  private int pageType;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_course_category;
  }

  /**
   * Keys must match those written in newInstance. With no arguments set this throws, so the
   * fragment must come from newInstance. A missing page_type reads as 1, and a missing record type
   * reads as 0.
   */
  private void loadArguments() {
    category = (TreeNode2<NetworkCourseResTree>) getArguments().getSerializable("categoryData");
    courseId = getArguments().getString("courseId");
    videoCategoryIndex = getArguments().getInt("videoCategoryIndex", 0);
    primaryCategory = getArguments().getString("primaryCategory");
    secondCategory = getArguments().getString("secondCategory");
    studyRecordContentType = getArguments().getInt("studyRecordContentType", 0);
    pageType = getArguments().getInt("page_type", 1);
  }

  /**
   * Arguments load first because the adapter needs courseId.
   */
  private void initAdapter() {
    loadArguments();
    treeAdapter = new CourseTreeAdapter(treeNodes, courseId);
  }

  /**
   * With no children, treeNodes is left as it was and only the empty flag is set. Otherwise the
   * list is replaced and progress is located with isFromLoad true, so the first video of the level
   * can be chosen.
   */
  private void refreshTree() {
    if (ListUtil.isEmpty(category.getChildren())) {
      showEmpty = true;
      return;
    }
    treeNodes.clear();
    treeNodes.addAll(category.getChildren());
    treeAdapter.notifyDataSetChanged();
    refreshLearnProgress(true);
  }

  private void initRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // Folder nodes only expand or collapse; every other node goes to onNodeClicked.
    treeAdapter.setOnTreeClickedListener(
        new OnTreeClickListener<NetworkCourseResTree>() {
          @Override
          public void onTreeClicked(View view, TreeNode2<NetworkCourseResTree> node) {
            if (node.getData().isFolder()) {
              treeAdapter.toggleExpand(view, node);
            } else {
              onNodeClicked(node);
            }
          }
        });
    recyclerView.setAdapter(treeAdapter);
  }

  /**
   * The listener removes itself on its first callback, so each registration runs it at most once.
   */
  private void registerLayoutListener() {
    if (layoutListener == null) {
      layoutListener =
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              if (isViewDestroyed) {
                return;
              }

              if (courseFrame == null) {
                return;
              }
              // It is removed before the margin change below, because setLayoutParams triggers
              // another layout pass that would call it again.
              courseFrame.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
              if (showEmpty) {
                //提示文字在屏幕显示中央
                int[] location = new int[2];
                courseFrame.getLocationInWindow(location);
                int viewY = location[1];
                // For example, a frame 1600 high with its top at y 200 and a navigation bar of 100
                // gives (1600 - 200 - 100) / 2 = 650 as the top margin.
                int centerY =
                    (courseFrame.getHeight() - viewY - Utiles.getNavigationBarHeight(getContext()))
                        / 2;

                RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) emptyContainer.getLayoutParams();
                layoutParams.topMargin = centerY;
                emptyContainer.setLayoutParams(layoutParams);

                errorComponent.onNoData(context.getString(R.string.toast_course_no_data));
              }
            }
          };
    }

    courseFrame.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 43 is the request code that startVideoPlay uses. Passing false only moves to the
    // last-watched video and never falls back to the first one.
    if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
      //需要刷新学习进度
      refreshLearnProgress(false);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // courseFrame can be null here once the binding has cleared it.
    if (courseFrame != null) {
      courseFrame.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
  }

  /**
   * The order matters: context must be set before the recycler view uses it, and the adapter must
   * exist before refreshTree notifies it. refreshTree sets showEmpty before the listener is
   * registered.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    context = getContext();
    errorComponent = new ErrorMsgComponent(context, courseFrame);
    initAdapter();
    initRecyclerView();
    refreshTree();
    registerLayoutListener();
  }

  /**
   * Opens a quiz paper as resource type 6, with the recommendation part hidden.
   */
  private void openDetailPage(NetworkCourseResTree ir) {
    Intent detailPage = new Intent(context, DetailPageActivity.class);
    detailPage.putExtra("resourceId", ir.getId());
    detailPage.putExtra("resourceTypeName", "试卷");
    detailPage.putExtra("resourceType", 6);
    detailPage.putExtra("hideRecommendFragment", true);
    detailPage.putExtra("quiz_page_type", 2);
    detailPage.putExtra(
        "dataTrackQuizType", ResourceUtils.getString(R.string.pv_data_source_back_type));
    startActivity(detailPage);
  }

  /**
   * Defaults to study record type 0 and page type 2.
   */
  public static NetCourseCategoryFragment newInstance(
      TreeNode2<NetworkCourseResTree> category,
      String courseId,
      String courseName,
      int index,
      String primaryCategory,
      String secondCategory) {

    return newInstance(
        category, courseId, courseName, index, primaryCategory, secondCategory, 0, 2);
  }

  /**
   * Stores every value under the keys that loadArguments reads back; the category must be
   * serializable to go into the Bundle.
   */
  public static NetCourseCategoryFragment newInstance(
      TreeNode2<NetworkCourseResTree> category,
      String courseId,
      String courseName,
      int videoCategoryIndex,
      String primaryCategory,
      String secondCategory,
      int studyRecordContentType,
      int pageType) {
    NetCourseCategoryFragment fragment = new NetCourseCategoryFragment();
    Bundle args = new Bundle();
    args.putSerializable("categoryData", category);
    args.putString("courseId", courseId);
    args.putString("CourseName", courseName);
    args.putInt("videoCategoryIndex", videoCategoryIndex);
    args.putString("primaryCategory", primaryCategory);
    args.putString("secondCategory", secondCategory);
    args.putInt("studyRecordContentType", studyRecordContentType);
    args.putInt("page_type", pageType);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Started for a result with code 43, so that onActivityResult refreshes progress after playback.
   */
  private void startVideoPlay(NetworkCourseResTree.Video currentVideo) {
    Intent intent = new Intent(getContext(), NetVideoPlayActivity.class);
    intent.putExtra("courseId", courseId);
    intent.putExtra("videoId", currentVideo.getId());
    intent.putExtra("videoCategoryIndex", videoCategoryIndex);
    intent.putExtra("primaryCategory", primaryCategory);
    intent.putExtra("secondCategory", secondCategory);
    intent.putExtra("studyRecordContentType", studyRecordContentType);
    intent.putExtra("page_type", pageType);
    startActivityForResult(intent, 43);
  }

  /**
   * Types other than the three handled below are ignored. The video is null for non-video nodes,
   * and checkAndPlayVideo rejects a null video.
   */
  private void onNodeClicked(TreeNode2<NetworkCourseResTree> node) {
    NetworkCourseResTree data = node.getData();
    NetworkCourseResTree.Video video = data.getVideo();
    int type = data.getType();
    // 1: video, 2: quiz paper, 3: material
    switch (type) {
      case 1:
        checkAndPlayVideo(video);
        break;

      case 2:

        openDetailPage(data);
        break;

      case 3:
        dispatchTreeItem(data);
        break;
    }
  }

  /**
   * Does nothing without a course id, an adapter or tree nodes. A saved last-watched video wins.
   * Otherwise, only on first load, the first video of this level is located. The adapter is
   * notified in every case that gets past the guard.
   */
  private void refreshLearnProgress(boolean isFromLoad) {
    if (TextUtils.isEmpty(courseId) || treeAdapter == null || ListUtil.isEmpty(treeNodes)) {
      return;
    }

    NetworkCourseProgress.VideoProgress currentProgress =
        NetworkCourseProgress.getInstance(this.courseId).getCurrentProgress();
    if (null != currentProgress && currentProgress.isLast()) {
      treeAdapter.locateVideo(currentProgress.getId());
    } else if (isFromLoad) {
      List<NetworkCourseResTree.Video> videos =
          NetworkCourseProgress.getInstance(courseId).getLevelVideos(videoCategoryIndex);
      if (!ListUtil.isEmpty(videos)) {
        NetworkCourseResTree.Video video = videos.get(0);
        if (video != null) {
          treeAdapter.locateVideo(video.getId());
        }
      }
    }

    treeAdapter.notifyDataSetChanged();
  }

  /**
   * On mobile data with wifi-only downloads set, the material opens only after confirmation. On
   * mobile data without that setting, a tip is shown and it opens at once. On other networks it
   * opens directly.
   */
  private void dispatchTreeItem(NetworkCourseResTree data) {
    if (isNetworkError()) {
      showToastMessage(getString(R.string.net_course_network_unavailable));
      return;
    }

    final NetworkCourseResTree.Material material = data.getMaterial();
    if (NetReceiver.isMobile(getActivity())) {
      if (DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
        MobileDataHelper.confirmDownload(
            getActivity(),
            new ConfirmListener() {
              @Override
              public void onConfirm() {
                openMaterial(material);
              }
            });
      } else {
        showToastMessage(getString(R.string.tips_is_mobile_network));
        openMaterial(material);
      }
    } else {
      openMaterial(material);
    }
  }

  /** 进入素材线上浏览 */
  private void openMaterial(NetworkCourseResTree.Material material) {
    // Wraps the material in a DownloadItem marked to download without network restriction and to
    // create a study record, so the online viewer can open it.
    DownloadItem downloadItem = new DownloadItem();
    downloadItem.setId(material.getId());
    downloadItem.setName(material.getName());
    downloadItem.setUrl(material.getUrl());
    downloadItem.setFilePath(material.getFilePath());
    downloadItem.setNeedDownload(true);
    downloadItem.setNetRestriction(false);
    downloadItem.setCreateStudyRecord(true);
    downloadItem.setContentType(63);
    downloadItem.setPageName("DiscoveryCourseMaterialDetailPage");
    startActivity(
        MaterialOnlineActivity.createCategoryIntent(
            getActivity(), downloadItem, primaryCategory, secondCategory, courseId));
  }

  /**
   * Rejects a missing video or empty URL, then a network error. A confirmation is asked only on
   * mobile data with wifi-only set. Unlike materials, mobile data without that setting plays with
   * no tip.
   */
  private void checkAndPlayVideo(final NetworkCourseResTree.Video video) {
    if (video == null || TextUtils.isEmpty(video.getUrl())) {
      showToastMessage(getString(R.string.net_course_url_valid));
      return;
    }

    if (isNetworkError()) {
      ToastUtil.toast(getContext(), getString(R.string.net_course_network_unavailable));
      return;
    }

    // 移动网络下需先确认
    if (NetReceiver.isMobile(getContext())
        && DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
      MobileDataHelper.confirmDownload(
          getActivity(),
          new ConfirmListener() {
            @Override
            public void onConfirm() {
              startVideoPlay(video);
            }
          });
    } else {
      startVideoPlay(video);
    }
  }
}
