/*
 * Mutable holder with six getter/setter pairs and no checks, so each int reads 0 and each string
 * null until its setter runs.
 */
package elearning.qsxt.course.coursecommon.model;

/**
 * @Description: 网院课程详情课程学习记录信息
 */
public class StudyRecordInfo {

  /**
   * The four int fields take any value, negatives included, and nothing ties duration, total and
   * score to each other.
   */
  private int index;
  private int duration;
  private int total;
  private int score;
  /**
   * Getters return whatever string was stored, null included.
   */
  private String url;
  private String title;

  public int getIndex() {
    return index;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int getScore() {
    return score;
  }

  public int getDuration() {
    return duration;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getTitle() {
    return title;
  }

  public int getTotal() {
    return total;
  }

  public String getUrl() {
    return url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
