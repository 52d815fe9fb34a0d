/*
 * Holds one user's video playback progress for one course, plus an index of the course catalog.
 * The constructor restores a JSON map of video id to VideoProgress from GlobalCache, keyed by user
 * id plus course id. recordProgress updates that map in seconds and clears upToDate, which
 * saveProgress checks before writing back. loadCatalog or loadCourse groups the raw resource tree
 * by leaf type, and buildCatalog turns each group into a top-level TreeNode2 and fills one video
 * map per group for the lookup methods. clearCache drops both the instance and the stored JSON.
 */
package elearning.qsxt.course.boutique.netcourse.progress;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程学习进度，与课程为一一对应关系，但是持久化时是按用户隔离的，一人如果学习多个课，需要记录多份，至少要保证
 * 单人单课情况下唯一。
 */
public class NetworkCourseProgress {


    /**
     * One instance per user and course id for the life of the process, and clearCache is the
     * only place an instance is removed.
     */
    private static Map<String, NetworkCourseProgress> instances = new HashMap<>();

    private static Gson gson = new Gson();
    /**
     * Top-level nodes, one for each non-empty group from groupByType. buildCatalog rebuilds this
     * list.
     */
    private List<TreeNode2<NetworkCourseResTree>> catalogNodes = new ArrayList<>();
    private String courseId;

    private Map<String, VideoProgress> videoProgress = new HashMap<>();
    private VideoProgress currentProgress;
    /**
     * One insertion-ordered map of video id to Video per top-level group, at the same index as the
     * group's node in catalogNodes.
     */
    private List<Map<String, NetworkCourseResTree.Video>> videosByLevel = new ArrayList<>();
    /**
     * True when nothing has been recorded since construction or since the last save.
     * recordProgress clears it.
     */
    private boolean upToDate = true;

    private NetworkCourseProgress(String courseId) {
        this.courseId = courseId;
        String progress = GlobalCache.getStringValue(UserManager.getInstance().getUserId() + courseId);
        if (TextUtils.isEmpty(progress)) {
            return;
        }
        Map<String, VideoProgress> map = gson.fromJson(progress, new TypeToken<LinkedHashMap<String, VideoProgress>>() {
        }.getType());
        if (map.isEmpty()) {
            return;
        }
        videoProgress = map;
        // The first entry flagged last, in saved order, becomes the current progress. If none is
        // flagged, it stays null.
        for (VideoProgress aalProgress : videoProgress.values()) {
            if (aalProgress.isLast()) {
                currentProgress = aalProgress;
                break;
            }
        }
    }


