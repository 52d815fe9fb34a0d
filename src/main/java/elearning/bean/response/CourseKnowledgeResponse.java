/*
 * Holds one node of a course's knowledge tree as it arrives in a response, and its child nodes in
 * subKnowledges have the same type. Nullable boxed numbers are read through DomainUtil so that
 * callers get primitives. Several getters derive values rather than return a field: the first quiz
 * id, the study state from learningProgress, and whether the node has any videos, materials or
 * quizzes. Because the class is Serializable and nests its own type, serializing a node also
 * writes its whole subtree.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseKnowledgeResponse implements Serializable {
    private String coverImg;
    private String description;
    private int duration;
    private Boolean free;
    private Integer id;
    private Integer importantIndex;
    private Integer learningCount;
    private Integer learningProgress;
    private Integer masterdPercent;
    private List<CourseMaterialResponse> materials;
    private String name;
    private Integer parentId;
    private Long publishTime;
    private Boolean published;
    private int questionCount; //题量
    private List<CourseQuizResponse> quizs;
    private Integer sequence;
    /**
     * Starts as an empty list, so a freshly built node can be walked without a null check.
     * setSubKnowledges replaces it with whatever list it is given, including null.
     */
    private List<CourseKnowledgeResponse> subKnowledges = new ArrayList<>();
    private String subName;
    private List<CourseVideoResponse> videos;
    private Integer week;
    private int xLength;
    private int yLength;
    /**
     * Set only through setIsLeaf and never derived from subKnowledges, so an empty child list does
     * not by itself make a node a leaf.
     */
    private boolean isLeaf = false;

    public String getCoverImg() {
        return this.coverImg;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDuration() {
        return this.duration;
    }

    //取第一个试卷id
    public String getFirstQuizId() {
        // Returns null when ListUtil.isEmpty reports the quiz list empty. Otherwise it returns the
        // id of element 0, whatever that id holds.
        return !ListUtil.isEmpty(getQuizs()) ? getQuizs().get(0).getId() : null;
    }

    public int getId() {
        return DomainUtil.getSafeInteger(this.id);
    }

    public int getImportantIndex() {
        return DomainUtil.getSafeInteger(this.importantIndex);
    }

    public int getLearningCount() {
        return DomainUtil.getSafeInteger(this.learningCount);
    }

    public int getLearningProgress() {
        return DomainUtil.getSafeInteger(this.learningProgress);
    }

    public int getMasterdPercent() {
        return DomainUtil.getSafeInteger(this.masterdPercent);
    }

    public List<CourseMaterialResponse> getMaterials() {
        return this.materials;
    }

    public String getName() {
        // A null or empty name comes back as "", so views can show it without a check.
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public int getParentId() {
        return DomainUtil.getSafeInteger(this.parentId);
    }

    public long getPublishTime() {
        return DomainUtil.getSafeLong(this.publishTime);
    }

    public int getQuestionCount() {
        return this.questionCount;
    }

    public List<CourseQuizResponse> getQuizs() {
        return this.quizs;
    }

    public int getSequence() {
        return DomainUtil.getSafeInteger(this.sequence);
    }

    public List<CourseKnowledgeResponse> getSubKnowledges() {
        return this.subKnowledges;
    }

    public String getSubName() {
        // Falls back to the raw sequence field turned into text, not to getSequence. For example,
        // no sub name and a sequence of 3 give "3".
        return this.subName == null ? sequence + "" : this.subName;
    }

    public List<CourseVideoResponse> getVideos() {
        return this.videos;
    }

    public int getWeek() {
        return DomainUtil.getSafeInteger(this.week);
    }

    public int getxLength() {
        return this.xLength;
    }

    public int getyLength() {
        return this.yLength;
    }

    public boolean hasLearned() {
        // Progress is treated as a percentage, and only exactly 100 counts as learned, so a
        // progress of 99 is still in progress.
        return DomainUtil.getSafeInteger(this.learningProgress) == 100;
    }

    public boolean isCurrentLearning() {
        // Strictly between 0 and 100: a progress of 50 gives true, while 0 and 100 give false.
        // This is why hasLearned and isCurrentLearning never both hold.
        return DomainUtil.getSafeInteger(this.learningProgress) > 0
            && DomainUtil.getSafeInteger(this.learningProgress) < 100;
    }

    public Boolean isFree() {
        // Passes true as the fallback to DomainUtil.getSafeBoolean, whereas isPublished passes no
        // fallback.
        return DomainUtil.getSafeBoolean(this.free, true);
    }

    public boolean isLeaf() {
        return this.isLeaf;
    }

    public boolean isNoData() {
        // True only when videos, materials and quizs are all empty according to ListUtil.isEmpty;
        // a single video makes it false.
        return ListUtil.isEmpty(this.videos) && ListUtil.isEmpty(this.materials) && ListUtil.isEmpty(this.quizs);
    }

    public Boolean isPublished() {
        return DomainUtil.getSafeBoolean(this.published);
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImportantIndex(Integer importantIndex) {
        this.importantIndex = importantIndex;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setLearningCount(Integer learningCount) {
        this.learningCount = learningCount;
    }

    public void setLearningProgress(Integer learningProgress) {
        this.learningProgress = learningProgress;
    }

    public void setMasterdPercent(Integer masterdPercent) {
        this.masterdPercent = masterdPercent;
    }

    public void setMaterials(List<CourseMaterialResponse> materials) {
        this.materials = materials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuizs(List<CourseQuizResponse> quizs) {
        this.quizs = quizs;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSubKnowledges(List<CourseKnowledgeResponse> subKnowledges) {
        this.subKnowledges = subKnowledges;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setVideos(List<CourseVideoResponse> videos) {
        this.videos = videos;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public void setxLength(int xLength) {
        this.xLength = xLength;
    }

    public void setyLength(int yLength) {
        this.yLength = yLength;
    }
}
