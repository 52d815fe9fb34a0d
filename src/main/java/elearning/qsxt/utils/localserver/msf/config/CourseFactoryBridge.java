/*
 * Links one course to the factory queue and to the screens that wait for it. It keeps the working
 * course, the pending action with its argument, and the callbacks keyed by cacheKey. doAction
 * records the action and queues teachplanCourseId with the factory. The factory handlers finish
 * through resultCourse, which updates the working course and passes it on to every callback.
 */
package elearning.qsxt.utils.localserver.msf.config;

import com.obrario.libcommon.utils.LogUtil;

import java.util.HashMap;

public class CourseFactoryBridge implements ICourseFactoryActionCallback{
	private static final String TAG = "CourseFactoryBridge";
	protected CourseFactory courseFactory;
	/**
	 * Created by the first addCallBack; resultCourse and the progress method iterate over it
	 * directly, so a callback must be added before any result is reported, which bindCallback
	 * always does.
	 */
	private HashMap<String, ICourseFactoryActionCallback> callbacks;
	protected CourseFactory.CourseFactoryAction action;
	protected String courseId;
	protected String teachplanCourseId;
	protected Object object;
	protected Course course;

	protected CourseFactoryBridge(CourseFactory courseFactory,
			Course course) {
		super();
		this.courseFactory = courseFactory;
		this.courseId = course.id;
		teachplanCourseId = course.teachplanCourseId;
		this.course = course;
	}
	/**
	 * 添加回调
	 */
	public void addCallBack(String cacheKey, ICourseFactoryActionCallback callback) {
		if(callbacks == null)
			callbacks = new HashMap<String, ICourseFactoryActionCallback>();
		callbacks.put(cacheKey, callback);
	}
	/**
	 * 执行action
	 */
	public void doAction(CourseFactory.CourseFactoryAction action) {
		this.doAction(action, null);
	}
	
	/**
	 * object must be the XML file path for CREATE and LOAD_HLS; the single-argument form passes
	 * null.
	 */
	public void doAction(CourseFactory.CourseFactoryAction action,Object object) {
		this.action = action;
		this.object = object;
		courseFactory.addTask(teachplanCourseId);
	}
	
	@Override
	public void resultCourse(Course course) {
		if (course == null) {

			course = this.course;
			course.removeLocalData();
		} else {
			boolean isMsf = course.isMsf;
			course.setWebApiDataFromCourse(this.course);
			if (isMsf) {
				course.isMsf = true;
				course.initSymbol();
			}
			this.course = course;
		}
		LogUtil.e(TAG, "course = "+ course.toString());
		for (ICourseFactoryActionCallback callback : callbacks.values()) {
			callback.resultCourse(course);
		}
	}
	
	@Override
	public void onCourseDeletingProgressChanged(int progress) {
		for (ICourseFactoryActionCallback callback : callbacks.values()) {
			callback.onCourseDeletingProgressChanged(progress);
		}
	}
}
