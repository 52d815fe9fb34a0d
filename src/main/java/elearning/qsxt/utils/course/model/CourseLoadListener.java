package elearning.qsxt.utils.course.model;

/**
 * @moudle course加载结果与进度的回调
 */
public interface CourseLoadListener {

	/**
	 * 告诉调用者course课程信息加载出来了
	 * 
	 * @param course
	 */
	void onCourseLoaded(Course course);

	/**
	 * 将进度$process 利用接口回调传递 在实际应用中告诉调用者当前的进度
	 * 
	 * @param progress
	 */
	void onProgress(int progress);
}
