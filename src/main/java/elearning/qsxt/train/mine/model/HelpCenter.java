package elearning.qsxt.train.mine.model;

//H17STUB
public class HelpCenter {
    public static class HelpPost {}
}
