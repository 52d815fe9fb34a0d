/*
 * Holds a user's reminder settings for a class: SMS and app flags, weekdays and a time string. The
 * int getters pass the boxed fields through DomainUtil.getSafeInteger, so callers never unbox a
 * null.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

public class UserLearnNotification {

  private Integer userClassId;

  private Integer smsNotification;

  private Integer appNotification;

  /**
   * Stored and returned as the same array reference. It is set through setWeekDays and read
   * through getWeekdays.
   */
  private Integer[] weekdays;

  private String time;

  public int getAppNotification() {
    return DomainUtil.getSafeInteger(appNotification);
  }

  public int getSmsNotification() {
    return DomainUtil.getSafeInteger(smsNotification);
  }

  public String getTime() {
    return time;
  }

  public int getUserClassId() {
    return DomainUtil.getSafeInteger(userClassId);
  }

  public Integer[] getWeekdays() {
    return weekdays;
  }

  public void setAppNotification(Integer appNotification) {
    this.appNotification = appNotification;
  }

  public void setSmsNotification(Integer smsNotification) {
    this.smsNotification = smsNotification;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setUserClassId(Integer userClassId) {
    this.userClassId = userClassId;
  }

  public void setWeekDays(Integer[] weekdays) {
    this.weekdays = weekdays;
  }
}
