package elearning.qsxt.train.course.common;

//H17STUB
public class BaseDownloadView {
}
