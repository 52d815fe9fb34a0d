/*
 * Plain data holder for one course's detail. It covers the name, cover, tags, type and duration,
 * along with resource lists for materials, knowledge points, videos, quizzes, lives and e-books,
 * and a resource tree, share info and reminder setting. Scalar numbers are stored boxed, so values
 * absent from the JSON stay null. Their getters substitute a default through DomainUtil or an
 * explicit null check, while object and list getters pass through whatever was set.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class CourseDetailResponse {
    /**
     * None of these fields has an initialiser, so each one stays null until Gson or a setter fills
     * it.
     */
    private String id;
    private String name;
    private String coverImg;
    private List<String> tags;
    private Integer type;
    private Long duration;

    /**
     * Lists are returned and stored by reference, so changes a caller makes to a returned list
     * show up in this object. A list absent from the JSON reads as null, not as empty.
     */
    private List<CourseMaterialResponse> materials;
    private KnowledgesMapResponse knowledgesMap;
    private List<CourseKnowledgeResponse> knowledges;
    private List<CourseVideoResponse> videos;
    private List<CourseQuizResponse> quizs;
    private Integer studyStatus;
    private List<CourseLiveResponse> lives;
    private List<CourseEBookResponse> ebooks;
    private String wordsZipPath;
    private String courseXmlPath;
    private String courseDetailUrl;
    private List<NetworkCourseResTree> networkCourseResTree;
    private ShareGainInfo shareGainInfo;
    private Integer remindSetting;
    private Long knowledgeStartTime;

    public String getCourseDetailUrl() {
        return courseDetailUrl;
    }

    public String getCourseXmlPath() {
        return courseXmlPath;
    }

    public String getCoverImg() {
        return coverImg;
    }

    /**
     * Still returns a boxed Long, but with its value passed through DomainUtil.getSafeLong.
     */
    public Long getDuration() {
        return DomainUtil.getSafeLong(duration);
    }

    public List<CourseEBookResponse> getEbooks() {
        return ebooks;
    }

    public String getId() {
        return id;
    }

    /**
     * Unboxes to a primitive long through DomainUtil.getSafeLong, so callers never see null.
     */
    public long getKnowledgeStartTime() {
        return DomainUtil.getSafeLong(knowledgeStartTime);
    }

    public List<CourseKnowledgeResponse> getKnowledges() {
        return knowledges;
    }

    public KnowledgesMapResponse getKnowledgesMap() {
        return knowledgesMap;
    }

    public List<CourseLiveResponse> getLives() {
        return lives;
    }

    public List<CourseMaterialResponse> getMaterials() {
        return materials;
    }

    public String getName() {
        return name;
    }

    public List<NetworkCourseResTree> getNetworkCourseResTree() {
        return networkCourseResTree;
    }

    /**
     * Returns Integer but passes the value through DomainUtil.getSafeInteger first.
     */
    public Integer getRemindSetting() {
        return DomainUtil.getSafeInteger(remindSetting);
    }

    public ShareGainInfo getShareGainInfo() {
        return shareGainInfo;
    }

    /**
     * A missing study status reads as 0 here, through an explicit null check rather than
     * DomainUtil.
     */
    public int getStudyStatus() {
        return studyStatus == null? 0 : studyStatus;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Unboxed through DomainUtil.getSafeInteger into a primitive int.
     */
    public int getType() {
        return DomainUtil.getSafeInteger(type);
    }

    public List<CourseQuizResponse> getQuizs() {
        return quizs;
    }

    public List<CourseVideoResponse> getVideos() {
        return videos;
    }

    public String getWordsZipPath() {
        return wordsZipPath;
    }

    public void setCourseDetailUrl(String courseDetailUrl) {
        this.courseDetailUrl = courseDetailUrl;
    }

    public void setCourseXmlPath(String courseXmlPath) {
        this.courseXmlPath = courseXmlPath;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * The setters store the boxed value as given, including null; the getters apply the defaults.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setEbooks(List<CourseEBookResponse> ebooks) {
        this.ebooks = ebooks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgeStartTime(Long knowledgeStartTime) {
        this.knowledgeStartTime = knowledgeStartTime;
    }

    public void setKnowledges(List<CourseKnowledgeResponse> knowledges) {
        this.knowledges = knowledges;
    }

    public void setKnowledgesMap(KnowledgesMapResponse knowledgesMap) {
        this.knowledgesMap = knowledgesMap;
    }

    public void setLives(List<CourseLiveResponse> lives) {
        this.lives = lives;
    }

    public void setMaterials(List<CourseMaterialResponse> materials) {
        this.materials = materials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkCourseResTree(List<NetworkCourseResTree> networkCourseResTree) {
        this.networkCourseResTree = networkCourseResTree;
    }

    public void setRemindSetting(Integer remindSetting) {
        this.remindSetting = remindSetting;
    }

    public void setShareGainInfo(ShareGainInfo shareGainInfo) {
        this.shareGainInfo = shareGainInfo;
    }

    public void setStudyStatus(Integer studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVideos(List<CourseVideoResponse> videos) {
        this.videos = videos;
    }

    public void setWordsZipPath(String wordsZipPath) {
        this.wordsZipPath = wordsZipPath;
    }
}
