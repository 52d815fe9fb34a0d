/*
 * One node of a material tree, either a catalog or a file, exposed to the tree view through
 * TreeNode. Children sit in subNodeList, since getPId always returns null. A file node maps to a
 * per-user cache path and is flagged as large by its size.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.download.DownloadDirType;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.view.treeview.base.node.TreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialTree implements TreeNode {
    private static int CATEGORY = 0;
    private static long LARGE_SIZE = 52428800;
    private String iconImg;
    private String id;
    private String name;
    private Long size;
    /**
     * Starts as an empty list, so a node with no children can be walked without a null check,
     * unless setSubNodeList later stores null.
     */
    private List<MaterialTree> subNodeList = new ArrayList<>();
    private Integer type;
    private String url;

    /**
     * Joins the cache directory, the current user id and the node name with File.separator. User
     * 42 and name notes.pdf give <cache dir>/42/notes.pdf, so two nodes with the same name map to
     * the same path for one user.
     */
    public String getFilePath() {
        return DownloadDirType.CACHE_DIR.dir + File.separator + UserManager.getInstance().getUserId() + File.separator + getName();
    }

    public String getIconImg() {
        return this.iconImg;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getSize() {
        return DomainUtil.getSafeLong(this.size);
    }

    @Override
    public String getPId() {
        return null;
    }

    public List<MaterialTree> getSubNodeList() {
        return this.subNodeList;
    }

    public int getType() {
        return DomainUtil.getSafeInteger(this.type);
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCatalog() {
        return getType() == CATEGORY;
    }

    /**
     * The threshold is inclusive: a size of 52428800 counts as large, while 52428799 does not.
     */
    public boolean largeFile() {
        return getSize() >= LARGE_SIZE;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setSubNodeList(List<MaterialTree> subNodeList) {
        this.subNodeList = subNodeList;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
