/*
 * Holds one courseware entry with two sources of data: network fields (URLs, payment, study
 * status, title) and local fields from a parsed Resource2 (file system, resources, property bag).
 * setWebApiDataFromCourse and setLocalDataFromResource each copy one half from another object.
 * removeLocalData clears only the local half, so the network half survives a delete. Local folder
 * paths come from segments of baseUrl or configUrl, parsed lazily into realSymbol and
 * realCourseId.
 */
package elearning.qsxt.utils.course.model;

import android.text.TextUtils;

import elearning.bean.response.GetClassDetailResponse;

import java.util.Map;

/**
 * @moudle 课件模型类，$baseUrl=Course+具体课件路径 $configUrl=Course.xml
 */
public class Course extends Resource2 {
	private static final long serialVersionUID = 4355719747015544462L;

	/**
	 * 网络服务
	 */
	public String baseUrl = null;
	public String configUrl = null;
	public String coverUrl = null;
	/**
	 * Starts at -1 until a network entity sets it. hasTotalScore treats codes 1 and 3 as scored,
	 * beside the NO_STUDY and IN_STUDY codes below.
	 */
	private Integer studyStatus = -1;
	/*当前课程的学习状态entity*/
	public static final int NO_STUDY = 0;
	public static final int IN_STUDY = 2;
	private String studyStatusName;
	private boolean hasPaid = false;
	/**
	 * 本地model
	 */
	public double version;
	public CourseFileSystem fileSystem;
	public String absolutePath;

	/** 是否已经下载课件的Xml状态 */
	private boolean hasDownloaded = false;

	public String realCourseId;
	private String realSymbol;

	/**
	 * Takes the segments from baseUrl when it is non-empty and falls back to configUrl otherwise.
	 * If neither yields enough segments, realSymbol and realCourseId keep their previous values.
	 */
	private void resolvePaths() {
		if (!TextUtils.isEmpty(baseUrl)) {
			parseUrl(baseUrl);
		} else {
			parseUrl(configUrl);
		}
	}

	/**
	 * Parses the URL only when one of the two segments is still missing, then joins them. For
	 * example, symbol SYM, id CID and teachplan 42 give cacheRoot/courseware/SYM_CID/42. A segment
	 * still null is concatenated as the text null.
	 */
	public String getAbsoluteFloder() {
		if (TextUtils.isEmpty(realSymbol)||TextUtils.isEmpty(realCourseId)) {
			resolvePaths();
		}
		return (CacheManager.cacheRoot + "/courseware/" + realSymbol + "_"
				+ realCourseId + "/" + teachplanCourseId);
	}

	// 返回xml缓存路径
	public String getCachePath() {
		// Keyed by id and teachplanCourseId under MSF, so it is a different location from the
		// folder returned by getAbsoluteFloder.
		return CacheManager.cacheRoot + "/MSF/" + id + "_" + teachplanCourseId;
	}

	public Course() {

	}

	public Course(GetClassDetailResponse.Periods.Courses netEntity) {
		this.coverUrl = netEntity.getCoverImg();
		// Both id and teachplanCourseId are set from the same course id in this constructor.
		this.id = netEntity.getCourseId() + "";
		this.title = netEntity.getCourseName();
		this.configUrl = netEntity.getCourseXmlPath();
		this.hasPaid = netEntity.isHasPaid();
		this.studyStatus = netEntity.getStudyStatus();
		this.studyStatusName = netEntity.getStudyStatusName();
		this.teachplanCourseId = netEntity.getCourseId() + "";
		if (!TextUtils.isEmpty(configUrl)) {
			this.baseUrl = configUrl.substring(0, configUrl.lastIndexOf("/"));
		}
	}

	public Course(Resource2 resource) {
		setLocalDataFromResource(resource);
	}

	public static boolean hasCourseware(elearning.qsxt.utils.course.model.Resource2[] resources) {
		// True for any non-null array, including an empty one.
		return resources == null ? false : true;
	}

	public String getRealCourseIdByUrl() {
		return this.baseUrl.substring((this.baseUrl.lastIndexOf("/") + 1));
	}

	public boolean hasDownloaded() {
		return hasDownloaded;
	}

	public boolean hasTotalScore() {
		// A null status gives false; otherwise the result is true only for status 1 or 3.
		return (studyStatus == null) ? false : ((studyStatus == 1 ? true
				: false) || (studyStatus == 3 ? true : false)) ? true : false;
	}

	/**
	 * Clears only local, parsed data; URLs, status and payment flag stay, so the course can be
	 * loaded again.
	 */
	public void removeLocalData() {
		this.propertyBag = null;
		this.fileSystem = null;
		this.resources = null;
		this.absolutePath = null;
		this.hasDownloaded = false;
	}

	public void setHasDownloaded(boolean hasDownloaded) {
		this.hasDownloaded = hasDownloaded;
	}

	public void setLocalDataFromResource(Resource2 resource) {
		this.id = resource.id;
		this.teachplanCourseId = resource.teachplanCourseId;
		this.sequence = resource.sequence;
		this.resourceType = resource.resourceType;
		// Keeps a title already set from the network and takes the resource's title only when none
		// exists.
		if (this.title == null)
			this.title = resource.title;
		this.content = resource.content;
		this.contentBackup = resource.contentBackup;
		this.referencePath = resource.referencePath;
		this.resources = resource.resources;
		// Any course filled from a parsed resource counts as downloaded.
		this.hasDownloaded = true;
		Map<String, String> propertyBag = resource.propertyBag;
		if (propertyBag != null) {
			// A null bag is skipped; otherwise each key is added through putParam with the value
			// read by getParam.
			for (String param : propertyBag.keySet()) {
				this.putParam(param, resource.getParam(param));
			}
		}
	}

	/**
	 * Copies the network half from another course. id and the local fields are left alone, while
	 * title is always overwritten.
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

	@Override
	public String toString() {
		return "Course [baseUrl=" + baseUrl + ", configUrl=" + configUrl
				+ ", coverUrl=" + coverUrl + ", studyStatus=" + studyStatus
				+ ", studyStatusName=" + studyStatusName + ", hasPaid="
				+ hasPaid + ", version=" + version + ", fileSystem="
				+ fileSystem + ", absolutePath=" + absolutePath
				+ ", hasDownloaded=" + hasDownloaded + ", teachplanCourseId="
				+ teachplanCourseId + ", realSymbol=" + realSymbol
				+ ", realCourseId=" + realCourseId + ", referencePath="
				+ referencePath + ", contentBackup=" + contentBackup + ", id="
				+ id + ", sequence=" + sequence + ", resourceType="
				+ resourceType + ", title=" + title + ", content=" + content
				+ ", referenceIds=" + referenceIds + ", propertyBag="
				+ propertyBag + "]";
	}

	// 从url路径的第5段和第7段取出realSymbol和realCourseId
	private void parseUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			String[] split = url.split("/");
			if (split.length > 6) {
				realSymbol = split[4];
				realCourseId = split[6];
			}
		}
	}

}
