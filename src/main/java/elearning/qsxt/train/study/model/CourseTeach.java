package elearning.qsxt.train.study.model;

//H17STUB
public class CourseTeach {
    public static class Courseware {}
    public static class LivingVideo {}
    public static class Material {}
    public static class TeachScheduleVideo {}
}
