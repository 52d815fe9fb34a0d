package elearning.qsxt.degree.find.live.model;

public class LiveModel {
    public static class LiveSvcData {
    }
}
