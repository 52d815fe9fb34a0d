/*
 * Runs load, create, delete and HLS-load operations one at a time on a Timer thread, through one
 * shared instance. Callers get a CourseLoadTask per teachplan id from getTask and start it.
 * schedule queues the id, and one timer run drains the queues, taking ids with a stored folder
 * first. A per-user string store maps each teachplan id to its local folder, with an empty string
 * meaning unknown. A static list caches folders found by scanning the cache root.
 */
package elearning.qsxt.utils.course.model;

import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.LogUtil;

import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.offline.parser.CourseParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CourseManager {
	private static CourseManager instance;
	/**
	 * Filled by the first scan and reused by later lookups until release clears it.
	 */
	private static final List<String> courseDirs = new ArrayList<String>();
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Bit 1 means a run is scheduled or running, bit 2 that the worker has started, and bit 4 that
	 * release was called.
	 */
	private int state;
	private final List<String> cachedKeys = new ArrayList<String>();
	private final List<String> uncachedKeys = new ArrayList<String>();

	public static CourseManager getInstance() {
		if (instance == null) {
			synchronized (CourseManager.class) {
				if (instance == null) {
					instance = new CourseManager();
				}
			}
		}
		return instance;
	}

	private CourseManager() {

	}

	public enum Operation {
		CREATE,
		DELETE,
		LOAD,
		LOAD_HLS
	}

	/**
	 * One task per teachplanCourseId, shared by every caller of the same course.
	 */
	private final HashMap<String, CourseLoadTask> tasks = new HashMap<String, CourseLoadTask>();

	/**
	 * 查询本地课件
	 * 
	 * @param task
	 */
	private void loadFromScan(CourseLoadTask task) {
		// Scans only while the list is empty, so folders added after the first scan are not seen
		// until it is cleared.
		if (ListUtil.isEmpty(courseDirs))
			scanCourseDirs(new File(CacheManager.cacheRoot).listFiles(), 1);
		if (!ListUtil.isEmpty(courseDirs)) {
			for (String cd : courseDirs) {
				Course course = CacheManager.findEntry(cd);
				// A folder matches when its parsed course has the task's id and its path ends with
				// the teachplan id, as getAbsoluteFloder paths do.
				if (course != null && course.id.equals(task.courseId)
						&& cd.endsWith(task.teachplanId)) {
					putCache(task.teachplanId, cd);
					task.onCourseLoaded(course);
					return;
				}
			}
		}
		task.onCourseLoaded(null);
	}

	/**
	 * 查询缓存中的 course 对象属性
	 * 
	 * @param task
	 */
	private void loadFromCache(CourseLoadTask task) {
		String cached = getCacheValue(task.teachplanId);// 读取ExternalStorage中的缓存値 course.getAbsoluteFloder()
		// A stored path whose folder no longer exists is removed from the resource cache.
		if (!cached.equals("") && new File(cached).exists()) {
			Course course = CacheManager.findEntry(cached);
			if (course != null && task.courseId.equals(course.id)) {
				putCache(task.teachplanId, cached);// 更新缓存属性值再次将course put进入缓存
				task.onCourseLoaded(course);// 如果匹配得到的course不空且相等将course赋予内部course model
				return;
			}
		} else {
			CacheManager.deleteResource(cached);
		}
		// Clearing the entry and starting LOAD again re-queues the id. On that run the empty value
		// sends it to loadFromScan.
		putCache(task.teachplanId, "");
		task.start(Operation.LOAD);
	}

	private String getCacheValue(String key) {
		return UserCache.readString("ExternalStorage", key,
				"");
	}

	/**
	 * 删除本地缓存
	 * 
	 * @param task
	 */
	private void deleteCourse(CourseLoadTask task) {
		task.onProgress(0);
		String resourcePath;
		if (TextUtils.isEmpty(task.course.absolutePath)) {
			resourcePath = task.course.getAbsoluteFloder();
		} else {
			resourcePath = task.course.absolutePath;
		}
		CacheManager.deleteResource(resourcePath);
		FileUtil.deleteRenameFile(new File(resourcePath));
		FileUtil.deleteRenameFile(new File(task.course.getCachePath()));// 删除xml缓存
		putCache(task.teachplanId, "");
		// Passing null makes the task strip its local data; progress 0 and 100 bracket the
		// deletion.
		task.onCourseLoaded(null);
		task.onProgress(100);
	}

	/**
	 * 截取Course.xml保存本地和解析
	 * 
	 * @param task
	 */
	private void createCourse(CourseLoadTask task) {
		// On any exception, listeners get the task's course as it stands, so a failed run changes
		// nothing.
		try {
			// The argument is the path of a Course.xml file given to start. A missing or wrongly
			// typed argument throws and ends in the catch.
			String filePath = (String) task.arg;
			FileInputStream inputStream = new FileInputStream(filePath);
			Course course;
			try {
				course = new CourseParser().parseCourse(inputStream);
			} finally {
				inputStream.close();
			}
			course.id = task.courseId;
			String cache = task.course.getCachePath() + "/Course.xml";
			CourseFileIo.saveCourseXml(course, cache);
			course = CacheManager.importFile(task.course, cache);
			LogUtil.e("CourseFactory", "course = " + course.toString());
			// From here on the object returned by importFile is used, so the ids are set on it
			// again.
			course.id = task.courseId;
			course.teachplanCourseId = task.teachplanId;
			task.onCourseLoaded(course);
			// Stores the folder so the next LOAD of this id goes through loadFromCache.
			putCache(task.teachplanId, course.getAbsoluteFloder());
		} catch (Exception e) {
			e.printStackTrace();
			task.onCourseLoaded(task.course);
		}
	}

	/**
	 * 保存Course.xml本地和解析解析
	 * 
	 * @param task
	 */
	private void loadHls(CourseLoadTask task) {
		// As in createCourse, failure calls back with the task's course unchanged.
		try {
			String filePath = (String) task.arg;
			FileInputStream inputStream = new FileInputStream(filePath);
			Course course;
			try {
				Resource2 resource = CacheManager.parseResourceXml(inputStream);// 解析
				course = new Course(resource);
			} finally {
				inputStream.close();
			}
			
			course.id = task.courseId;
			course.teachplanCourseId = task.teachplanId;
			CourseFileIo.saveCourseXml(course, task.course.getCachePath()
					+ "/Course.xml");// 保存课件xml文件
			task.onCourseLoaded(course);
			// Stores the previous course's absolutePath, not a path derived from the new course.
			putCache(task.teachplanId, task.course.absolutePath);
		} catch (Exception e) {
			e.printStackTrace();
			task.onCourseLoaded(task.course);
		}
	}

	public CourseLoadTask getTask(Course course, String key,
			CourseLoadListener listener) {
		CourseLoadTask task = null;// 保存对应当前界面的课程任务对象
		synchronized (this) {
			if (tasks.containsKey(course.teachplanCourseId)) {// 判断是否保存有当前界面对应的课程任务对象
				task = tasks.get(course.teachplanCourseId);
			}
			if (task == null) {// 实例化CourseLoadTask对象并with当前界面的course 且保存入tasks集合
				// The first caller's course becomes the task's course. Later callers only add
				// listeners and refresh its network fields.
				task = new CourseLoadTask(this, course);
				tasks.put(course.teachplanCourseId, task);
			}
		}
		task.addListener(key, listener);// 以key为键保存当前listener
		task.course.setWebApiDataFromCourse(course);
		return task;
	}

	synchronized void schedule(final String teachplanId) {
		// Sorting by whether a folder is already stored lets cached loads run before loads that
		// need a disk scan.
		if (getCacheValue(teachplanId).equals("")) {// 如果当前ExternalStorage中没有$teachplanId的缓存信息，则放入uncache，否则反之
			uncachedKeys.add(teachplanId);
		} else {
			cachedKeys.add(teachplanId);
		}
		if (timer == null) {
			timer = new Timer();
		}
		// After release the id is still queued, but no run starts.
		if ((state & 4) == 4) {
			return;
		}
		// 已有任务在排队或运行时只需加入队列
		int previous = state;
		state = state | 1;
		// If bit 1 was already set, the pending or running worker drains this id too, so at most
		// one timer task is active.
		if ((previous & 1) == 1) {
			return;
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (CourseManager.this) {
					// Bit 2 tells release that the worker does the final cleanup.
					state = state | 2;
					if ((state & 4) == 4) {
						CacheManager.release();
						instance = null;
						courseDirs.clear();
						return;
					}
				}
				while (true) {
					String key;
					CourseLoadTask task;
					synchronized (CourseManager.this) {
						// Empty queues end the run. Bits 1 and 2 are both set here, so XOR clears
						// them: state 3 becomes 0, and 7 becomes 4.
						if (cachedKeys.size() == 0 && uncachedKeys.size() == 0) {
							state = state ^ 3;
							if ((state & 4) == 4) {
								CacheManager.release();
								instance = null;
								courseDirs.clear();
							}
							return;
						}
						// Keys are taken under the lock but the operation runs outside it, so
						// schedule can add ids meanwhile.
						key = (cachedKeys.size() != 0) ? cachedKeys.remove(0) : uncachedKeys.remove(0);
						task = tasks.get(key);
					}
					if (task == null) {
						continue;
					}
					switch (task.operation) {
					case CREATE:
						createCourse(task);
						break;
					case DELETE:
						deleteCourse(task);
						break;
					case LOAD:
						try {
							if (getCacheValue(key).equals("")) {// if 查询ExternalStorage无存储信息
								loadFromScan(task);
							} else {
								loadFromCache(task);
							}
						} catch (Exception e) {
							// A failed load is reported, and the loop continues with the next id.
							CrashLogger.reportError(e);
						}
						break;
					case LOAD_HLS:
						loadHls(task);
						break;
					default:
						break;
					}
				}
			}
		};
		// Ids queued during the 200 ms delay are handled by this same run.
		timer.schedule(timerTask, 200);
	}

	/**
	 * 扫描课件资料目录
	 * 
	 * @param files
	 *            目录
	 * @param depth
	 *            子目录获取深度
	 */
	private void scanCourseDirs(File[] files, int depth) {
		if (files == null || files.length == 0 || depth < 0) {
			return;
		}
		for (File f : files) {// 查询课件目录文件中的Course文件,获取父目录
			// Entries with this one name, compared in lower case, are skipped.
			if (f.getName().toLowerCase(Locale.ENGLISH).equals("tencent")) {
				continue;
			}
			if (f.isFile()) {
				String path = f.getPath();
				if (path.contains("courseware") && path.endsWith("Course.xml")) {
					courseDirs.add(f.getParent());
				}
			} else {
				// Depth drops only below folders whose path lacks courseware. From the root at
				// depth 1, files directly in a plain folder are checked, but its subfolders get
				// depth -1 and are not read. Folders under courseware are walked fully.
				scanCourseDirs(f.listFiles(),
						f.getPath().contains("courseware") ? depth : depth - 1);
			}
		}
	}

	private void putCache(String key, String absoluteFloder) {
		UserCache.saveString("ExternalStorage", key,
				absoluteFloder);
	}

	public synchronized void release() {
		// Bit 4 stops further runs; Timer.cancel does not interrupt a run already executing.
		state = state | 4;
		if (timer != null) {
			timer.cancel();
		}
		// With no worker started, cleanup happens here. Otherwise the worker does it once its
		// queues are empty.
		if ((state & 2) == 0) {
			CacheManager.release();
			instance = null;
			courseDirs.clear();
		}
	}
}
