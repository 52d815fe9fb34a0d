/*
 * Runs course actions (create, delete, load from disk, load an HLS course XML) on a background
 * Timer thread and reports each result through a per-course bridge. The single instance keeps the
 * bridges keyed by teachplanCourseId. A bridge's doAction calls addTask, which queues that id on
 * one of two lists, and a single TimerTask drains the lists in a loop. The task looks up the
 * bridge, runs the handler for the action stored on it, and the handler ends by calling
 * bridge.resultCourse. getInstance must be called before anything else, because destory clears
 * externalStorage and every step checks for that null to stop.
 */
package elearning.qsxt.utils.localserver.msf.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrario.libcommon.utils.FileUtil;
import elearning.qsxt.utils.localserver.msf.parser.GeneralParserV2;
import com.obrario.libcommon.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CourseFactory {
    private static final String TAG = "CourseFactory";

    public enum CourseFactoryAction {
        CREATE, DELETE, LOAD, LOAD_HLS
    }

    /**
     * Process-wide instance; externalStorage is created together with it and set to null by
     * destory, which hasDestory treats as the stop signal.
     */
    private static CourseFactory courseFactory;

    private static ExternalStorage externalStorage;

    /**
     * Keyed by teachplanCourseId, the same key the queues carry.
     */
    private HashMap<String, CourseFactoryBridge> bridgeMap = null;
    /**
     * Ids whose course already has a saved storage path; the worker takes these before any id in
     * secondaryActionList.
     */
    private List<String> priorityActionList = new ArrayList<String>();
    private List<String> secondaryActionList = new ArrayList<String>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True while a worker task is scheduled or draining, so addTask starts at most one at a time.
     */
    private boolean isRunning;
    private HashMap<String, Resource> eLearningMap = new HashMap<String, Resource>();

    public static CourseFactory getInstance(Context context) {
        if (courseFactory == null) {
            courseFactory = new CourseFactory(context);
            externalStorage = ExternalStorage.getInstance(context);
        }
        return courseFactory;
    }

    /**
     * Requires an earlier getInstance call, since externalStorage.destory() is called without a
     * null check. Nulling externalStorage makes a running worker and any scan stop at their next
     * hasDestory check.
     */
    public static void destory() {

        if (courseFactory != null) {
            if (courseFactory.timerTask != null) {
                boolean result = courseFactory.timerTask.cancel();
                Log.e("CourseFactory destory", "result:" + result);
            }
            if (courseFactory.timer != null) {
                courseFactory.timer.purge();
                courseFactory.timer.cancel();
            }
        }
        courseFactory = null;
        externalStorage.destory();
        externalStorage = null;
    }

    private CourseFactory(Context context) {
        bridgeMap = new HashMap<String, CourseFactoryBridge>();
    }

    /**
     * Reuses the course's bridge if one exists, so several screens share one bridge and receive
     * the same results. A callback registered under an existing cacheKey replaces the earlier one.
     * isMsf is read before the web data is copied, and it is only ever set to true on the bridge's
     * course, never reset.
     */
    public CourseFactoryBridge bindCallback(Course course, String cacheKey,
                                            ICourseFactoryActionCallback callback) {
        CourseFactoryBridge bridge = null;
        if (bridgeMap.containsKey(course.teachplanCourseId)) {
            bridge = bridgeMap.get(course.teachplanCourseId);

        }
        if (bridge == null) {
            bridge = new CourseFactoryBridge(this, course);
            bridgeMap.put(course.teachplanCourseId, bridge);
        }
        bridge.addCallBack(cacheKey, callback);
        boolean isMsf = course.isMsf;
        bridge.course.setWebApiDataFromCourse(course);
        if (isMsf) {
            bridge.course.isMsf = true;
            bridge.course.initSymbol();
        }
        return bridge;
    }

    /**
     * Ids still queued for this course are skipped by the worker once the bridge is gone.
     */
    public void unBind(Course course) {
        bridgeMap.remove(course.teachplanCourseId);

    }

    public void changedMountState(String action, String path) {
        eLearningMap.clear();
        externalStorage.notifyMountChanged();
    }

    /**
     * Runs under the factory lock and returns silently after destory; getPath must return a
     * non-null string here. Example: if A and C have saved paths and B does not, and all three are
     * queued before the worker drains, they run in the order A, C, B.
     */
    protected synchronized void addTask(String courseId) {
        if (hasDestory())
            return;
        String cachePath = externalStorage.getPath(courseId);
        LogUtil.e("CourseFactory", "courseId = " + courseId + "; cachePath = " + cachePath);
        // courses with a cached path are handled first
        if (!cachePath.equals("")) {
            priorityActionList.add(courseId);
        } else {
            secondaryActionList.add(courseId);
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (!isRunning) {
            isRunning = true;
            // The loop keeps taking ids until both lists are empty, so ids queued while it runs
            // are handled by the same task.
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    String courseId = null;

                    while (true) {
                        // The lock covers only the list access, so actions run outside it and
                        // addTask can queue more ids meanwhile.
                        synchronized (CourseFactory.this) {
                            if (priorityActionList.size() == 0 && secondaryActionList.size() == 0) {
                                isRunning = false;
                                return;
                            }
                            if (priorityActionList.size() != 0) {
                                courseId = priorityActionList.remove(0);
                            } else {
                                courseId = secondaryActionList.remove(0);
                            }
                        }
                        CourseFactoryBridge bridge = bridgeMap.get(courseId);
                        if (bridge == null) {
                            Log.e("courseId", "" + courseId);
                            continue;
                        } else {
                            if (hasDestory())
                                break;

                            // The action is read from the bridge when its id is dequeued, so a
                            // later doAction before then changes what runs; an id queued twice
                            // runs the current action twice.
                            switch (bridge.action) {
                                case LOAD_HLS:
                                    loadHlsCourseXml(bridge);
                                    break;
                                case CREATE:
                                    create(bridge);
                                    break;
                                case DELETE:
                                    delete(bridge);
                                    break;
                                case LOAD:
                                    // With no saved path, load scans all known folders; otherwise
                                    // loadCache checks the saved path first.
                                    if (externalStorage.getPath(courseId).equals("")) {
                                        load(bridge);
                                    } else {
                                        loadCache(bridge);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    isRunning = false;
                }
            };
            timer.schedule(timerTask, 200);
        }
    }

    /**
     * Progress is reported at 0 and 100 around the deletion. The course is removed from the server
     * map and both its course folder and its cache folder are deleted. The saved path is cleared,
     * and resultCourse(null) strips the bridge course's local data.
     */
    private void delete(CourseFactoryBridge bridge) {
        bridge.onCourseDeletingProgressChanged(0);
        String absoluteFloder;
        if (TextUtils.isEmpty(bridge.course.absolutePath)) {

            absoluteFloder = bridge.course.getAbsoluteFloder();
        } else {

            absoluteFloder = bridge.course.absolutePath;
        }
        ResourceFactory.server.removeCourseFromMap(absoluteFloder);
        FileUtil.deleteFile(new File(absoluteFloder));
        FileUtil.deleteFile(new File(bridge.course.getCachePath()));
        externalStorage.savePath(bridge.teachplanCourseId, "");
        bridge.resultCourse(null);
        bridge.onCourseDeletingProgressChanged(100);
    }

    /**
     * bridge.object must be the path of a course XML file. If any exception is thrown, it is
     * printed and the callback is told through resultCourse(null), the bridge's failure path.
     */
    private void create(CourseFactoryBridge bridge) {
        try {

            String xmlPath = (String) bridge.object;

            FileInputStream fis = new FileInputStream(xmlPath);
            Course course;
            try {
                course = new GeneralParserV2().buildCourse(fis);
            } finally {
                fis.close();
            }
            // The id is set before the XML is written so the written document carries the bridge's
            // course id.
            course.id = bridge.courseId;
            String outputPath = bridge.course.getCachePath() + "/Course.xml";
            CourseManager.createCourseXml(course, outputPath);

            // The course is rebuilt from the written Course.xml, so both ids must be set again on
            // the new object.
            course = ResourceFactory.createMsf(bridge.course, outputPath);

            LogUtil.e(TAG, "course = " + course.toString());
            course.id = bridge.courseId;
            course.teachplanCourseId = bridge.teachplanCourseId;

            bridge.resultCourse(course);
            // resultCourse has already replaced bridge.course with the new course, so this is the
            // same object as course.
            Course bridgeCourse = bridge.course;
            externalStorage.savePath(bridge.teachplanCourseId, course.isMsf ? bridgeCourse.absolutePath
                    : course.getAbsoluteFloder());
            LogUtil.e(TAG,
                    "courseId = " + bridge.courseId + "; path = " + (course.isMsf ? bridgeCourse.absolutePath
                            : course.getAbsoluteFloder()));
        } catch (Exception e) {
            e.printStackTrace();
            bridge.resultCourse(null);
        }
    }

    /**
     * bridge.object must be an XML path. On an exception the callback gets resultCourse(null), as in create.
     */
    private void loadHlsCourseXml(CourseFactoryBridge bridge) {
        try {
            String xmlPath = (String) bridge.object;
            FileInputStream fis = new FileInputStream(xmlPath);
            Resource resource;
            Course course;
            try {
                resource = ResourceFactory.loadResource(fis);
                course = new Course(resource);
            } finally {
                fis.close();
            }


            course.id = bridge.courseId;
            course.teachplanCourseId = bridge.teachplanCourseId;

            String outputPath = bridge.course.getCachePath() + "/Course.xml";
            CourseManager.createCourseXml(course, outputPath);
            bridge.resultCourse(course);
            // bridge.course is now the course just passed to resultCourse.
            externalStorage.savePath(bridge.teachplanCourseId, bridge.course.absolutePath);
        } catch (Exception e) {
            e.printStackTrace();
            bridge.resultCourse(null);
        }
    }

    /**
     * The cached course is accepted only if its folder exists and the course held by the server
     * map has the bridge's id. Otherwise the saved path is cleared and a LOAD is queued again;
     * because the path is now empty, that task goes to the secondary list and runs load instead.
     */
    private void loadCache(CourseFactoryBridge bridge) {
        String path = externalStorage.getPath(bridge.teachplanCourseId);
        if (!path.equals("") && new File(path).exists()) {
            Course course = ResourceFactory.server.getCourseFromMap(path, bridge.course.isMsf);
            if (course != null) {
                if (bridge.courseId.equals(course.id)) {

                    externalStorage.savePath(bridge.teachplanCourseId, path);
                    bridge.resultCourse(course);
                    return;
                }
            }
        } else {
            ResourceFactory.server.removeCourseFromMap(path);
        }
        externalStorage.savePath(bridge.teachplanCourseId, "");
        bridge.doAction(CourseFactoryAction.LOAD);
    }

    /**
     * "courseware" folders are searched first and must match both the course id and a path ending
     * in teachplanCourseId. "MSF" folders then need only the id to match. If no folder matches,
     * resultCourse(null) is reported. If destory happens during the courseware scan, the MSF scan
     * reports null at its first check.
     */
    private void load(CourseFactoryBridge bridge) {
        HashMap<String, List<String>> findPaths = externalStorage.getPathsMap();
        if (findPaths.containsKey("courseware")) {
            List<String> paths = findPaths.get("courseware");
            Course course;
            for (String filePath : paths) {
                if (hasDestory())
                    break;
                course = ResourceFactory.server.getCourseFromMap(filePath, false);
                if (course != null && course.id.equals(bridge.courseId) && filePath.endsWith(bridge.teachplanCourseId)) {

                    externalStorage.savePath(bridge.teachplanCourseId, filePath);
                    bridge.resultCourse(course);
                    return;
                }
            }
        }

        if (findPaths.containsKey("MSF")) {
            List<String> MSFpaths = findPaths.get("MSF");
            Course course;
            for (String findPath : MSFpaths) {
                if (hasDestory()) {
                    bridge.resultCourse(null);
                    return;
                }
                course = ResourceFactory.server.getCourseFromMap(findPath);
                if (course != null && course.id.equals(bridge.courseId)) {
                    externalStorage.savePath(bridge.teachplanCourseId, findPath);
                    bridge.resultCourse(course);
                    return;
                }
            }
        }
        bridge.resultCourse(null);
    }

    /**
     * Set to true by destory, because externalStorage becomes null there.
     */
    private boolean hasDestory() {
        return externalStorage == null;
    }
}
