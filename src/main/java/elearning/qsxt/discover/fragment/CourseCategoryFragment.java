/*
 * Shows a course catalog as an expandable tree and opens the video, quiz or material behind a
 * tapped item. On view creation it reads the shared course list from CatalogTreeManager and the
 * argument bundle, then wraps every node in a TreeNode2 recursively. It expands the first branch
 * down through its first children and puts the resulting flat list into nodes, which
 * CourseTreeAdapter shares. Tapping a folder toggles it in the adapter, and tapping anything else
 * dispatches on the item's type. Before a video opens, clones of the top-level nodes that hold a
 * video are stored back into CatalogTreeManager. In onViewCreated, context and errorMsg must be
 * set before refreshTree, and treeAdapter must exist before initRecyclerView.
 */
package elearning.qsxt.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.adapter.CourseTreeAdapter;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 发现 视频系列课目录界面
 */

public class CourseCategoryFragment extends TrackedFragment implements ItemViewProvider {

    /** 课程树形结构 */
    private List<NetworkCourseResTree> courseTree;

    /**
     * View fields assigned from the layout by CourseCategoryFragment_ViewBinding and cleared again
     * on unbind.
     */
    RelativeLayout courseFrame;
    RecyclerView recyclerView;
    RelativeLayout emptyContainer;
    TextView catalogTitle;

    private CourseTreeAdapter treeAdapter;
    /**
     * Flat list of currently visible rows; the same instance is handed to CourseTreeAdapter, so
     * refreshTree changes it in place with clear and addAll rather than reassigning it, which
     * keeps the adapter's reference valid.
     */
    private final List<TreeNode2<NetworkCourseResTree>> nodes = new ArrayList<>();

    /**
     * Built over courseFrame in onViewCreated; refreshTree uses it to show the no-data state.
     */
    private ErrorMsgComponent errorMsg;

    /**
     * Captured in onViewCreated and null before it; the tree, error component and intents all
     * depend on it.
     */
    private Context context;
    /** 系列课id */
    private String courseId;
    /** 系列课名称 */
    private String courseName;

    /**
     * Only passed through to MaterialOnlineActivity when a material is opened.
     */
    private String primaryCategory, secondCategory;

    // Position of this fragment, set via selectPosition
    private int position;

