/*
 * Ties one course, keyed by its teachplan id, to a set of listeners and a pending operation. start
 * records the operation and argument and asks CourseManager to queue the id. The manager's worker
 * later reads both and calls onCourseLoaded and onProgress, which pass the result to every
 * listener.
 */
package elearning.qsxt.utils.course.model;

import java.util.HashMap;

/**
 * 管理单个course的加载任务，并把结果分发给各个监听器
 */
public class CourseLoadTask implements CourseLoadListener {
	private final CourseManager manager;
	Course course;
	private HashMap<String, CourseLoadListener> listeners;
	/**
	 * Fixed at construction, so the task keeps its identity when course is replaced after a load.
	 */
	final String courseId;
	final String teachplanId;
	CourseManager.Operation operation;
	Object arg;

	CourseLoadTask(CourseManager courseManager, Course course) {
		this.manager = courseManager;
		this.courseId = course.id;
		this.teachplanId = course.teachplanCourseId;
		this.course = course;
	}

	/**
	 * With the same key, a later listener replaces the earlier one.
	 */
	void addListener(String key, CourseLoadListener listener) {
		if (listeners == null) {
			listeners = new HashMap<String, CourseLoadListener>();
		}
		listeners.put(key, listener);
	}

	public void start(CourseManager.Operation operation) {
		start(operation, null);
	}

	public void start(CourseManager.Operation operation, Object arg) {
		// Stored on the task, not in the queue, so a second start before the worker runs changes
		// what each queued run of this id performs.
		this.operation = operation;
		this.arg = arg;
		manager.schedule(teachplanId);
	}

	@Override
	public void onCourseLoaded(Course course) {
		if (course == null) {// 为null时清空当前course的本地数据
			// A failed or deleted load keeps the same object with its local data stripped, so
			// listeners still see the network fields.
			course = this.course;
			course.removeLocalData();
		} else {// 否则将当前course的网络数据赋给新course并替换
			// The loaded course takes the previous course's network fields, such as title and
			// status, before replacing it.
			course.setWebApiDataFromCourse(this.course);
			this.course = course;
		}
		for (CourseLoadListener listener : listeners.values()) {
			listener.onCourseLoaded(course);
		}
	}

	@Override
	public void onProgress(int progress) {
		for (CourseLoadListener listener : listeners.values()) {
			listener.onProgress(progress);
		}
	}
}
