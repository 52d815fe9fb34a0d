/*
 * Models one node of a course resource tree: a folder node holds child nodes in subNodeList, and a
 * leaf node carries a Material (a downloadable file) or a Video. Tree views consume nodes through
 * the TreeNode interface, which relies on getId to tell nodes apart. Nodes built with the
 * name-only constructor start as folders, and setters then turn them into leaves. Boxed fields are
 * unwrapped through DomainUtil in the getters, so callers get primitives. The class, Material and
 * Video all implement Serializable, so a whole tree can be serialized.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.download.DownloadDirType;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.view.treeview.base.node.TreeNode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 网络课程资源的树形结构
 */
public class NetworkCourseResTree implements TreeNode, Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized trees readable after the class changes;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -3450032903559854487L;

    private String name;
    private String id;
    private Integer type; // 类型编号，100 为文件夹
    private Boolean leafNode;// 是否是最底层结点
    private Material material;
    private Video video;
    /**
     * Children of this node. The constructor starts it as an empty list, but setSubNodeList stores
     * whatever it is given, null included.
     */
    private List<NetworkCourseResTree> subNodeList;

    /**
     * Builds a folder node: type 100 (the value isFolder tests for), leafNode false and an empty,
     * mutable child list that callers can add to directly.
     */
    public NetworkCourseResTree(String name) {
        this.name = name;
        this.type = 100;
        this.leafNode = false;
        this.subNodeList = new ArrayList<>();
    }

    /**
     * Returns null for every node, so no node reports a parent id; nesting is carried only by
     * subNodeList.
     */
    public String getPId() {
        return null;
    }

    /**
     * Assigns an id lazily when none is set, so every node gets one even if the server sent none.
     * A random UUID is generated on the first call where id is null or empty, and later calls
     * return that same value. The second emptiness check inside the lock on this stops two threads
     * from each writing a different UUID. Passing null or "" to setId makes the next call generate
     * a new id.
     */
    @Override
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            synchronized (this) {
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                }
            }
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unwraps the boxed leafNode through DomainUtil with false as the second argument;
     * Material.getFree passes true instead.
     */
    public boolean getLeafNode() {
        return DomainUtil.getSafeBoolean(leafNode, false);
    }

    public Material getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public List<NetworkCourseResTree> getSubNodeList() {
        return subNodeList;
    }

    /**
     * Goes through DomainUtil to return a primitive int, while isFolder reads the boxed field
     * itself and checks it for null first.
     */
    public int getType() {
        return DomainUtil.getSafeInteger(type);
    }

    public Video getVideo() {
        return video;
    }

    /**
     * True only when type is exactly 100. A null type gives false rather than a
     * NullPointerException from unboxing.
     */
    public boolean isFolder() {
        return type != null && type == 100;
    }

    /**
     * Checks all three conditions in order: the node is a leaf, a Video is attached, and its URL
     * is non-empty. A folder that has a video attached still gives false.
     */
    public boolean isVaildVideo() {
        return getLeafNode() && getVideo() != null && !TextUtils.isEmpty(getVideo().getUrl());
    }

    public void setLeafNode(Boolean leafNode) {
        this.leafNode = leafNode;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubNodeList(List<NetworkCourseResTree> subNodeList) {
        this.subNodeList = subNodeList;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Not static, so each Material is tied to an enclosing NetworkCourseResTree instance and can
     * only be created through one.
     */
    public class Material implements Serializable{
        private String id;//资料id
        private String name;//资料名称
        private String url;//资料下载地址
        private Long size;//资料大小
        private Boolean free;//是否免费

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * 获取文件的保存地址
         */
        public String getFilePath() {
            // Builds the path as cache directory, current user id and file name, joined by the
            // platform separator. For example, with directory "d", user "7" and name "a.pdf" on a
            // '/' system, the result is "d/7/a.pdf". The user id is read at call time, so the same
            // Material gives a different path after the signed-in user changes. Because the name
            // is concatenated, a null name becomes the text "null".
            return DownloadDirType.CACHE_DIR.dir + File.separator + UserManager.getInstance().getUserId() +
                    File.separator + getName();
        }

        public long getSize() {
            return DomainUtil.getSafeLong(size);
        }

        /**
         * Passes true as DomainUtil's second argument, unlike getLeafNode, which passes false.
         */
        public boolean getFree() {
            return DomainUtil.getSafeBoolean(free, true);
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

        public void setFree(Boolean free) {
            this.free = free;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static, so a Video can be created and serialized without an enclosing tree node.
     */
    public static class Video implements Serializable {
        private String id;//视频id
        private String name;//视频名称
        private String url;//视频地址
        private String description;//描述
        private String serialNum;
        private List<String> tags;
        private Boolean selfSupport;// 是否为自建
        private Boolean purchasable;// 是否允许购买
        private String coverImg;
        private Long createdTime;
        private Long duration;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(createdTime);
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getDuration() {
            return DomainUtil.getSafeLong(duration);
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getPurchasable() {
            return DomainUtil.getSafeBoolean(purchasable);
        }

        public void setPurchasable(Boolean purchasable) {
            this.purchasable = purchasable;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        /**
         * Returns the boxed form of the primitive that DomainUtil gives back, so isBilibili can
         * negate it directly.
         */
        public Boolean isSelfSupport() {
            return DomainUtil.getSafeBoolean(selfSupport);
        }

        public void setSelfSupport(Boolean selfSupport) {
            this.selfSupport = selfSupport;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * True only for a video that is not self-built and whose non-empty URL contains "bilibili"
         * in any letter case, since the URL is lower-cased first. A URL containing "BiliBili"
         * matches; a self-built video never matches, whatever its URL.
         */
        public boolean isBilibili() {
            return !isSelfSupport() && !TextUtils.isEmpty(getUrl()) && getUrl().toLowerCase().contains("bilibili");
        }
    }

}
