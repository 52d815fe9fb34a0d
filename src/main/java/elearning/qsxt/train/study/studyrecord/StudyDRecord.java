package elearning.qsxt.train.study.studyrecord;

//H17STUB
public class StudyDRecord {
}
