/*
 * Shows one catalog's teaching materials as an expandable tree in a RecyclerView, plus a
 * continue-study card for the unfinished material read last. loadData takes the tree list from
 * CatalogTreeManager by the "position" argument, registers it with the per-catalog
 * MaterialProgress store and sets the card. Tapping a catalog row expands or collapses it, and
 * tapping a leaf opens the material in MaterialOnlineActivity. The reader returns the read
 * position with request code 4001, which is recorded before the card and rows are redrawn, and
 * progress is saved when the view is destroyed. The host must call setOnContinueStudyListener
 * before the view is created, because a non-empty tree makes refreshContinueStudy call that
 * listener without a null check.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.MaterialTree;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.course.boutique.netcourse.progress.MaterialProgress;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.tree.base.adapter.BaseTreeAdapter;
import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

/**
 * @desc 教材出版目录fragment
 */
public class MaterialCategoryFragment extends TrackedFragment implements ItemViewProvider {

    /**
     * Cached in onViewCreated before loadData, because the error component and Glide use it.
     */
    private Context context;
    /**
     * Read from the arguments in loadData; it selects the MaterialProgress instance behind every
     * progress read, write and save in this fragment.
     */
    private String catalogId;
    private MaterialTreeAdapter adapter;
    /**
     * The tree list for this page's position; a null or empty list shows the no-data message.
     */
    private List<TreeNode2<MaterialTree>> treeNodes;
    /**
     * Called unconditionally from refreshContinueStudy, so it must be set before the view is
     * created.
     */
    private OnContinueStudyListener continueStudyListener;
    /**
     * Set whenever the last progress maps to a node with data, even when the card stays hidden;
     * the continue button opens it.
     */
    private TreeNode2<MaterialTree> lastStudyNode;
    /**
     * Both categories are passed to the reader intent and stay null when CatalogTreeManager has no
     * detail response.
     */
    private String primaryCategory;
    private String secondCategory;

