/*
 * Tracks one user's reading progress for the sub-documents of one material and stores it as JSON
 * in GlobalCache, under the user id joined directly to the material id. getInstance builds or
 * reuses the instance, and the constructor restores the saved map and picks the entry flagged as
 * last read. recordReadProgress updates the map and moves the last-read flag, but nothing reaches
 * the cache until saveProgress is called. collectMaterials separately indexes leaf tree nodes so
 * that getMaterialNode can find them by id.
 */
package elearning.qsxt.course.boutique.netcourse.progress;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.bean.response.MaterialTree;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档阅读进度，持久化时是按用户隔离的
 */
public class MaterialProgress {


    /**
     * One instance per user and material id. Nothing in this class ever removes one.
     */
    private static Map<String, MaterialProgress> instances = new HashMap<>();

    private static Gson gson = new Gson();

    private String materialId;
    private ReadProgress currentProgress;

    /**
     * Keyed by sub-document id. The constructor replaces it with the restored map, so iteration
     * follows the order of the cached JSON.
     */
    private Map<String, ReadProgress> progressById = new HashMap<>();
    /**
     * Only collectMaterials fills this and nothing clears it. Repeated calls accumulate, and a
     * later node with the same id overwrites an earlier one.
     */
    private Map<String, TreeNode2<MaterialTree>> materialNodes = new HashMap<>();

    private MaterialProgress(String materialId) {
        this.materialId = materialId;
        String progress = GlobalCache.getStringValue(UserManager.getInstance().getUserId() + materialId);
        if (TextUtils.isEmpty(progress)) {
            return;
        }
        //缓存无法解析时直接忽略
        Map<String, ReadProgress> map = null;
        try {
            // A LinkedHashMap keeps the JSON order, so the loop below takes the first entry
            // flagged last in saved order. If no entry is flagged, currentProgress stays null.
            map = gson.fromJson(progress, new TypeToken<LinkedHashMap<String, ReadProgress>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        progressById = map;
        for (ReadProgress aalProgress : progressById.values()) {
            if (aalProgress.isLast()) {
                currentProgress = aalProgress;
                break;
            }
        }
    }

    public static MaterialProgress getInstance(String materialId) {
        // The key is the user id joined directly to the material id, the same key the cache uses,
        // so each user gets a separate instance.
        String key = UserManager.getInstance().getUserId() + materialId;
        MaterialProgress instance = instances.get(key);
        if (instance == null) {
            synchronized (MaterialProgress.class) {
                instance = instances.get(key);
                if (instance == null) {
                    instance = new MaterialProgress(materialId);
                    instances.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 递归收集资料的叶子节点数据
     */
    public void collectMaterials(List<TreeNode2<MaterialTree>> materialTrees) {
        if (ListUtil.isEmpty(materialTrees)) {
            return;
        }
        for (TreeNode2<MaterialTree> materialTree : materialTrees) {
            // Null entries are skipped. Only leaves are stored; inner nodes are just descended
            // into.
            if (materialTree != null && materialTree.isLeaf()) {
                materialNodes.put(materialTree.getData().getId(), materialTree);
            } else if (materialTree != null && !materialTree.isLeaf()) {
                collectMaterials(materialTree.getChildren());
            }
        }
    }

    public ReadProgress getProgress(String materialId) {
        return progressById.get(materialId);
    }

    /**
     * 将记录的进度保存到缓存中，需要主动调用
     */
    public void saveProgress() {
        // An empty map is never written, so any value saved earlier stays in the cache.
        if (progressById.isEmpty()) {
            return;
        }
        GlobalCache.setString(UserManager.getInstance().getUserId() + materialId, gson.toJson(progressById));
    }

    /**
     * 获取最后阅读的记录
     */
    public ReadProgress getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 记录阅读的进度
     */
    public void recordReadProgress(String materialId, int progress) {
        // There are three cases: nothing read yet, a different sub-document from the current one,
        // or the same one. In the second case the old entry loses its flag. For example, recording
        // "b" at 100 after "a" leaves both unflagged, so the next instance built from cache has no
        // current progress. The first case flags last even at 100.
        if (currentProgress == null) {
            currentProgress = new ReadProgress(materialId, progress);
            currentProgress.setLast(true);
            progressById.put(materialId, currentProgress);
        } else if (!materialId.equals(currentProgress.getId())) {
            currentProgress.setLast(false);
            currentProgress = new ReadProgress(materialId, progress);
            currentProgress.setLast(progress != 100);
            progressById.put(materialId, currentProgress);
        } else {
            currentProgress.setLast(true);
            currentProgress.setReadProgress(progress);
        }

    }

    public TreeNode2<MaterialTree> getMaterialNode(String materialId) {
        return materialNodes.get(materialId);
    }


    public static final class ReadProgress implements Serializable {
        private String id;
        private int readProgress;
        private boolean isLast;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ReadProgress) {
                // Equality depends only on the id.
                return ((ReadProgress) obj).id.equals(this.id);
            }
            return super.equals(obj);
        }

        private ReadProgress(String id, int readProgress) {
            this.id = id;
            this.readProgress = readProgress;
            this.isLast = true;
        }

        public String getId() {
            return id;
        }

        /**
         * 获取阅读进度
         */
        public int getReadProgress() {
            return readProgress;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLast(boolean isLast) {
            this.isLast = isLast;
        }

        public void setReadProgress(int readProgress) {
            this.readProgress = readProgress;
        }

        public void update(int readProgress) {
            this.readProgress = readProgress;
            this.isLast = true;

        }
    }

}
