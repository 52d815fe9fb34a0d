/*
 * Holds study reminder settings: app and SMS switches as integers, a time string and the weekdays
 * as integers, all read-only here.
 */
package elearning.bean.response;

import java.util.List;

public class UserLearnNotificationSetting {

    private Integer appNotification;
    private Integer smsNotification;
    private String time;
    private List<Integer> weekdays;


    public int getAppNotification() {
        return appNotification;
    }

    public int getSmsNotification() {
        return smsNotification;
    }

    public String getTime() {
        return time;
    }

    public List<Integer> getWeekdays() {
        return weekdays;
    }
}
