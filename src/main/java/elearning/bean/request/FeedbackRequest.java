/*
 * Carries a feedback call: a list of ContentItem entries, each pairing a content id with an int
 * action code and a grade, plus content type, school and class. The no-argument constructor fills
 * school and class from the cached course detail, while the two-int constructor takes them
 * directly and reads no cache. contentList and contentType stay null until set.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

import java.util.List;

public class FeedbackRequest {

	/**
	 * Stored by reference as given and null until setContentList is called; no check is made on
	 * its entries.
	 */
	private List<ContentItem> contentList;

	private Integer contentType;

	private Integer schoolId;

	private Integer classId;

	/**
	 * LocalCacheUtils must already hold a course detail here, since its school and class are read
	 * at once; contentType and contentList are left null.
	 */
	public FeedbackRequest() {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
	}

	public Integer getClassId() {
		return classId;
	}

	public List<ContentItem> getContentList() {
		return contentList;
	}

	public Integer getContentType() {
		return contentType;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setContentList(List<ContentItem> contentList) {
		this.contentList = contentList;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public FeedbackRequest(int schoolId, int classId) {
		this.schoolId = schoolId;
		this.classId = classId;
	}

	/**
	 * The int constants are codes kept beside the item; no member here checks that action or id
	 * uses one of them.
	 */
	public static class ContentItem {
		/**
		 * 投诉
		 */
		public static final int FEED_BACK = 1;

		/**
		 * 收藏
		 */
		public static final int COLLECT = 2;

		/**
		 * 取消收藏
		 */
		public static final int CANCEL_COLLECT = 3;

		/**
		 * 清除搜索历史记录的contentid为0
		 */
		public static final int SEARCH_HISTORY_CONTENTID = 0;

		/**
		 * 踩
		 */
		public static final int THUMBS_DOWN = 71;

		/**
		 * 取消踩
		 */
		public static final int THUMBS_DOWN_CANCEL = 72;

		/**
		 * 赞
		 */
		public static final int THUMBS_UP = 61;

		/**
		 * 取消赞
		 */
		public static final int THUMBS_UP_CANCLE = 62;

		/**
		 * 清空搜索历史记录
		 */
		public static final int CLAER_SEARCH_HISTORY = 9;

		/**
		 * 预约
		 */
		public static final int RESERVATION = 10;

		/**
		 * 取消预约
		 */
		public static final int CANCEL_RESERVATION = 11;

		/**
		 * 去除错题
		 */
		public static final int REMOVE_WRONG_QUESTION = 8;

		private String id;

		private Integer action;

		private Integer grade;

		public ContentItem(String id, Integer action, Integer grade) {
			this.id = id;
			this.action = action;
			this.grade = grade;
		}

		public ContentItem() {
		}

		public Integer getAction() {
			return action;
		}

		public Integer getGrade() {
			return grade;
		}

		public String getId() {
			return id;
		}

		public void setAction(Integer action) {
			this.action = action;
		}

		public void setGrade(Integer grade) {
			this.grade = grade;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
