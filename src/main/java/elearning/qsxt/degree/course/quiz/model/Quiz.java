/*
 * Holds one quiz's listing data: identity, type and status codes, the open window, the time limit
 * and time used, and three scores. Values are stored exactly as given, and nothing here relates
 * one to another.
 */
package elearning.qsxt.degree.course.quiz.model;

/**
 * 测验（作业或考试）；时间为毫秒，时长为秒
 */
public class Quiz {
    private String id;
    private String name;
    private int type;
    private int status;
    private long startTime;
    private long endTime;
    /**
     * The limit and time spent are seconds while the window is milliseconds. A 30-minute limit is
     * therefore totalTime 1800, which covers 1,800,000 ms of the window.
     */
    private int totalTime;
    private int timeSpent;
    /**
     * Scores are doubles, so fractional marks such as 2.5 keep their fraction.
     */
    private double totalScore;
    private double minScore;
    private double userScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }
}
