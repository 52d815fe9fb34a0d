/*
 * Holds one course's teaching content as a process-wide singleton and turns it into the lists the
 * study screens show. setCourseTeachData stores the content with its class and course ids, then
 * rebuilds derived state: lesson videos from the live and schedule lists are grouped by calendar
 * day in an insertion-ordered map, and each courseware node is stamped with ids, depth and a row
 * layout. The getters read that state and recompute study time from local study records on every
 * call through getStudyTime. Registered observers are called after each rebuild, and a static flag
 * lets callers ask for a refresh that the next rebuild clears.
 */
package elearning.qsxt.train.study.model;

import android.text.TextUtils;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.study.studyrecord.StudyDRecord;
import elearning.qsxt.train.study.studyrecord.StudyURecord;
import elearning.qsxt.train.study.studyrecord.manager.StudyDRecordManaher;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseTeachData
{
    /**
     * Type keys for the tabs built by getTypeTitle; COURSEWARE is also the record type used when
     * looking up courseware study time.
     */
    public static final int LESSON = 0;
    public static final int MATERIAL = 1;
    public static final int COURSEWARE = 2;
    /**
     * Created lazily by getInstance; every screen shares this one copy, so setCourseTeachData
     * replaces the data for all readers at once.
     */
    private static CourseTeachData instance = null;
    private CourseTeach courseTeach;
    private String mClassId;
    private String mCourseId;
    /**
     * Static; set by setRefreshFlag and cleared only by setCourseTeachData.
     */
    private static boolean isRefresh = false;
    private List<IObserver> observerList = new ArrayList<>();
    /**
     * Working copy filled by getCourseware(List); its entries are swapped for matching nodes of
     * the course tree during each refresh.
     */
    private List<CourseTeach.Courseware> coursewareList = new ArrayList<>();
    /**
     * Copied from the course data in initCourseTeach and later overwritten by the string setters;
     * 0 until data arrives.
     */
    private int lastStudyCourseMaterialId;
    private int lastStudyTeachScheduleVideoId;
    private int lastStudyCoursewareId;

    public static CourseTeachData getInstance()
    {
        // Checked once outside the lock to skip locking after creation, and again inside so two
        // racing threads build only one instance.
        if (instance == null)
        {
            synchronized (CourseTeachData.class)
            {
                if (instance == null)
                {
                    instance = new CourseTeachData();
                }
            }
        }
        return instance;
    }

    public void setCourseTeachData(CourseTeach courseTeach, String classId, String courseId)
    {
        // The ids must be stored before initCourseTeach, because the lesson videos and courseware
        // nodes it builds copy mClassId and mCourseId.
        this.courseTeach = courseTeach;
        this.mClassId = classId;
        this.mCourseId = courseId;
        isRefresh = false;
        initCourseTeach();
        // Observers run only after the map and tree are rebuilt, so a callback that reads
        // getLessonVideo sees the new data.
        notifyObserver();
    }

    private void initCourseTeach()
    {
        if (courseTeach != null)
        {
            // The day map is rebuilt from scratch; live videos are added before schedule videos,
            // so within one day live entries come first.
            map.clear();
            lastStudyTeachScheduleVideoId = courseTeach.getLastStudyTeachScheduleVideoId();
            lastStudyCourseMaterialId = courseTeach.getLastStudyCourseMaterialId();
            lastStudyCoursewareId = courseTeach.getLastStudyCoursewareId();

            if (!ListUtil.isEmpty(courseTeach.getLivingList()))
            {
                for (CourseTeach.LivingVideo livingVideo : courseTeach.getLivingList())
                {
                    initMap(getLessonVideoByLiving(livingVideo));
                }
            }
            if (!ListUtil.isEmpty(courseTeach.getTeachScheduleVideoList()))
            {
                for (CourseTeach.TeachScheduleVideo teachSchedule : courseTeach.getTeachScheduleVideoList())
                {
                    initMap(getLessonVideoBySchedule(teachSchedule));
                }
            }
            if (!ListUtil.isEmpty(courseTeach.getCoursewareList()))
            {
                for (int j = 0; j < courseTeach.getCoursewareList().size(); j++)
                {
                    // Top-level nodes start from level 0 so initResourceId gives them level 1.
                    initResourceId(courseTeach.getCoursewareList().get(j), 0);
                }
            }
        }
    }

    private LessonVideo getLessonVideoByLiving(CourseTeach.LivingVideo livingVideo)
    {
        LessonVideo lessonVideo = new LessonVideo();
        lessonVideo.setClassId(mClassId);
        lessonVideo.setCourseId(mCourseId);
        lessonVideo.setId(livingVideo.getId());
        lessonVideo.setName(livingVideo.getName());
        lessonVideo.setBeginTime(livingVideo.getBeginTime());
        lessonVideo.setEndTime(livingVideo.getEndTime());
        // Type 4 is used for every video built from the live list and is passed back to
        // getStudyTime as the record type for this id.
        lessonVideo.setType(4);
        lessonVideo.setContentUrl(livingVideo.getPullUrl());
        lessonVideo.setLiveStatus(livingVideo.getStatus());
        return lessonVideo;
    }

    private LessonVideo getLessonVideoBySchedule(CourseTeach.TeachScheduleVideo teachScheduleVideo)
    {
        LessonVideo lessonVideo = new LessonVideo();
        lessonVideo.setClassId(mClassId);
        lessonVideo.setCourseId(mCourseId);
        lessonVideo.setId(teachScheduleVideo.getId());
        lessonVideo.setName(teachScheduleVideo.getName());
        lessonVideo.setBeginTime(teachScheduleVideo.getBeginTime());
        lessonVideo.setEndTime(teachScheduleVideo.getEndTime());
        // Type 1 for schedule videos; unlike live ones they carry a content size and no live
        // status.
        lessonVideo.setType(1);
        lessonVideo.setContentUrl(teachScheduleVideo.getContentUrl());
        lessonVideo.setContentSize(teachScheduleVideo.getContentSize());
        return lessonVideo;
    }

    /**
     * Recursively assigns ids, depth, parent id and row layout, with depth being the parent's
     * level plus one. Nodes with children get getResourceId(level): a top chapter at level 1 gets
     * the chapter layout, a child with children at level 2 the section layout, deeper branches the
     * node layout. Leaves get the chapter layout only at level 1 and otherwise getResourceId(3),
     * which falls to the node layout, so a level-2 leaf shows as a node, not a section.
     */
    private void initResourceId(CourseTeach.Courseware courseware, int level)
    {
        courseware.setClassId(mClassId);
        courseware.setCourseId(mCourseId);
        if (!ListUtil.isEmpty(courseware.getChildCourseWare()))
        {
            courseware.setLevel(level + 1);
            courseware.setResourceId(getResourceId(courseware.getLevel()));
            for (CourseTeach.Courseware chapter : courseware.getChildCourseWare())
            {
                // Each child links to this node's id and receives this node's level, so it becomes
                // one level deeper.
                chapter.setParentId(courseware.getId());
                initResourceId(chapter, courseware.getLevel());
            }
        }
        else
        {
            courseware.setLevel(level + 1);
            if (courseware.getLevel() == 1)
            {
                courseware.setResourceId(getResourceId(1));
            }
            else
            {
                courseware.setResourceId(getResourceId(3));
            }
        }
    }

    /**
     * Sums time from two record sources for one item: each U record adds its end span minus start
     * span and each D record adds its duration. For example, spans 100 to 400 and 500 to 600 plus
     * a D record of 50 give 300 + 100 + 50 = 450. Any exception from the lookups or records
     * discards the partial sum and returns 0.
     */
    public static long getStudyTime(String classId, String courseId, String dataId, int dataType)
    {
        long time = 0;
        try
        {
            List<StudyURecord> uRecords = StudyURecordManaher.getURecords(classId, courseId, dataId, dataType);
            List<StudyDRecord> dRecords = StudyDRecordManaher.getCourseDRecords(classId, courseId, dataId, dataType);
            if (!ListUtil.isEmpty(uRecords))
            {
                for (StudyURecord record : uRecords)
                {
                    time += record.getEndTimeSpan() - record.getStartTimeSpan();
                }
            }
            if (!ListUtil.isEmpty(dRecords))
            {
                for (StudyDRecord record : dRecords)
                {
                    time += record.getDuration();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * Maps a level to a row layout: 1 gives the chapter layout, 2 the section layout, anything
     * else, including 3, the node layout.
     */
    public int getResourceId(int type)
    {
        int id = R.layout.course_node_view;
        if (type == 1)
        {
            id = R.layout.course_chapter_view;
        }
        else if (type == 2)
        {
            id = R.layout.course_section_view;
        }
        return id;
    }

    /**
     * Day-start millis mapped to the lesson videos beginning that day, kept in first-insertion
     * order; filled only by initMap.
     */
    LinkedHashMap<Long, List<LessonVideo>> map = new LinkedHashMap<Long, List<LessonVideo>>();

    private void initMap(LessonVideo lessonVideo)
    {
        // Videos whose begin time cannot be reduced to a day (result -1) are dropped.
        long date = getDateByTime(lessonVideo.getBeginTime());
        if (date >= 0)
        {
            if (map.containsKey(date))
            {
                map.get(date).add(lessonVideo);
            }
            else
            {
                List<LessonVideo> list = new ArrayList<>();
                list.add(lessonVideo);
                map.put(date, list);
            }
        }
    }

    private void notifyObserver()
    {
        if (!ListUtil.isEmpty(observerList))
        {
            for (IObserver observer : observerList)
            {
                observer.callback();
            }
        }
    }

    /**
     * Returns null when no course data has been set; otherwise the tabs come in the fixed order
     * lesson, material, courseware, each only if it has content, and the lesson tab appears when
     * either live or schedule videos exist.
     */
    public List<TypeModel> getTypeTitle()
    {
        List<TypeModel> types = null;
        if (courseTeach != null)
        {
            types = new ArrayList<>();
            if (!ListUtil.isEmpty(courseTeach.getTeachScheduleVideoList())
                    || !ListUtil.isEmpty(courseTeach.getLivingList()))
            {
                types.add(new TypeModel(LESSON, "课堂"));
            }
            if (!ListUtil.isEmpty(courseTeach.getMaterialList()))
            {
                types.add(new TypeModel(MATERIAL, "资料"));
            }
            if (!ListUtil.isEmpty(courseTeach.getCoursewareList()))
            {
                types.add(new TypeModel(COURSEWARE, "课件"));
            }
        }
        return types;
    }

    public List<CourseTeach.Material> getMaterialList()
    {
        return courseTeach == null ? null : courseTeach.getMaterialList();
    }

    /**
     * Copies the given list, refreshes study times on the course tree, and replaces any copied
     * entry whose id matches a tree node with that node, so the returned list holds the tree's
     * objects with current study time. The returned list is this instance's shared field and is
     * cleared on the next call.
     */
    public List<CourseTeach.Courseware> getCourseware(List<CourseTeach.Courseware> list)
    {
        coursewareList.clear();
        coursewareList.addAll(list);
        refreshCourseWare();
        return coursewareList;
    }

    /**
     * Refreshes study times and returns the course's own top-level list, or null when no data is
     * set.
     */
    public List<CourseTeach.Courseware> getCourseware()
    {
        refreshCourseWare();
        return courseTeach == null ? null : courseTeach.getCoursewareList();
    }

    /**
     * Builds one LessonDateVideo per day in map order and recomputes each video's study time from
     * records on every call; the map's lists are passed to setVideoList as they are. Returns null
     * rather than an empty list when there are no days.
     */
    public List<LessonDateVideo> getLessonVideo()
    {
        List<LessonDateVideo> videos = new ArrayList<>();
        if (map != null && !map.isEmpty())
        {
            for (Map.Entry<Long, List<LessonVideo>> entry : map.entrySet())
            {
                LessonDateVideo date = new LessonDateVideo();
                date.setDate(entry.getKey());
                List<LessonVideo> list = entry.getValue();
                if (!ListUtil.isEmpty(list))
                {
                    for (LessonVideo lessonVideo : list)
                    {
                        lessonVideo.setStudyTime(getStudyTime(mClassId, mCourseId, lessonVideo.getId(), lessonVideo.getType()));
                    }
                }
                date.setVideoList(list);
                videos.add(date);
            }
        }
        return ListUtil.isEmpty(videos) ? null : videos;
    }

    private void refreshCourseWare()
    {
        if (courseTeach != null && !ListUtil.isEmpty(courseTeach.getCoursewareList()))
        {
            for (int j = 0; j < courseTeach.getCoursewareList().size(); j++)
            {
                refreshStudyTime(courseTeach.getCoursewareList().get(j));
            }
        }
    }

    /**
     * Walks the tree depth-first. Every node is first matched against coursewareList; only leaves
     * with a non-empty content URL get a new study time, looked up under the COURSEWARE record
     * type, so branch nodes keep whatever study time they had.
     */
    private void refreshStudyTime(CourseTeach.Courseware courseware)
    {
        refreshCoursewareList(courseware);
        if (!ListUtil.isEmpty(courseware.getChildCourseWare()))
        {
            for (CourseTeach.Courseware chapter : courseware.getChildCourseWare())
            {
                refreshStudyTime(chapter);
            }
        }
        else
        {
            if (!TextUtils.isEmpty(courseware.getContentUrl()))
            {
                courseware.setStudyTime(getStudyTime(mClassId, mCourseId, courseware.getId(), COURSEWARE));
            }
        }
    }

    private void refreshCoursewareList(CourseTeach.Courseware courseware)
    {
        if (!ListUtil.isEmpty(coursewareList))
        {
            for (int i = 0; i < coursewareList.size(); i++)
            {
                // Every match is replaced, so duplicate ids in the list all end up pointing to the
                // same tree node.
                if (coursewareList.get(i).getId().equals(courseware.getId()))
                {
                    coursewareList.set(i, courseware);
                }
            }
        }
    }

    /**
     * Truncates a millisecond time to the start of its day in the default time zone by formatting
     * with a day-precision pattern and parsing the text back; a time at 15:30 on some day comes
     * back as 00:00 of that day. Returns -1 if parsing fails.
     */
    private long getDateByTime(long time)
    {

        SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd");
        Date date;
        long dayStart = -1;
        try
        {
            String dateStr = formater.format(time);
            date = formater.parse(dateStr);
            dayStart = date.getTime();
        }
        catch (ParseException e)
        {
        }
        return dayStart;
    }

    /**
     * Duplicates are kept and would be called once per registration; unregisterObserver removes
     * one occurrence.
     */
    public void registerObserver(IObserver observer)
    {
        observerList.add(observer);
    }

    public void unregisterObserver(IObserver observer)
    {
        observerList.remove(observer);
    }

    /**
     * Raises the shared refresh flag; it stays set until the next setCourseTeachData.
     */
    public void setRefreshFlag()
    {
        isRefresh = true;
    }

    public boolean isNeedRefresh()
    {
        return isRefresh;
    }

    /**
     * Returns the id as decimal text, "0" before any data has been loaded.
     */
    public String getLastStudyTeachScheduleVideoId()
    {
        return lastStudyTeachScheduleVideoId + "";
    }

    /**
     * Null or empty input leaves the id unchanged; non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setLastStudyTeachScheduleVideoId(String id)
    {
        if (!TextUtils.isEmpty(id))
        {
            lastStudyTeachScheduleVideoId = Integer.parseInt(id);
        }
    }

    public String getLastStudyCourseMaterialId()
    {
        return lastStudyCourseMaterialId + "";
    }

    /**
     * Same rule as the schedule video setter: empty input is ignored, non-numeric text throws.
     */
    public void setLastStudyCourseMaterialId(String id)
    {
        if (!TextUtils.isEmpty(id))
        {
            lastStudyCourseMaterialId = Integer.parseInt(id);
        }
    }

    public String getLastStudyCoursewareId()
    {
        return lastStudyCoursewareId + "";
    }

    /**
     * Same rule again: empty input is ignored, non-numeric text throws.
     */
    public void setLastStudyCoursewareId(String id)
    {
        if (!TextUtils.isEmpty(id))
        {
            lastStudyCoursewareId = Integer.parseInt(id);
        }
    }
}
