/*
 * Keeps the class list in a process-wide singleton and derives every view of it that the screens
 * need. setClassList stores the list, rebuilds the sorted lesson timetable and then notifies the
 * registered observers, so readers called from those callbacks see the new data. The timetable is
 * a flat list of Lesson objects drawn from every schedule of every course of every class, sorted
 * by end time. getCourseList, getHistoryCourseList and getAllCourseList cut it at the first
 * unfinished lesson and group it by calendar day. The lookup methods walk class, course and
 * schedule ids to return videos, materials or a live class.
 */
package elearning.qsxt.train.clazz.data;

import android.text.TextUtils;

import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.clazz.model.Clazz;
import elearning.qsxt.train.clazz.model.Course;
import elearning.qsxt.train.clazz.model.CourseOfClass;
import elearning.qsxt.train.clazz.model.Knowledge;
import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.clazz.model.TeachSchedule;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.course.knowledge.model.KnowledgePoint;
import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.courselist.teachschedule.model.Lesson;
import elearning.qsxt.utils.util.ListUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassData implements IClassData {
    /**
     * Created lazily by getInstance with a synchronized double check; releaseInstance clears it so
     * the next getInstance builds a fresh object with no class list and no observers.
     */
    private static ClassData instance = null;

    private ClassData() {
    }

    public static ClassData getInstance() {
        if (instance == null) {
            synchronized (ClassData.class) {
                if (instance == null) {
                    instance = new ClassData();
                }
            }
        }

        return instance;
    }

    private List<Clazz> classList;

    /**
     * The timetable must be rebuilt before notifying, otherwise observers reading getCourseList
     * would still see the lessons of the previous list. A null or empty list leaves the timetable
     * null.
     */
    public void setClassList(List<Clazz> list) {
        classList = list;
        // 重置课程表信息
        initTeachSchedule();
        notifyObserver();
    }

    private void notifyObserver() {
        if (!ListUtil.isEmpty(observerList)) {
            // Iterates over a copy so an observer may register or unregister inside its own
            // callback without disturbing the loop.
            for (IObserver observer : new ArrayList<>(observerList)) {
                observer.callback();
            }
        }
    }

    /**
     * 初始化课程表信息
     */
    private void initTeachSchedule() {
        // Cleared first so an empty class list leaves no stale lessons behind.
        lessonList = null;
        if (!ListUtil.isEmpty(classList)) {
            // 1.将所有排课信息抽取出来
            lessonList = getAllLesson();
            // 2.然后进行排序
            if (!ListUtil.isEmpty(lessonList)) {
                sort(lessonList);
            }
        }
    }

    /**
     * 将Lesson列表转换成CourseListItem列表
     */
    private List<CourseListItem> group(List<Lesson> lessonList) {
        // Each key is the local midnight of a lesson's start day. LinkedHashMap keeps the days in
        // the order their first lesson appears in the input, so the groups follow the end-time
        // order of the timetable, and lessons inside a group keep that order too.
        List<CourseListItem> courseListItemList = new ArrayList<>();
        // 按照时间把排课分组
        LinkedHashMap<Long, List<Lesson>> map = new LinkedHashMap<>();
        for (Lesson lesson : lessonList) {
            Long key = getDateByTime(lesson.getStartDate());
            // A key of -1 means the day could not be computed, and such lessons are dropped from
            // every grouped list.
            if (key < 0) {
                continue;
            }

            if (map.containsKey(key)) {
                map.get(key).add(lesson);
            } else {
                List<Lesson> valueList = new ArrayList<>();
                valueList.add(lesson);
                map.put(key, valueList);
            }
        }

        // 将分组转换列表
        if (null != map && !map.isEmpty()) {
            Iterator<Map.Entry<Long, List<Lesson>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, List<Lesson>> next = iterator.next();
                CourseListItem item = new CourseListItem();
                item.setDate(next.getKey());
                item.setLessonList(next.getValue());
                courseListItemList.add(item);
            }
        }
        return courseListItemList;
    }

    /**
     * Flattened lessons of all classes sorted by end time, or null when there is no class; rebuilt
     * only through setClassList.
     */
    private List<Lesson> lessonList;

    /**
     * 按结束时间升序排序，结束时间相同时按开始时间升序
     */
    private void sort(List<Lesson> lessonList) {
        // Orders by end time and, when end times tie, by start time.
        Collections.sort(lessonList, new Comparator<Lesson>() {
            @Override
            public int compare(Lesson lhs, Lesson rhs) {
                long endOne = lhs.getEndDate();
                long endTwo = rhs.getEndDate();
                int i;

                if (endOne == endTwo) {
                    long startDateOne = lhs.getStartDate();
                    long startDateTwo = rhs.getStartDate();
                    if (startDateOne == startDateTwo) {
                        i = 0;
                    } else {
                        long ret = startDateOne - startDateTwo;
                        i = (int) (ret / Math.abs(ret));
                    }
                } else {
                    // Dividing the difference by its absolute value reduces it to -1 or 1 instead
                    // of casting a large long to int: ends 1000 and 3000 give -2000 / 2000 = -1,
                    // so the first lesson sorts earlier.
                    long ret = endOne - endTwo;
                    i = (int) (ret / Math.abs(ret));
                }

                return i;
            }
        });
    }

    /**
     * 从班级列表中抽取所有排课，转换成Lesson列表
     */
    private List<Lesson> getAllLesson() {
        // Skips null classes, courses and schedules and any without children; lessons come out in
        // class, course, schedule nesting order and are sorted afterwards.
        List<Lesson> lessonList = new ArrayList<>();
        for (Clazz clazz : classList) {
            if (null == clazz || ListUtil.isEmpty(clazz.getCourseList())) {
                continue;
            }

            List<Course> courseList = clazz.getCourseList();
            for (Course course : courseList) {
                if (null == course || ListUtil.isEmpty(course.getTeachScheduleList())) {
                    continue;
                }

                List<TeachSchedule> scheduleList = course.getTeachScheduleList();
                for (TeachSchedule schedule : scheduleList) {
                    if (null == schedule) {
                        continue;
                    }

                    Lesson lesson = parseLessonFromTeachSchedule(schedule, clazz,
                            course);
                    if (null != lesson) {
                        lessonList.add(lesson);
                    }
                }
            }
        }
        return lessonList;
    }

    private Lesson parseLessonFromTeachSchedule(TeachSchedule schedule,
                                                Clazz clazz, Course course) {
        // Copies the class and course context onto each lesson, so a lesson row can be shown and
        // opened without looking up its class again.
        Lesson lesson = new Lesson();
        // 1.课程访问的外围类及类ID
        lesson.setClassId(clazz.getClassId());
        lesson.setClassName(clazz.getClassName());
        lesson.setCourseId(course.getCourseId());
        lesson.setCourseName(course.getCourseName());
        lesson.setCourseCoverUrl(course.getCoverUrl());
        lesson.setHasPaied(clazz.hasPaid());
        lesson.setValidPeriod(clazz.isValidPeriod());
        if (!clazz.isValidPeriod()) {
            // 保存失效信息
            lesson.setIllegalMsg(clazz.getIllegalTypeStr());
        }
        // 2.排课ID及时间
        lesson.setId(schedule.getTeachScheduleId());
        lesson.setStartDate(schedule.getStartDate());
        lesson.setEndDate(schedule.getEndDate());
        // 3.地址和进度
        lesson.setAddress(schedule.getAddress());
        lesson.setProgress((float) (schedule.getProgress()));
        // 4.直播课
        lesson.setLiveClass(schedule.getLiveClass());
        // 5.视频列表
        lesson.setVideoList(schedule.getVideoList());
        // 6.添加资料列表
        lesson.setMaterialList(schedule.getMaterialList());

        // 设置知识点列表
        List<Knowledge> knowList = schedule.getKnowledgeList();
        // Knowledge items are copied to KnowledgePoint objects with only their id and name; when
        // the schedule has none, the lesson's knowledge point list is left unset.
        if (!ListUtil.isEmpty(knowList)) {
            List<KnowledgePoint> knowPointList = new ArrayList<>();
            for (Knowledge know : knowList) {
                KnowledgePoint knowledgePoint = new KnowledgePoint();
                knowledgePoint.setId(know.getId());
                knowledgePoint.setName(know.getName());

                knowPointList.add(knowledgePoint);
            }
            lesson.setKnowledgePointList(knowPointList);
        }

        return lesson;
    }

    /**
     * 获取以天为单位的时间
     */
    private long getDateByTime(long time) {
        // Formatting to month/day/year and parsing the text back drops the time of day, giving
        // midnight of that date in the device's default time zone, so lessons starting at 09:00
        // and 15:00 on the same day get the same key. Returns -1 when formatting throws and also
        // when parsing fails, since dayStart keeps its initial value.
        long dayStart = -1;
        SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
        String sDateTime;
        try {
            sDateTime = formater.format(time);
        } catch (IllegalArgumentException e) {
            return dayStart;
        }
        try {
            Date dt2 = formater.parse(sDateTime);
            dayStart = dt2.getTime();
        } catch (ParseException e) {
        }
        return dayStart;
    }

    @Override
    public List<Clazz> getClassList() {
        // Returns the stored list itself, so callers see the same object that setClassList
        // received.
        return classList;
    }

    /**
     * Sorts a copy of the class list so the stored order is untouched, then emits one row per
     * non-null course. Returns null when there are no classes, and an empty list when no class has
     * courses.
     */
    public List<CourseOfClass> getClassCourseList() {
        List<CourseOfClass> retList = null;
        if (!ListUtil.isEmpty(classList)) {
            List<Clazz> tempList = new ArrayList<>();
            tempList.addAll(classList);
            if (!ListUtil.isEmpty(tempList)) {
                classCourseSort(tempList);
                retList = new ArrayList<>();
                for (Clazz clazz : tempList) {
                    if (null == clazz || ListUtil.isEmpty(clazz.getCourseList())) {
                        continue;
                    }

                    List<Course> courseList = clazz.getCourseList();
                    boolean isShowClassName = true;
                    for (Course course : courseList) {
                        if (null != course) {
                            CourseOfClass courseOfClass = new CourseOfClass();
                            courseOfClass.setClass(clazz);
                            courseOfClass.setCourse(course);
                            // Only the first non-null course of each class is flagged to show the
                            // class name, so the name appears once, above that class's rows.
                            if (isShowClassName) {
                                courseOfClass.setClassNameShow(isShowClassName);
                                isShowClassName = false;
                            }

                            retList.add(courseOfClass);
                        }
                    }
                }
            }
        }
        return retList;
    }

    /**
     * 排序
     *
     * @param classList -- 班级列表
     */
    private void classCourseSort(List<Clazz> classList) {
        Collections.sort(classList, new Comparator<Clazz>() {
            @Override
            public int compare(Clazz classOne, Clazz classTwo) {
                // Paid classes within their valid period come first, then other classes within
                // their valid period. Boolean orders false below true, so comparing the second
                // argument to the first puts true ahead; Collections.sort is stable, so ties keep
                // their original order.
                int usable = isClassUsable(classTwo).compareTo(isClassUsable(classOne));
                int valid = Boolean.valueOf(classTwo.isValidPeriod()).compareTo(Boolean.valueOf(classOne.isValidPeriod()));
                return (usable != 0) ? usable : valid;
            }
        });
    }

    private Boolean isClassUsable(Clazz clazz) {
        return clazz.isValidPeriod() && clazz.hasPaid();
    }

    @Override
    public List<Video> getVideoList(String classId, String courseId) {
        // Returns null when either the class id or the course id is not found.
        Course course = findCourse(classId, courseId);
        return (null == course) ? null : course.getVideoList();
    }

    private Course findCourse(String classId, String courseId) {
        Clazz clazz = findClazz(classId);
        if (null == clazz) {
            return null;
        }

        Course course = findCourseById(courseId, clazz.getCourseList());
        if (null == course) {
            return null;
        }

        return course;
    }

    private Clazz findClazz(String classId) {
        Clazz clazz = seachItemBykey(classList, classId, new KeyUtil<Clazz>() {
            @Override
            protected String getKey(Clazz item) {
                return item.getClassId();
            }
        });

        return clazz;
    }

    private Course findCourseById(String courseId, List<Course> courseList) {
        Course course = seachItemBykey(courseList, courseId, new KeyUtil<Course>() {
            @Override
            protected String getKey(Course item) {
                return item.getCourseId();
            }
        });

        return course;
    }

    @Override
    public List<Material> getMaterialList(String classId, String courseId) {
        Course course = findCourse(classId, courseId);
        return (null == course) ? null : course.getMaterialList();
    }

    @Override
    public List<TeachSchedule> getTeachScheduleList(String classId, String courseId) {
        Course course = findCourse(classId, courseId);
        return (null == course) ? null : course.getTeachScheduleList();
    }

    /**
     * Supplies the id string that seachItemBykey compares for each item type.
     */
    public abstract class KeyUtil<T> {
        protected abstract String getKey(T item);
    }

    /**
     * Linear search that returns the first non-null item whose key equals the given key.
     * TextUtils.equals treats two nulls as equal, so a null key matches an item with a null id.
     * Returns null for a null or empty list or when nothing matches.
     */
    private static <T> T seachItemBykey(List<T> list, String key, KeyUtil<T> keyUtil) {
        if (!ListUtil.isEmpty(list)) {
            for (T item : list) {
                if (null == item) {
                    continue;
                }

                if (TextUtils.equals(key, keyUtil.getKey(item))) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public List<CourseListItem> getCourseList() {
        // 1.查找当前位置
        int curIndex = findCurIndex();
        // A negative index means the timetable is null or empty, or every lesson has already
        // ended; null is then returned rather than an empty list.
        if (curIndex < 0) {
            return null;
        }

        // 2.依据当前时间生成新的列表
        List<Lesson> curLesson = lessonList.subList(curIndex, lessonList.size());

        // 3.依据日期分组
        return group(curLesson);
    }

    /**
     * 返回第一个尚未结束的排课的位置，没有则返回-1
     */
    private int findCurIndex() {
        // Because the list is sorted by end time, the first lesson that has not yet ended splits
        // it: everything before is finished, everything from it on is current or upcoming. A
        // lesson ending exactly now still counts as current.
        if (!ListUtil.isEmpty(lessonList)) {
            int size = lessonList.size();
            long curTime = System.currentTimeMillis();
            for (int i = 0; i < size; ++i) {
                Lesson item = lessonList.get(i);
                if (curTime <= item.getEndDate()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public List<CourseListItem> getHistoryCourseList() {
        if (ListUtil.isEmpty(lessonList)) {
            return null;
        }

        // 1.查找当前位置
        int curIndex = findCurIndex();
        // 2.依据当前时间生成新的列表
        List<Lesson> curLesson = new ArrayList<>();
        // When no lesson is unfinished the whole timetable is history; otherwise only the lessons
        // before the split point are.
        curLesson.addAll((curIndex < 0) ? lessonList : lessonList.subList(0, curIndex));

        // 3.依据日期分组
        List<CourseListItem> courseListItemList = group(curLesson);

        // 4.进行第二次排序，依据日期排序，后面的在前面
        if (ListUtil.isEmpty(courseListItemList)) {
            return null;
        }
        // Days are reordered newest first: when lhs is the later day, rhs minus lhs is negative
        // and its sign, -1, puts lhs ahead.
        Collections.sort(courseListItemList, new Comparator<CourseListItem>() {
            @Override
            public int compare(CourseListItem lhs, CourseListItem rhs) {
                long ret = rhs.getDate() - lhs.getDate();
                return (int) (ret / Math.abs(ret));
            }
        });

        return courseListItemList;
    }

    @Override
    public List<CourseListItem> getAllCourseList() {
        if (ListUtil.isEmpty(lessonList)) {
            return null;
        }

        // 1.复制全部排课生成新的列表
        List<Lesson> curLesson = new ArrayList<>();
        // Same grouping and newest-first day order as the history list, but over every lesson,
        // past and future.
        curLesson.addAll(lessonList);

        // 2.依据日期分组
        List<CourseListItem> courseListItemList = group(curLesson);

        // 3.进行第二次排序，依据日期排序，后面的在前面
        if (ListUtil.isEmpty(courseListItemList)) {
            return null;
        }
        Collections.sort(courseListItemList, new Comparator<CourseListItem>() {
            @Override
            public int compare(CourseListItem lhs, CourseListItem rhs) {
                long ret = rhs.getDate() - lhs.getDate();
                return (int) (ret / Math.abs(ret));
            }
        });

        return courseListItemList;
    }

    /**
     * 获取排课中的视频列表
     */
    @Override
    public List<Video> getVideoListInSchedule(String classId, String courseId, String teachScheduleId) {
        // Returns null when the class, course or schedule id is not found.
        TeachSchedule schedule = findTeachSchedule(classId, courseId, teachScheduleId);

        return (null == schedule) ? null : schedule.getVideoList();
    }

    public LiveClass getLiveClassInSchedule(String classId, String courseId, String teachScheduleId) {
        TeachSchedule schedule = findTeachSchedule(classId, courseId, teachScheduleId);

        return (null == schedule) ? null : schedule.getLiveClass();
    }

    /**
     * Scans the course's non-null schedules and returns the first whose id matches under
     * TextUtils.equals, or null.
     */
    private TeachSchedule findTeachSchedule(String classId, String courseId, String teachScheduleId) {
        Course course = findCourse(classId, courseId);
        if (null == course) {
            return null;
        }

        List<TeachSchedule> list = course.getTeachScheduleList();
        if (!ListUtil.isEmpty(list)) {
            for (TeachSchedule schedule : list) {
                if (null == schedule) {
                    continue;
                }

                if (TextUtils.equals(teachScheduleId, schedule.getTeachScheduleId())) {
                    return schedule;
                }
            }
        }

        return null;
    }

    /**
     * 获取排课中的资料列表
     */
    @Override
    public List<Material> getMaterialListInSchedule(String classId, String courseId, String teachScheduleId) {
        TeachSchedule schedule = findTeachSchedule(classId, courseId, teachScheduleId);

        return (null == schedule) ? null : schedule.getMaterialList();
    }

    /**
     * Observers are kept in registration order. Registering the same observer twice adds a second
     * entry, so it is called twice, and each unregister call removes one entry.
     */
    private List<IObserver> observerList = new ArrayList<>();

    @Override
    public void registerObserver(IObserver observer) {
        observerList.add(observer);
    }

    @Override
    public void unregisterObserver(IObserver observer) {
        observerList.remove(observer);
    }

    /**
     * Drops only the singleton reference; code still holding the old instance keeps using it.
     */
    public static void releaseInstance() {
        instance = null;
    }
}
