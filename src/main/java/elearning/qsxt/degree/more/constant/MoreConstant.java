/*
 * String keys shared by the news screens and their network managers. The same names serve as
 * Bundle and intent extra keys, as request parameter names and as JSON field names read from
 * responses.
 */
package elearning.qsxt.degree.more.constant;

public interface MoreConstant {

	int LEARNING_STATUS = 1;

	String NEWS_ID = "newsId";
	String TYPE_ID = "typeId";

	/** 获取新闻列表的请求key及解析字段 下同 */
	interface NewsListConstant {
		String SCHOOL_ID = "schoolId";
		String STUDENT_ID = "studentId";
		String TYPE_ID = "typeId";
		String PAGE_INDEX = "pageIndex";
		String PAGE_SIZE = "pageSize";
		String ID = "id";
		String TYPE_NAME = "typeName";
		String TITLE = "title";
		String PUBLISH_TIME = "publishTime";
		String NEWS_INFOS = "newsInfos";
		String PUBLISHER = "publisher";
		String DATA = "data";
	}

	interface NewsDetailConstant {
		String NEWS_ID = "newsId";
		String DATA = "data";
		String TITLE = "title";
		String PUBLISH_TIME = "publishTime";
		String CONTENT = "content";
	}
}
