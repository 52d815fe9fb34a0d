package elearning.qsxt.utils.localserver.msf.config;

/**
 * CourseFactory回调<br>
 * 回调范围：<br>
 * deleteCourses 中删除课程的回调<br>
 */
public interface ICourseFactoryActionCallback {

    /**
     * 删除课程时候的进度
     *
     * @param deletingProgress
     */
    public void onCourseDeletingProgressChanged(int deletingProgress);

    /**
     * Receives a Course. The type's doc lists only deleteCourses as its scope.
     */
    public void resultCourse(Course course);
}
