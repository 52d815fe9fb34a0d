package elearning.qsxt.degree.find.live.model;

public class ThumbupDetail {
}
