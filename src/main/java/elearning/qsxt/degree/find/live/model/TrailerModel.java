package elearning.qsxt.degree.find.live.model;

public class TrailerModel {
    public static class TrailerSvcData {
    }
}
