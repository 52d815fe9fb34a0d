package elearning.qsxt.train.mine.model;

//H17STUB
public class FeedbackRecord {
}
