/*
 * Holds one course as a Resource, with extra fields from two sources: web API data (URLs, study
 * status, paid flag, title) and data loaded from local files (file system, path, properties, child
 * resources). setWebApiDataFromCourse and setLocalDataFromResource each copy one of these groups
 * from another object. removeLocalData clears only the local group, so a course that fails to load
 * keeps its web data. Two folder paths are built from the id, teachplanCourseId and two URL
 * segments taken from baseUrl or configUrl.
 */
package elearning.qsxt.utils.localserver.msf.config;

import android.text.TextUtils;

import elearning.bean.response.GetClassDetailResponse;

public class Course extends Resource {

    private static final long serialVersionUID = 4355719747015544462L;
    /**
     * Study status codes; hasTotalScore treats COMPLETED_STUDY and UNPASS as having a score.
     */
    public static final int NO_STUDY = 0;// 未完成
    public static final int COMPLETED_STUDY = 1;// 完成
    public static final int IN_STUDY = 2;// 在学
    public static final int UNPASS = 3;// 未通过

    public String baseUrl = null;

    public String configUrl = null;

    public String coverUrl = null;

    /**
     * -1 means no status was set; it is boxed, so it can also be null.
     */
    public Integer studyStatus = -1;

    public String studyStatusName;

    public boolean hasPaid = false;

    public double version;

    public FileSystem fileSystem;

    public String absolutePath;

    private boolean hasDownloaded = false;

    public String realSymbol;

    public String realCourseId;

    public boolean isMsf = false;

    /**
     * Teaching plan fields: the course's resource id, its type name, whether its courseware may be
     * downloaded, its term, and whether it belongs to the current term.
     */
    public String resourceId;

    public String courseType;

    public boolean downloadable = false;

    public int term;

    private boolean current = false;

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public Course() {

    }

    /**
     * id and teachplanCourseId both come from the course id. A non-empty configUrl must contain
     * "/", because baseUrl keeps everything before the last one: "a/b/c.xml" gives "a/b".
     */
    public Course(GetClassDetailResponse.Periods.Courses courseResponse) {
        this.coverUrl = courseResponse.getCoverImg();
        this.id = courseResponse.getCourseId() + "";
        this.title = courseResponse.getCourseName();
        this.configUrl = courseResponse.getCourseXmlPath();
        this.hasPaid = courseResponse.isHasPaid();
        this.studyStatus = courseResponse.getStudyStatus();
        this.studyStatusName = courseResponse.getStudyStatusName();
        this.teachplanCourseId = courseResponse.getCourseId() + "";
        if (!TextUtils.isEmpty(configUrl)) {
            baseUrl = configUrl.substring(0, configUrl.lastIndexOf("/"));
        }
    }

    public Course(Resource resource) {
        this.setLocalDataFromResource(resource);
    }

    /**
     * Built as "id_teachplanCourseId" under the MSF folder: id "12" and teachplanCourseId "34"
     * give .../MSF/12_34.
     */
    public String getCachePath() {

        return ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/MSF/" + id + "_" + teachplanCourseId;
    }

    /**
     * Fills realSymbol and realCourseId from the URL on first use, then nests teachplanCourseId
     * under a symbol_courseId folder.
     */
    public String getAbsoluteFloder() {
        if (TextUtils.isEmpty(realSymbol) || TextUtils.isEmpty(realCourseId)) {
            initSymbol();
        }
        return ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/courseware/" + realSymbol + "_"
                + realCourseId + "/" + teachplanCourseId;
    }

    /**
     * baseUrl is tried first, and configUrl is used only when baseUrl is empty.
     */
    public void initSymbol() {
        if (!TextUtils.isEmpty(baseUrl)) {
            this.setSymbol(baseUrl);
        } else {
            this.setSymbol(configUrl);
        }
    }

    private void setSymbol(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] strs = url.split("/");
            if (strs != null && strs.length > 6) {
                this.realSymbol = strs[4];
                this.realCourseId = strs[6];
            }
        }
    }

    public boolean hasDownloaded() {
        return hasDownloaded;
    }

    public void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }

    /**
     * Any non-null array counts, including an empty one.
     */
    public static boolean hasCourseware(Resource[] resources) {
        if (resources != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies the local group from a parsed resource; the resources array is shared by reference,
     * not copied. title is taken only if none is set, properties are merged into the existing bag,
     * and the course is marked as downloaded.
     */
    public void setLocalDataFromResource(Resource resource) {
        this.id = resource.id;
        this.teachplanCourseId = resource.teachplanCourseId;
        this.sequence = resource.sequence;
        this.resourceType = resource.resourceType;
        if (this.title == null)
            this.title = resource.title;
        this.content = resource.content;
        this.contentBackup = resource.contentBackup;
        this.referencePath = resource.referencePath;
        this.resources = resource.resources;
        this.hasDownloaded = true;
        if (resource.propertyBag != null) {
            for (String key : resource.propertyBag.keySet()) {
                this.putParam(key, resource.getParam(key));
            }
        }
    }

    /**
     * Copies the web API fields and always overwrites title; id and isMsf are not copied, so
     * callers save isMsf before the call and restore it afterwards.
     */
    public void setWebApiDataFromCourse(Course course) {
        this.teachplanCourseId = course.teachplanCourseId;
        this.baseUrl = course.baseUrl;
        this.hasPaid = course.hasPaid;
        this.coverUrl = course.coverUrl;
        this.configUrl = course.configUrl;
        this.studyStatus = course.studyStatus;
        this.studyStatusName = course.studyStatusName;
        this.title = course.title;
    }

    /**
     * Web API fields, id and title are kept, so the course can still be shown and loaded again.
     */
    public void removeLocalData() {

        this.propertyBag = null;
        this.fileSystem = null;
        this.resources = null;
        this.absolutePath = null;
        this.hasDownloaded = false;
    }

    @Override
    public String toString() {
        return "Course [baseUrl=" + baseUrl + ", configUrl=" + configUrl + ", coverUrl="
                + coverUrl + ", studyStatus=" + studyStatus + ", studyStatusName="
                + studyStatusName + ", hasPaid=" + hasPaid + ", version=" + version
                + ", fileSystem=" + fileSystem + ", absolutePath=" + absolutePath
                + ", hasDownloaded=" + hasDownloaded + ", teachplanCourseId=" + teachplanCourseId
                + ", realSymbol=" + realSymbol + ", realCourseId=" + realCourseId + ", isMsf="
                + isMsf + ", referencePath=" + referencePath + ", contentBackup=" + contentBackup
                + ", id=" + id + ", sequence=" + sequence + ", resourceType=" + resourceType
                + ", title=" + title + ", content=" + content + ", m3u8Content=" + m3u8Content
                + ", m3u8Size=" + m3u8Size + ", referenceIds=" + referenceIds + ", propertyBag="
                + propertyBag + "]";
    }

    /**
     * 是否考核分呈现
     */
    public boolean hasTotalScore() {

        // True only for statuses 1 and 3; a null or -1 status gives false.
        return studyStatus != null
                && (studyStatus == Course.COMPLETED_STUDY || studyStatus == Course.UNPASS);
    }
}
