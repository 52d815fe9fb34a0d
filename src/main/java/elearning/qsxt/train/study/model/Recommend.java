/*
 * Carries one course's study suggestions as pairs of recommended and last-studied items: lesson
 * videos, courseware, quiz and knowledge item. Accessors only store and return references with no
 * checks or defaults, so any field left unset reads as null.
 */
package elearning.qsxt.train.study.model;

import elearning.qsxt.train.study.exam.model.ExamModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;

import java.util.List;

public class Recommend
{
    /**
     * Read and written through getRecommendVideoList and setRecommendVideoList, not through
     * accessors named after the field.
     */
    private List<LessonVideo> recommendTeachScheduleVideoList;
    /**
     * A single courseware node is recommended, while videos are recommended as a list.
     */
    private CourseTeach.Courseware recommendCourseware;
    private ExamModel recommendQuiz;
    private KnowlModel recommendKnowledge;
    private CourseTeach.Courseware lastStudyCourseware;
    /**
     * Exposed as getLastStudyVideo and setLastStudyVideo; unlike the recommendation it is one
     * video, not a list.
     */
    private LessonVideo lastStudyTeachScheduleVideo;
    private ExamModel lastStudyQuiz;
    private KnowlModel lastStudyKnowledge;

    public CourseTeach.Courseware getRecommendCourseware()
    {
        return recommendCourseware;
    }

    public void setRecommendCourseware(CourseTeach.Courseware recommendCourseware)
    {
        this.recommendCourseware = recommendCourseware;
    }

    public ExamModel getRecommendQuiz()
    {
        return recommendQuiz;
    }

    public void setRecommendQuiz(ExamModel recommendQuiz)
    {
        this.recommendQuiz = recommendQuiz;
    }

    /**
     * Returns the lastStudyTeachScheduleVideo field, whose name differs from this accessor's.
     */
    public LessonVideo getLastStudyVideo()
    {
        return lastStudyTeachScheduleVideo;
    }

    public void setLastStudyVideo(LessonVideo lastStudyVideo)
    {
        this.lastStudyTeachScheduleVideo = lastStudyVideo;
    }

    public CourseTeach.Courseware getLastStudyCourseware()
    {
        return lastStudyCourseware;
    }

    public void setLastStudyCourseware(CourseTeach.Courseware lastStudyCourseware)
    {
        this.lastStudyCourseware = lastStudyCourseware;
    }

    public ExamModel getLastStudyQuiz()
    {
        return lastStudyQuiz;
    }

    public void setLastStudyQuiz(ExamModel lastStudyQuiz)
    {
        this.lastStudyQuiz = lastStudyQuiz;
    }

    /**
     * Returns the recommendTeachScheduleVideoList field as stored; no copy is made here.
     */
    public List<LessonVideo> getRecommendVideoList()
    {
        return recommendTeachScheduleVideoList;
    }

    public void setRecommendVideoList(List<LessonVideo> recommendVideoList)
    {
        this.recommendTeachScheduleVideoList = recommendVideoList;
    }

    public KnowlModel getRecommendKnowledge()
    {
        return recommendKnowledge;
    }

    public void setRecommendKnowledge(KnowlModel recommendKnowledge)
    {
        this.recommendKnowledge = recommendKnowledge;
    }

    public KnowlModel getLastStudyKnowledge()
    {
        return lastStudyKnowledge;
    }

    public void setLastStudyKnowledge(KnowlModel lastStudyKnowledge)
    {
        this.lastStudyKnowledge = lastStudyKnowledge;
    }

}