    public static NetworkCourseProgress getInstance(String courseId) {
        // This is the same key as the cache entry, so each user gets a separate instance per
        // course.
        String key = UserManager.getInstance().getUserId() + courseId;
        NetworkCourseProgress instance = instances.get(key);
        if (instance == null) {
            synchronized (NetworkCourseProgress.class) {
                instance = instances.get(key);
                if (instance == null) {
                    instance = new NetworkCourseProgress(courseId);
                    instances.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 加载一级的目录结构
     *
     * @param catalogDetail 目录数结构，需要包含完整的层级
     */
    public void loadCatalog(CatalogDetailResponse catalogDetail) {
        List<NetworkCourseResTree> trees = groupByType(catalogDetail.getCourseDetail().getNetworkCourseResTree());
        buildCatalog(trees);
    }

    /**
     * 获取最后播放的记录
     */
    public VideoProgress getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 从node中拿到一级的节点列表
     */
    public List<TreeNode2<NetworkCourseResTree>> getCatalogNodes() {
        return catalogNodes;
    }

    /**
     * Returns the index of the first group whose map contains the id. An unknown id maps to group
     * 0.
     */
    public int indexOfVideo(String id) {
        for (int i = 0; i < videosByLevel.size(); i++) {
            Map<String, NetworkCourseResTree.Video> map = videosByLevel.get(i);
            if (map.keySet().contains(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 重置指定视频的播放进度
     */
    public void resetProgress(String videoId) {
        if (videoProgress.get(videoId) != null) {
            videoProgress.get(videoId).setDuring(0);
        }
    }

    /**
     * 加载课程目录
     */
    public void loadCourse(CourseDetailResponse courseDetail) {
        List<NetworkCourseResTree> trees = groupByType(courseDetail.getNetworkCourseResTree());
        buildCatalog(trees);
    }

    /**
     * 按类型分组（分别对应于tree中的类型1，2，3），空的分组会被移除。
     */
    private List<NetworkCourseResTree> groupByType(List<NetworkCourseResTree> courseDetail) {
        if (ListUtil.isEmpty(courseDetail)) {
            return new ArrayList<>();
        }
        // A lone root named "其他" is replaced by its children. This changes the caller's list: the
        // root is removed and its subnodes are appended.
        if (courseDetail.size() == 1 && "其他".equals(courseDetail.get(0).getName())) {
            courseDetail.addAll(courseDetail.remove(0).getSubNodeList());
        }
        List<NetworkCourseResTree> groupTrees = new ArrayList<>();
        // Starts with one empty group per name in CatalogTreeManager.TAB_NAMES, in that order.
        for (String name : CatalogTreeManager.TAB_NAMES) {
            groupTrees.add(new NetworkCourseResTree(name));
        }
        for (NetworkCourseResTree tree : courseDetail) {
            NetworkCourseResTree leaf = tree;
            // The type of a top-level entry is taken from the leaf reached by following first
            // children. A folder with no children counts as its own leaf.
            while (leaf.isFolder() && !ListUtil.isEmpty(leaf.getSubNodeList())) {
                leaf = leaf.getSubNodeList().get(0);
            }
            // Types 1, 2 and 3 go to the first, second and third group. An entry of any other type
            // is dropped.
            switch (leaf.getType()) {
                case 1:
                    groupTrees.get(0).getSubNodeList().add(tree);
                    continue;
                case 2:
                    groupTrees.get(1).getSubNodeList().add(tree);
                    continue;
                case 3:
                    groupTrees.get(2).getSubNodeList().add(tree);
                    continue;
                default:
                    continue;
            }
        }
        // Removing empty groups shifts the indices. If there is no type 2 entry, the type 3 group
        // ends up at index 1, and catalogNodes and videosByLevel follow that shifted order.
        Iterator<NetworkCourseResTree> iterator = groupTrees.iterator();
        while (iterator.hasNext()) {
            if (ListUtil.isEmpty(iterator.next().getSubNodeList())) {
                iterator.remove();
            }
        }
        return groupTrees;
    }

    public void buildCatalog(List<NetworkCourseResTree> courseDetail) {
        // Clearing first means a null or empty input leaves an empty catalog rather than the
        // previous one.
        catalogNodes.clear();
        videosByLevel.clear();
        if (ListUtil.isEmpty(courseDetail)) {
            return;
        }
        for (int i = 0; i < courseDetail.size(); i++) {
            TreeNode2<NetworkCourseResTree> node0 = new TreeNode2<NetworkCourseResTree>(courseDetail.get(i));
            node0.setLevel(0);
            // The map must be added before collectVideos runs, because collectVideos fetches it by
            // index i.
            videosByLevel.add(new LinkedHashMap<String, NetworkCourseResTree.Video>());
            collectVideos(node0.getData().getSubNodeList(), i);
            catalogNodes.add(node0);
            buildLevelNodes(courseDetail.get(i).getSubNodeList(), 1, node0);
        }
    }

    /**
     * 将记录的播放进度保存到缓存中，需要主动调用
     */
    public void saveProgress() {
        // Nothing is written while upToDate is set, so repeated calls without new recordings do
        // nothing. An empty map is never written either.
        if (upToDate || videoProgress.isEmpty()) {
            return;
        }
        upToDate = true;
        GlobalCache.setString(UserManager.getInstance().getUserId() + courseId, gson.toJson(videoProgress));

    }

    /**
     * 递归构建树形节点
     *
     * @param courseTree 当前级的所有节点
     * @param level      当前级的level，课程为0级
     * @param parent     所处级的上一级的某个父节点
     */
    private void buildLevelNodes(List<NetworkCourseResTree> courseTree, int level, TreeNode2<NetworkCourseResTree> parent) {
        if (ListUtil.isEmpty(courseTree)) {
            return;
        }
        TreeNode2<NetworkCourseResTree> previous = null;
        for (NetworkCourseResTree tree : courseTree) {
            TreeNode2<NetworkCourseResTree> levelNode = new TreeNode2<>(tree);
            levelNode.setLevel(level);
            // Level 1 nodes get no parent link to their top-level node; only deeper nodes do.
            if (level > 1) {
                levelNode.setParent(parent);
            }
            // previous is null only for the first element, so only that node is flagged first.
            // After the loop, the last node created is flagged last.
            if (previous == null) {
                levelNode.setFirstInParentNode(true);
            }
            levelNode.setLastInParentNode(false);
            // Leaves are added as they are. Folders at level 1 recurse with their own children, so
            // levels 1 and 2 both hold folders.
            if (tree.getLeafNode()) {
                parent.getChildren().add(levelNode);
            } else if (level < 2) {
                //前两级都作为目录，只包含子树数据
                parent.getChildren().add(levelNode);
                buildLevelNodes(tree.getSubNodeList(), level + 1, levelNode);
            } else {
                //更深的层级将所有叶子节点展平后作为子节点
                parent.getChildren().add(levelNode);
                //这里会修改原树的子节点列表
                tree.setSubNodeList(collectLeaves(tree));
                buildLevelNodes(tree.getSubNodeList(), level + 1, levelNode);
            }
            previous = levelNode;
        }
        if (previous != null) {
            previous.setLastInParentNode(true);
        }
    }


    /**
     * Builds a depth-first list of non-folder descendants without changing the tree. A root that
     * is not a folder yields an empty list.
     */
    public static List<NetworkCourseResTree> flattenLeaves(NetworkCourseResTree rootTree) {
        List<NetworkCourseResTree> resTrees = new ArrayList<>();
        if (rootTree.isFolder()) {
            for (NetworkCourseResTree tree : rootTree.getSubNodeList()) {
                if (tree.isFolder()) {
                    resTrees.addAll(flattenLeaves(tree));
                } else {
                    resTrees.add(tree);
                }
            }
        }
        return resTrees;
    }

    /**
     * 获取指定层次的视频列表
     *
     * @return 不会为null的列表
     */
    public List<NetworkCourseResTree.Video> getLevelVideos(int index) {
        // An out-of-range index returns a new empty list. Otherwise the result is a new list of
        // the group's videos in insertion order.
        if (ListUtil.isEmpty(videosByLevel) || videosByLevel.size() <= index) {
            return new ArrayList<>();
        }
        return new ArrayList<>(videosByLevel.get(index).values());
    }

    /**
     * 获取所有的视频列表
     */
    public List<NetworkCourseResTree.Video> getAllVideos() {
        List<NetworkCourseResTree.Video> videos = new ArrayList<>();
        // Videos come in group order, then in insertion order within each group.
        for (Map<String, NetworkCourseResTree.Video> videoMap : videosByLevel) {
            videos.addAll(videoMap.values());
        }
        return videos;
    }

    /**
     * 收集指定层次的视频列表
     */
    private void collectVideos(List<NetworkCourseResTree> courseTree, int index) {
        if (ListUtil.isEmpty(courseTree)) {
            return;
        }
        Map<String, NetworkCourseResTree.Video> videoMap = videosByLevel.get(index);
        for (NetworkCourseResTree tree : courseTree) {
            // A valid video is stored under its own id, and its subnodes are not searched. A later
            // video with the same id in the same group replaces the value but keeps the original
            // position.
            if (tree.isVaildVideo()) {
                videoMap.put(tree.getVideo().getId(), tree.getVideo());
            } else if (!ListUtil.isEmpty(tree.getSubNodeList())) {
                collectVideos(tree.getSubNodeList(), index);
            }
        }
    }

    /**
     * 根据id获取视频资源
     *
     * @param videoId 视频资源对应的id
     */
    public NetworkCourseResTree.Video getVideo(String videoId) {
        if (ListUtil.isEmpty(videosByLevel)) {
            return null;
        }
        // Returns the first match in group order.
        for (Map<String, NetworkCourseResTree.Video> videoMap : videosByLevel) {
            NetworkCourseResTree.Video video = videoMap.get(videoId);
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    /**
     * Does the same depth-first flattening as flattenLeaves, but iterates data's subnode list
     * directly without checking that data is a folder.
     */
    private List<NetworkCourseResTree> collectLeaves(NetworkCourseResTree data) {
        List<NetworkCourseResTree> courseTree = new ArrayList<>();
        for (NetworkCourseResTree courseLevelTree : data.getSubNodeList()) {
            if (courseLevelTree.isFolder()) {
                courseTree.addAll(collectLeaves(courseLevelTree));
            } else {
                courseTree.add(courseLevelTree);
            }
        }
        return courseTree;
    }

    /**
     * 获取指定节点所有子节点的克隆
     *
     * @param index 所有子节点对应的根节点的index，0开始
     */
    public List<TreeNode2<NetworkCourseResTree>> getChildNodes(int index) {
        // Unlike getLevelVideos, an out-of-range index returns null rather than an empty list.
        if (ListUtil.isEmpty(catalogNodes) || catalogNodes.size() <= index) {
            return null;
        }
        List<TreeNode2<NetworkCourseResTree>> nodes = catalogNodes.get(index).getChildren();
        List<TreeNode2<NetworkCourseResTree>> cloneNodes = new ArrayList<>();
        for (TreeNode2<NetworkCourseResTree> node : nodes) {
            // The returned list is new; how deep each copy goes depends on TreeNode2.clone.
            cloneNodes.add(node.clone());
        }
        return cloneNodes;
    }

    public VideoProgress getProgress(String videoId) {
        return videoProgress.get(videoId);
    }


    public void recordProgress(NetworkCourseResTree.Video video, long during) {
        // This is set before the early return, so even a rejected zero position makes the next
        // saveProgress write.
        upToDate = false;
        // during is in seconds, while getDuration is in milliseconds and is truncated by integer
        // division. For example, a 125400 ms video caps a reported 130 at 125.
        during = Math.min(during, video.getDuration() / 1000);
        if (during <= 0) {
            return;
        }
        if (currentProgress == null) {
            currentProgress = new VideoProgress(video.getId(), during);
            // A position equal to the capped length counts as finished and is not flagged last.
            // With the 125 s example, recording 125 clears the flag while 124 keeps it.
            currentProgress.setLast(during != video.getDuration() / 1000);
            videoProgress.put(video.getId(), currentProgress);
        } else if (!video.getId().equals(currentProgress.getId())) {
            // Switching videos unflags the previous current entry before the new entry replaces it
            // both in the map and as current.
            currentProgress.setLast(false);
            currentProgress = new VideoProgress(video.getId(), during);
            currentProgress.setLast(during != video.getDuration() / 1000);
            videoProgress.put(video.getId(), currentProgress);
        } else {
            currentProgress.setLast(during != video.getDuration() / 1000);
            currentProgress.setDuring(during);
        }

    }

    public void clearCache() {
        // Anything still holding the old instance keeps using it. A later getInstance builds a
        // fresh instance that finds no cached JSON.
        instances.remove(UserManager.getInstance().getUserId() + courseId);
        GlobalCache.remove(UserManager.getInstance().getUserId() + courseId);
    }

    public long getResumePosition(NetworkCourseResTree.Video video) {
        VideoProgress progress = videoProgress.get(video.getId());
        // Returns the stored seconds only while they fall short of the full length in
        // milliseconds; a finished or missing entry resumes at 0. For example, 125 s on a 125400
        // ms video resumes at 125, but 126 restarts.
        if (progress != null && progress.getDuring() * 1000 < video.getDuration()) {
            return progress.during;
        } else {
            return 0;
        }
    }

    public boolean isCompleted(VideoProgress progress) {
        if (progress == null) {
            return false;
        }
        NetworkCourseResTree.Video video = getVideo(progress.getId());
        // A video is completed when fewer than 20 s remain and more than 90% was watched. 285 s of
        // 300000 ms leaves 15000 ms at 95%, so true; 45 s of 60000 ms also leaves 15000 ms but
        // only 75%, so false. A video missing from the loaded catalog never counts.
        return video != null && video.getDuration() - progress.getDuring() * 1000 < 20 * 1000 && progress.getDuring() * 1000.0f / video.getDuration() > 0.9f;
    }

    public static final class VideoProgress implements Serializable {
        private String id;
        private long during;
        private boolean isLast;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VideoProgress) {
                // Equality depends only on the id.
                return ((VideoProgress) obj).id.equals(this.id);

            }
            return super.equals(obj);
        }

        /**
         * New entries start flagged last; recordProgress then overrides the flag.
         */
        private VideoProgress(String id, long during) {
            this.id = id;
            this.during = during;
            this.isLast = true;
        }

        public long getDuring() {
            return this.during;
        }

        public String getId() {
            return this.id;
        }

        public boolean isLast() {
            return this.isLast;
        }

        public void setDuring(long during) {
            this.during = during;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLast(boolean isLast) {
            this.isLast = isLast;
        }

        public void update(long during) {
            this.during = during;
            this.isLast = true;

        }
    }


}