    /**
     * 点击树形结构的item
     */
    private void onTreeItemClicked(TreeNode2<NetworkCourseResTree> treeItem) {
        // The video is fetched before the switch for every type but only used by type 1, so it may
        // be absent for the other types.
        NetworkCourseResTree nodeItem = treeItem.getData();
        NetworkCourseResTree.Video video = nodeItem.getVideo();
        // Type 1 opens a video, 2 a quiz and 3 a material; any other type is ignored without
        // feedback.
        switch (nodeItem.getType()) {
            case 1: {
                openVideoDetail(video);
                break;
            }
            case 3: {
                openMaterial(treeItem.getData());
                break;
            }
            case 2: {
                openQuizDetail(nodeItem);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 查询节点及其两层子节点中是否有有效视频
     */
    private boolean hasValidVideo(NetworkCourseResTree nodeItem) {
        if (nodeItem.isVaildVideo()) {
            return true;
        }
        if (!ListUtil.isEmpty(nodeItem.getSubNodeList())) {
            for (NetworkCourseResTree elem : nodeItem.getSubNodeList()) {
                if (elem.isVaildVideo()) {
                    return true;
                }
                if (!ListUtil.isEmpty(elem.getSubNodeList())) {
                    for (NetworkCourseResTree inner : elem.getSubNodeList()) {
                        if (inner.isVaildVideo()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 加载Fragment界面传送过来的参数
     */
    private void loadArguments() {
        // The shared list replaces courseTree only when it is non-null; on a first load with no
        // shared list, courseTree stays null and refreshTree shows the no-data message.
        if (CatalogTreeManager.getInstance().getCourseList() != null) {
            this.courseTree = CatalogTreeManager.getInstance().getCourseList();
        }
        // getArguments must be set, as newInstance does, and the keys, including the capitalised
        // "CourseName", must match the ones newInstance writes.
        this.courseId = getArguments().getString("courseId");
        this.courseName = getArguments().getString("CourseName");
        this.primaryCategory = getArguments().getString("primaryCategory");
        this.secondCategory = getArguments().getString("secondCategory");
    }

    private void initData() {
        loadArguments();

        // The adapter is created over the shared nodes list, so later changes to nodes only need a
        // notify call.
        treeAdapter = new CourseTreeAdapter(nodes);
    }

    /**
     * 刷新树形列表
     */
    private void refreshTree() {
        // Both empty checks return before nodes is cleared, so rows from any earlier build stay on
        // screen next to the no-data message.
        if (ListUtil.isEmpty(courseTree)) {
            errorMsg.onNoData(context.getString(R.string.txt_teach_hint_no_data));
            return;
        }
        List<TreeNode2<NetworkCourseResTree>> newNodes = buildNodeList(courseTree);
        if (ListUtil.isEmpty(newNodes)) {
            errorMsg.onNoData(context.getString(R.string.txt_teach_hint_no_data));
            return;
        }
        nodes.clear();
        // The first top-level node is taken out and replaced either by itself or by its expanded
        // chain. For roots [A(a1(x), a2), B], where a1 and A are folders, the result is A, a1, x,
        // a2, B with A and a1 marked expanded.
        TreeNode2<NetworkCourseResTree> rootNode = newNodes.remove(0);
        if (rootNode.isLeaf()) {
            newNodes.add(0, rootNode);
        } else {
            List<TreeNode2<NetworkCourseResTree>> children = flattenExpanded(rootNode);
            newNodes.addAll(0, children);
        }
        nodes.addAll(newNodes);
        treeAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Whether a row toggles is decided by the data's isFolder flag, not by the node's leaf
        // state, so an empty folder still toggles instead of opening.
        treeAdapter.setOnTreeClickedListener(new OnTreeClickListener<NetworkCourseResTree>() {
            @Override
            public void onTreeClicked(View view, TreeNode2<NetworkCourseResTree> treeNode2) {
                if (treeNode2.getData().isFolder()) {
                    treeAdapter.toggleExpand(view, treeNode2);
                } else {
                    onTreeItemClicked(treeNode2);
                }
            }
        });
        recyclerView.setAdapter(treeAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Keeps only level-0 rows of the visible list that hasValidVideo accepts, cloned before being
     * stored. When nodes is empty, CatalogTreeManager keeps whatever it held before.
     */
    private void saveValidNodes() {
        if (!ListUtil.isEmpty(nodes)) {
            List<TreeNode2<NetworkCourseResTree>> newNodes = new ArrayList<>();
            for (TreeNode2<NetworkCourseResTree> node : nodes) {
                if (node.getLevel() == 0
                        && hasValidVideo(node.getData())) {
                    newNodes.add(node.clone());
                }
            }
            CatalogTreeManager.getInstance().setCourseTrees(newNodes);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_category_fragment;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getItemView() {
        return catalogTitle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after the super call, by which point the view fields are expected to be bound,
        // since courseFrame and recyclerView are used directly.
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        errorMsg = new ErrorMsgComponent(context, courseFrame);
        initData();
        initRecyclerView();
        refreshTree();
    }

    /** 实例化对象 */
    public static CourseCategoryFragment newInstance(String courseId, String courseName,
                                                     String primaryCategory, String secondCategory) {
        CourseCategoryFragment fragment = new CourseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("CourseName", courseName);
        bundle.putString("primaryCategory", primaryCategory);
        bundle.putString("secondCategory", secondCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens DetailPageActivity with a fixed resource type and quiz label; unlike materials, no
     * network check is made first.
     */
    private void openQuizDetail(NetworkCourseResTree nodeItem) {
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putExtra("resourceId", nodeItem.getId());
        intent.putExtra("resourceTypeName", "试卷");
        intent.putExtra("resourceType", 6);
        intent.putExtra("hideRecommendFragment", true);
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.txt_pdwlstudytype_xilie));
        startActivity(intent);
    }

    private void openMaterial(NetworkCourseResTree course) {
        // A network error shows a toast and stops. On mobile data with the Wi-Fi-only download
        // setting on, the material opens only after the user confirms. With that setting off, a
        // notice toast appears and it opens at once. On other connections it opens directly.
        if (isNetworkError()) {
            showToastMessage(getString(R.string.error_network));
            return;
        }
        NetworkCourseResTree.Material material = course.getMaterial();
        if (NetReceiver.isMobile(getActivity())) {
            if (DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                MobileDataHelper.confirmDownload(getActivity(), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openMaterialDetail(material);
                    }
                });
            } else {
                showToastMessage(getString(R.string.txt_onlyt_wifi_notify));
                openMaterialDetail(material);
            }
        } else {
            openMaterialDetail(material);
        }
    }

    /**
     * 扁平化目录树实体
     */
    private static List<TreeNode2<NetworkCourseResTree>> buildNodeList(
            List<NetworkCourseResTree> subNodes) {
        List<TreeNode2<NetworkCourseResTree>> nodes = new ArrayList<>();
        if (!ListUtil.isEmpty(subNodes)) {
            for (NetworkCourseResTree nodeItem : subNodes) {
                TreeNode2<NetworkCourseResTree> node = new TreeNode2<>(nodeItem);
                node.setFirstInParentNode(subNodes.indexOf(nodeItem) == 0);
                node.setLastInParentNode(subNodes.indexOf(nodeItem) == subNodes.size() - 1);
                node.setLevel(0);
                nodes.add(node);
                // Child nodes are attached to the node's own children list, so the returned list
                // holds only top-level nodes.
                buildChildNodes(node, 1);
            }
        }
        return nodes;
    }

    private void openMaterialDetail(NetworkCourseResTree.Material material) {
        // Wraps the material in a DownloadItem with fixed flags: a download is needed, no network
        // restriction, and a study record is created. It is then passed with the category and
        // course ids to MaterialOnlineActivity.
        DownloadItem item = new DownloadItem();
        item.setId(material.getId());
        item.setName(material.getName());
        item.setUrl(material.getUrl());
        item.setFilePath(material.getFilePath());
        item.setNeedDownload(true);
        item.setNetRestriction(false);
        item.setCreateStudyRecord(true);
        item.setPageName("DiscoveryCourseMaterialDetailPage");
        item.setContentType(63);
        startActivity(MaterialOnlineActivity.createCategoryIntent(
                getActivity(), item, primaryCategory, secondCategory, courseId
        ));
    }

    @Override
    public void selectPosition(int position) {
        this.position = position;
    }

    /**
     * 跳转到视频详情页-跳转后隐藏推荐头部
     */
    private void openVideoDetail(NetworkCourseResTree.Video video) {
        // The filtered tree is saved to CatalogTreeManager before the activity starts, so it is in
        // place by the time the detail screen launches.
        Intent intent = DiscoverVideoDetailActivity.createIntent(context, video.getId(), true);
        intent.putExtra("hideRecommendFragment", true);
        intent.putExtra("pageName", "DiscoveryCourseVideoDetailPage");
        intent.putExtra("resourceTypeName", "视频");
        intent.putExtra("courseId", courseId);
        saveValidNodes();
        startActivity(intent);
    }

    /**
     * Expands only the first child at each level, recursively. Later siblings are added as single
     * collapsed rows without their descendants. A node with no children comes back as a fixed-size
     * one-element list, which callers only read from.
     */
    private List<TreeNode2<NetworkCourseResTree>> flattenExpanded(TreeNode2<NetworkCourseResTree> rootNode) {
        List<TreeNode2<NetworkCourseResTree>> newNodes = new ArrayList<>();
        if (!rootNode.isLeaf() && !ListUtil.isEmpty(rootNode.getChildren())) {
            newNodes.add(rootNode);
            rootNode.setExpand(true);
            TreeNode2<NetworkCourseResTree> firstChild = rootNode.getChildren().get(0);
            newNodes.addAll(flattenExpanded(firstChild));
            // subList is a view of the children list; addAll copies its elements into newNodes.
            List<TreeNode2<NetworkCourseResTree>> restChildren = rootNode.getChildren().subList(1,
                    rootNode.getChildren().size());
            newNodes.addAll(restChildren);
        } else {
            newNodes = Arrays.asList(rootNode);
        }
        return newNodes;
    }

    /**
     * Stops at non-folders. Each folder is given a fresh random UUID as its id on every build,
     * overwriting the id in the data object, so folder ids change each time the tree is rebuilt.
     */
    private static void buildChildNodes(TreeNode2<NetworkCourseResTree> parentNode, int level) {
        if (!parentNode.getData().isFolder()) {
            return;
        }
        parentNode.getData().setId(UUID.randomUUID().toString());
        List<NetworkCourseResTree> subNodes = parentNode.getData().getSubNodeList();
        if (ListUtil.isEmpty(subNodes)) {
            return;
        }
        TreeNode2<NetworkCourseResTree> prevNode = null;
        for (NetworkCourseResTree nodeItem : subNodes) {
            if (prevNode != null) {
                // Each new child is marked last and the previous one is then unmarked, so only the
                // final child keeps the flag. In a folder with children c0, c1 and c2, c0 is first
                // only, c1 is neither and c2 is last only.
                prevNode.setLastInParentNode(false);
            }
            TreeNode2<NetworkCourseResTree> node = new TreeNode2<>(nodeItem);
            // A child counts as first only when the parent had no children yet at the moment it is
            // added.
            node.setFirstInParentNode(ListUtil.isEmpty(parentNode.getChildren()));
            node.setLevel(level);
            node.setParent(parentNode);
            node.setLastInParentNode(true);
            parentNode.getChildren().add(node);
            prevNode = node;
            buildChildNodes(node, level + 1);
        }
    }
}
