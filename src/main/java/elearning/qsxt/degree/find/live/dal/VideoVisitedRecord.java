package elearning.qsxt.degree.find.live.dal;

public class VideoVisitedRecord {
}
