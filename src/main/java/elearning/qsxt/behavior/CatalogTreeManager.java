/*
 * Holds the catalog detail and course data shared by catalog screens, and builds material trees
 * from the detail on demand. Each top-level material node becomes one list of TreeNode2 roots, and
 * getMaterialTrees returns the list at the given tab index. Trees are built recursively: only
 * directory nodes, those of type 0, are expanded, and each gets a fresh UUID id. The singleton is
 * created lazily without locking, and release drops it.
 */
package elearning.qsxt.behavior;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.MaterialTree;
import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CatalogTreeManager {
    /**
     * Labels for the three tabs.
     */
    public static final String[] TAB_NAMES = {"课程视频", "习题试卷", "相关资料"};
    private static CatalogTreeManager instance = null;

    private CatalogDetailResponse detail;
    private List<NetworkCourseResTree> courseList;
    private List<TreeNode2<NetworkCourseResTree>> courseTrees;
    private List<List<TreeNode2<MaterialTree>>> materialTrees;

    public static CatalogTreeManager getInstance() {
        if (instance == null) {
            instance = new CatalogTreeManager();
        }
        return instance;
    }

    /**
     * tabIndex is not used, and storing a new detail leaves already built materialTrees in place
     * until they are empty again.
     */
    public void setDetail(CatalogDetailResponse detail, int tabIndex) {
        this.detail = detail;
    }

    /**
     * Never returns null; when unset it returns a new empty list that is not stored, so adding to
     * it changes nothing here.
     */
    public List<TreeNode2<NetworkCourseResTree>> getCourseTrees() {
        return courseTrees == null ? new ArrayList<TreeNode2<NetworkCourseResTree>>() : courseTrees;
    }

    public List<NetworkCourseResTree> getCourseList() {
        return courseList;
    }

    public CatalogDetailResponse getDetail() {
        return detail;
    }

    /**
     * Resetting to an empty list first means a missing detail leaves nothing built, and
     * getMaterialTrees will try again on its next call.
     */
    public void buildMaterialTrees() {
        materialTrees = new ArrayList<>();
        if (detail == null || detail.getMaterialDetail() == null) {
            return;
        }
        List<MaterialTree> parents = detail.getMaterialDetail().getMaterialTreeNode();
        if (ListUtil.isEmpty(parents)) {
            return;
        }
        // One list is added per top-level node, even when it has no children, so list index
        // matches parent order.
        for (MaterialTree item : parents) {
            List<TreeNode2<MaterialTree>> root = new ArrayList<>();
            List<MaterialTree> list = item.getSubNodeList();
            if (!ListUtil.isEmpty(list)) {
                for (MaterialTree data : list) {
                    TreeNode2<MaterialTree> node = new TreeNode2<>(data);
                    node.setLevel(0);
                    // For a list of three, the node at 0 is first and the node at 2 is last; a
                    // single node is both.
                    node.setFirstInParentNode(list.indexOf(data) == 0);
                    node.setLastInParentNode(list.indexOf(data) == list.size() - 1);
                    root.add(node);
                    // Children of each root start at level 1.
                    buildChildren(node, 1);
                }
            }
            materialTrees.add(root);
        }
    }

    public void setKeyword(String keyword) {
    }

    /**
     * The next getInstance returns a fresh, empty manager; references to the old one keep their
     * state.
     */
    public void release() {
        instance = null;
    }

    public void setCourseList(List<NetworkCourseResTree> courseList) {
        this.courseList = courseList;
    }

    public void setCourseTrees(List<TreeNode2<NetworkCourseResTree>> courseTrees) {
        this.courseTrees = courseTrees;
    }

    /**
     * Builds lazily and returns null when there is nothing; tabIndex must be below the number of
     * top-level nodes or get throws.
     */
    public List<TreeNode2<MaterialTree>> getMaterialTrees(int tabIndex) {
        if (ListUtil.isEmpty(materialTrees)) {
            buildMaterialTrees();
        }
        return ListUtil.isEmpty(materialTrees) ? null : materialTrees.get(tabIndex);
    }

    /**
     * Non-directory nodes are leaves: they keep their ids and their children are not built. Each
     * rebuild gives every directory a new id.
     */
    private static void buildChildren(TreeNode2<MaterialTree> parent, int level) {
        if(parent.getData().getType() != 0){
            return;
        }
        // 为目录节点生成唯一id
        parent.getData().setId(UUID.randomUUID().toString());
        List<MaterialTree> list = parent.getData().getSubNodeList();
        if (ListUtil.isEmpty(list)) {
            return;
        }
        for (MaterialTree item : list) {
            TreeNode2<MaterialTree> child = new TreeNode2<>(item);
            // Depth grows by one per level, and the parent link lets code walk back up the tree.
            child.setLevel(level);
            child.setParent(parent);
            child.setFirstInParentNode(list.indexOf(item) == 0);
            child.setLastInParentNode(list.indexOf(item) == list.size() - 1);
            parent.getChildren().add(child);
            buildChildren(child, level + 1);
        }
    }
}