    /**
     * View fields are filled by MaterialCategoryFragment_ViewBinding and set back to null in its
     * unbind.
     */
    RelativeLayout courseFrame;
    RecyclerView recyclerView;
    RelativeLayout emptyContainer;
    TextView catalogTitle;
    TextView lastVideoStudy;
    TextView lastStudyTime;
    TextView continueStudyBtn;
    RelativeLayout cardView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_material_category;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // loadData must run before initRecyclerView because it creates the adapter that
        // initRecyclerView attaches.
        loadData();
        initRecyclerView();
        continueStudyBtn.setText(getString(R.string.text_continue_study));
    }

    /**
     * description ：加载数据
     */
    private void loadData() {
        catalogId = getArguments().getString("catalogId", "");
        treeNodes = CatalogTreeManager.getInstance().getMaterialTrees(getArguments().getInt("position"));
        // Shows or hides the no-data state over courseFrame.
        ErrorMsgComponent component = new ErrorMsgComponent(context, courseFrame);

        // The adapter is built even for an empty list, so initRecyclerView can always attach it.
        adapter = new MaterialTreeAdapter(treeNodes);
        CatalogDetailResponse response = CatalogTreeManager.getInstance().getDetail();
        if (response != null) {
            primaryCategory = response.getPrimaryCategory();
            secondCategory = response.getSecondCategory();
        }
        catalogTitle.setText(getString(R.string.text_material_title));
        // On an empty tree, neither the card's visibility nor the listener is touched.
        if (ListUtil.isEmpty(treeNodes)) {
            component.onNoData(context.getString(R.string.text_no_material_list));
        } else {
            component.hideError();
            // The tree is registered with the catalog's progress store before refreshContinueStudy
            // asks that store for the node that matches the last progress id.
            MaterialProgress.getInstance(catalogId).collectMaterials(treeNodes);
            refreshContinueStudy();
        }
    }

    private void initRecyclerView() {
        adapter.setOnTreeClickedListener(new OnTreeClickListener<MaterialTree>() {
            @Override
            public void onTreeClicked(View view, TreeNode2<MaterialTree> clickedNode) {
                // Catalog rows only expand or collapse; every other row opens its material.
                if (clickedNode.getData().isCatalog()) {
                    adapter.toggleExpand(view, clickedNode);
                } else {
                    //点击二级目录进入阅读视图
                    onMaterialClicked(clickedNode);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the most recent progress and its tree node, and shows the card only when that
     * progress isLast and is below 100. For example, at 40% the card shows the node name and a
     * text built from "40%". When no progress or node is found, the card is hidden and the
     * listener is told.
     */
    private void refreshContinueStudy() {
        MaterialProgress.ReadProgress lastProgress = MaterialProgress.getInstance(catalogId).getCurrentProgress();
        if (lastProgress != null) {
            final TreeNode2<MaterialTree> node = MaterialProgress.getInstance(catalogId).getMaterialNode(lastProgress.getId());
            if (node != null && node.getData() != null) {
                this.lastStudyNode = node;
                if (isContinueStudyAvailable(lastProgress)) {
                    cardView.setVisibility(View.VISIBLE);
                    continueStudyListener.showContinueStudy();
                    lastVideoStudy.setText(lastStudyNode.getData().getName());
                    lastStudyTime.setText(getString(R.string.text_read_progress, lastProgress.getReadProgress() + "%"));
                }
                // This return skips the hide branch, so a found node whose progress is complete
                // leaves the card as it was.
                return;
            }
        }
        cardView.setVisibility(View.GONE);
        continueStudyListener.hideContinueStudy();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001 is the request code openMaterial uses; other results and cancelled reads are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4001) {
            String materialId = data.getStringExtra("ID");
            // The read position defaults to 0 when the reader sends none.
            int readPosition = data.getIntExtra("book_read_position", 0);
            // Progress is recorded first so refreshContinueStudy and the redrawn rows both see the
            // new value.
            MaterialProgress.getInstance(catalogId).recordReadProgress(materialId, readPosition);
            refreshContinueStudy();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MaterialProgress.getInstance(catalogId).saveProgress();
    }

    /**
     * Wired by the binding class through a debouncing listener; it opens the remembered node
     * directly, without the network checks in onMaterialClicked.
     */
    public void onclick(View v) {
        if (v.getId() == R.id.continueStudyBtn) {
            if (lastStudyNode != null) {
                openMaterial(lastStudyNode.getData());
            }
        }
    }

    public void setOnContinueStudyListener(OnContinueStudyListener listener) {
        this.continueStudyListener = listener;
    }

    /**
     * 显示继续未完成教材阅读
     */
    public interface OnContinueStudyListener {
        void showContinueStudy();

        void hideContinueStudy();
    }

    private int position;

    @Override
    public void selectPosition(int position) {
        this.position = position;
    }

    /**
     * Uses one layout for catalog rows and another for leaf rows; both bind through convert.
     */
    class MaterialTreeAdapter extends BaseTreeAdapter<MaterialTree> {
        MaterialTreeAdapter(List<TreeNode2<MaterialTree>> nodes) {
            super(nodes);
        }

        @Override
        protected int getLeafLayoutId() {
            return R.layout.message_subtitle_item;
        }

        @Override
        protected int getCatalogLayoutId() {
            return R.layout.adapter_catalog_item_level1;
        }

        @Override
        protected void convert(BaseViewHolder holder, final TreeNode2<MaterialTree> node) {
            final MaterialTree tree = node.getData();
            if (tree != null) {
                // Null for a material with no recorded progress.
                final MaterialProgress.ReadProgress progress = MaterialProgress.getInstance(catalogId).getProgress(tree.getId());
                // Item type 1 is drawn as a catalog row, with the expand and collapse arrows
                // switched by the node's expanded state.
                if (node.getItemType() == 1) {
                    holder.setText(R.id.message_title, tree.getName());
                    holder.setGone(R.id.course_expand_arrow, !node.isExpand());
                    holder.setGone(R.id.course_collapse_arrow, node.isExpand());

                } else {
                    final TextView titleView = holder.getView(R.id.message_title);
                    if (titleView != null) {
                        // Runs in a posted Runnable, so the width limit and ellipsizing are
                        // applied after convert returns.
                        titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The title width leaves extra room only on a row that passes the
                                // continue-study test.
                                int maxWidth = calcTitleMaxWidth(node.getLevel(), progress == null ? false : isContinueStudyAvailable(progress));
                                titleView.setMaxWidth(maxWidth);
                                setEllipsizedText(titleView, tree.getName());
                            }
                        });
                    }
                    // Status text is the file size for no progress or 0, a read-over text at 100,
                    // and otherwise size plus percent, for example 35 gives the size with "35%".
                    if (progress == null) {
                        holder.setText(R.id.message_content, FileUtil.formatSize(tree.getSize()));
                    } else {
                        int readProgress = progress.getReadProgress();
                        if (readProgress == 0) {
                            holder.setText(R.id.message_content, FileUtil.formatSize(tree.getSize()));
                        } else if (readProgress == 100) {
                            holder.setText(R.id.message_content, getString(R.string.text_material_read_over));
                        } else {
                            holder.setText(R.id.message_content, getString(R.string.text_material_continue_progress,
                                    FileUtil.formatSize(tree.getSize()), readProgress + "%"));
                        }
                    }

                    // Rows without progress pass false; rows with progress pass the same
                    // continue-study test used for the title width.
                    if (progress == null) {
                        holder.setGone(R.id.continue_study, false);
                    } else {
                        holder.setGone(R.id.continue_study, isContinueStudyAvailable(progress));
                    }
                    // Loads the material icon into the course_expand_arrow view of the leaf
                    // layout, with a default drawable until it loads.
                    DrawableTypeRequest requestBuilder = Glide.with(MaterialCategoryFragment.this.context).load(tree.getIconImg());
                    requestBuilder.placeholder(R.drawable.course_default_avatar);
                    requestBuilder.crossFade();
                    requestBuilder.into((ImageView) holder.getView(R.id.course_expand_arrow));
                }
            }
            // The base adapter's binding runs after the row content for both row types.
            super.convert(holder, node);

        }

        @Override
        protected int getNodePadding(TreeNode2<MaterialTree> todoTreeNode) {
            // Catalog rows get no padding and leaves get 24.
            return todoTreeNode.getData().isCatalog() ? 0 : 24;
        }
    }

    /**
     * description ：二级教材目录点击事件
     */
    private void onMaterialClicked(TreeNode2<MaterialTree> clickedNode) {
        // With no network, a toast is shown and nothing opens.
        if (isNetworkError()) {
            showToastMessage(getString(R.string.text_no_net));
            return;
        }
        final MaterialTree tree = clickedNode.getData();
        boolean isMobile = NetReceiver.isMobile(getActivity());
        if (isMobile) {
            // On mobile data, a large file under the wifi-only download setting needs confirmation
            // first; other files open after a network tip toast. On other networks the file opens
            // directly.
            if (tree.largeFile() && DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                MobileDataHelper.confirmDownload(getActivity(), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openMaterial(tree);
                    }
                });
            } else {
                showToastMessage(getString(R.string.text_back_play_network_tips));
                openMaterial(tree);
            }
        } else {
            openMaterial(tree);
        }
    }

    private void openMaterial(MaterialTree tree) {
        // Wraps the material as a download item marked to need download, without network
        // restriction, and with a study record created.
        DownloadItem item = new DownloadItem();
        item.setId(tree.getId());
        item.setName(tree.getName());
        item.setUrl(tree.getUrl());
        item.setFilePath(tree.getFilePath());
        item.setNeedDownload(true);
        item.setNetRestriction(false);
        item.setCreateStudyRecord(true);
        item.setContentType(64);
        item.setPageName("DiscoveryCourseMaterialDetailPage");
        // The result comes back to onActivityResult under request code 4001.
        startActivityForResult(MaterialOnlineActivity.createCategoryIntent(getActivity(), item, primaryCategory, secondCategory, catalogId), 4001);
    }

    /**
     * True only for the last-read material that is not yet at 100.
     */
    private boolean isContinueStudyAvailable(MaterialProgress.ReadProgress progress) {
        return progress.isLast() && progress.getReadProgress() != 100;
    }

    /**
     * The bundle keys here are the ones loadData reads.
     */
    public static MaterialCategoryFragment newInstance(int position, String catalogID) {
        MaterialCategoryFragment pageFragment = new MaterialCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("catalogId", catalogID);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Example: a 1080 px wide screen at density 3 gives 1080 - 90 = 990. Level 2 subtracts 40 dp =
     * 120 px, leaving 870, and the continue case subtracts 120 dp = 360 px more, leaving 510.
     */
    private int calcTitleMaxWidth(int level, boolean showContinueStudy) {
        int nodeMargin = 20;
        int containerPadding = 30;
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getContext());
        int totalWidth = dm.widthPixels - DensityUtil.dp2px(getContext(), containerPadding);
        int recyclerMargin = 0;
        int nodeWidth = level * nodeMargin;
        return (totalWidth - recyclerMargin - DensityUtil.dp2px(getContext(), nodeWidth) - DensityUtil.dp2px(getContext(), showContinueStudy ? 120 : 0));
    }

    /**
     * Keeps the text from the last dot on and trims the part before it behind "...". The full text
     * is used when it fits, has no dot, or when the tail alone is wider than maxWidth.
     */
    public static void setEllipsizedText(TextView tv, String originText) {
        float maxWidth = tv.getMaxWidth();
        if (maxWidth >= tv.getPaint().measureText(originText)) {
            tv.setText(originText);
            return;
        }
        int index = originText.lastIndexOf(".");
        if (index == -1) {
            tv.setText(originText);
            return;
        }
        String lastString = "..." + originText.substring(index, originText.length());
        if (tv.getPaint().measureText(lastString) > maxWidth) {
            tv.setText(originText);
            return;
        }
        // Tries ever shorter prefixes, starting one character short of the dot, and uses the first
        // that fits with the tail.
        for (int i = index - 1; i >= 0; --i) {
            if (tv.getPaint().measureText(originText.substring(0, i) + lastString) <= maxWidth) {
                tv.setText(originText.substring(0, i) + lastString);
                return;
            }
        }
    }
}
