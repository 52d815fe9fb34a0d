package elearning.qsxt.degree.find.live.model;

public class VideoModel {
    public static class VideoSvcData {
    }
}
