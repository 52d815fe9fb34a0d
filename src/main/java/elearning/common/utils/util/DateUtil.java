/*
 * Formats millisecond timestamps into fixed patterns, parses date strings back to milliseconds,
 * and renders durations as clock strings or Chinese unit strings. Each call builds a fresh
 * SimpleDateFormat in the default locale and time zone, so results follow the device settings. The
 * parsing helpers return 0 or -1 instead of throwing.
 */
package elearning.common.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理 获取指定格式日期
 * 
 * 
 */
public class DateUtil {

	public static String getDate(long time) {
		return getDate(time, "yyyy-MM-dd");
	}

	public static String getDate(long time, String format) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	public static String getDateFromMillis(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(date);
	}

	public static String getDateTimeFromMillis(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * time is taken as milliseconds since the epoch, as Date(long) expects.
	 */
	public static String getTimeFromSecond(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(date);		
	}

	public static String getTimeFromMillis(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * 将一个时间戳转换成月日字符串，如00月00日
	 *
	 * @param time
	 * @return
	 */
	public static String getMonthAndDay(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(date);
	}

	/**
	 * 将一个时间戳转换成详细时间字符串，如00月00日 19:47
	 *
	 * @param time
	 * @return
	 */
	public static String getDetilTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		return sdf.format(date);
	}

	/**
	 * 获取当前日期
	 *
	 * @return
	 */
	public static String getCurDate() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);

	}

	/**
	 * 将long时间转换成中文时间
	 * @param millis
	 * @return
	 */
	public static String getChineseDate(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The long is boxed to a Number, which SimpleDateFormat.format treats as epoch
		// milliseconds.
		return sdf.format(millis);
	}

	/**
	 * 获取指定时间戳是星期几
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeekOfDate(long date) {

		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the index
		// 0..6 into weekDaysName.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}

	/**
	 * 将服务器返回的日期字符串（括号内为时间戳）转换成long
	 * @param serverDate
	 * @return
	 */
	public static long transServerData2Long(String serverDate) {
		long timeMillis = 0;
		try {

			// Takes the text between the first "(" and the first ")": "x(1500)y" gives 1500. A
			// missing bracket, null input or non-numeric text throws, the exception is caught, and
			// 0 is returned.
			String timeMin = serverDate.substring(
					serverDate.indexOf("(") + 1,
					serverDate.indexOf(")"));

			// 转时间
			timeMillis = Long.parseLong(timeMin);
		} catch (Exception e) {

		}
		return timeMillis;
	}

	/**
	 * 将毫秒数转换成 分:秒 格式
	 */
	public static String transSecond2Minute(long ms) {
		String mm;
		String ss;
		// Input is milliseconds. 125000 gives minutes "2" and seconds "5", padded to "02:05".
		// Minutes are not capped, so 6000000 gives "100:00".
		if (ms >= 1 * 60 * 1000) {
			mm = ms / 60000 + "";
			ss = (ms % 60000) / 1000 + "";
		} else {
			mm = "00";
			ss = ms / 1000 + "";
		}
		if (mm.length() == 1) {
			mm = "0" + mm;
		}
		if (ss.length() == 1) {
			ss = "0" + ss;
		}
		return mm + ":" + ss;
	}

    /**
     *  将毫秒数转换成 天、小时、分、秒 形式的字符串
     *  @param diff
     */
    public static String longToTimeSpan(long diff) {
        long diffInSeconds = diff / 1000;
        return longToTimeSpanInSec(diffInSeconds);
    }


	/**
	 将秒数转换成 天、小时、分、秒 形式的字符串，值为0的单位省略
	 @param diffInSeconds 秒数
	 @return
	 */
    public static String longToTimeSpanInSec(long diffInSeconds) {
        // Each step keeps the remainder for its own unit and reassigns diffInSeconds to the carry
        // into the next unit. 90061 gives 1 second, 1 minute, 1 hour and 1 day, printed as
        // "1天1小时1分1秒". Zero units are skipped, so 0 yields "".
        long sec = diffInSeconds >= 60 ? diffInSeconds % 60 : diffInSeconds;
        long min = (diffInSeconds = (diffInSeconds / 60)) >= 60 ? diffInSeconds % 60 : diffInSeconds;
        long hours = (diffInSeconds = (diffInSeconds / 60)) >= 24 ? diffInSeconds % 24 : diffInSeconds;
        long days = diffInSeconds / 24;

        //拼接时间偏移
        StringBuffer sb = new StringBuffer();
        appendTime(sb, days, "天");
        appendTime(sb, hours, "小时");
        appendTime(sb, min, "分");
        appendTime(sb, sec, "秒");
        return sb.toString();
    }

	private static void appendTime(StringBuffer sb, long time, String unit)
	{
		if(time != 0) {
			sb.append(time).append(unit);
		}
	}

	public static long getTimeFromString(String time) {
		return getTimeFromString(time, "yyyy-MM-dd");
	}
	
	/**
	 * 将一个长格式的日期字符串转换成时间戳
	 *
	 * @param time
	 * @return
	 */
	public static long getTimeFromString(String time, String format) {
		long now = 0;

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate;
		try {
			// Parsing stops where the pattern ends, so text after a match is ignored. A failure
			// prints the stack trace and returns 0.
			curDate = formatter.parse(time);
			if (curDate == null)
				return now;

		} catch (ParseException e) {
			e.printStackTrace();
			return now;
		}
		now = curDate.getTime();
		return now;
	}

	/**
	 * 获取时间戳所在日期（MM/dd/yyyy）零点的时间戳
	 *
	 * @param date
	 * @return
	 */
	public static long getDateByTime(long date) {
		long timeMillis = -1;

		SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
		String sDateTime;
		try {
			// Formatting to a date-only pattern and parsing it back drops the time of day, which
			// gives local midnight of the same day. If either step fails, the result is -1.
			sDateTime = formater.format(date);
		} catch (IllegalArgumentException e) {
			return timeMillis;
		}
		Date dt2;
		try {
			dt2 = formater.parse(sDateTime);
			timeMillis = dt2.getTime();
		} catch (ParseException e) {

		}
		return timeMillis;
	}

    public static String getVideoPlayTime(long playTime) {
        // Negative input counts as 0. 3725000 ms is 3725 s, which is 1 h 2 min 5 s and gives
        // "01:02:05". Under an hour the hour field is left out, as in "02:05". Locale.US keeps the
        // digits ASCII.
        int seconds = (int) (playTime < 0 ? 0 : (playTime / 1000));
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

	/**
	 * Input is seconds, and the hour is not padded: 3725 gives "1:02:05" and 125 gives "02:05".
	 */
	public static String transSecond2HMS(int mySecond) {
		StringBuffer timeCount = new StringBuffer();
		int second = mySecond % 60;
		int minute = mySecond / 60;
		int hour = minute / 60;

		minute = minute % 60;
		timeCount.append("");
		if (hour > 0) {
			timeCount.append(hour).append(":");
		}
		timeCount.append(minute < 10 ? "0" + minute : minute).append(":")
				.append(second < 10 ? "0" + second : second);

		return timeCount.toString();
	}

	public static String second2Time(int second) {
		String time;
		// The largest unit present decides the shape: 59 gives "59秒", 125 gives "02分05秒" and 3725
		// gives "01时02分05秒". Every field is padded to two digits by format.
		if (second / 60 == 0) {
			time = format(second) + "秒";
		} else {
			if (second / 60 / 60 == 0) {
				time = format(second / 60) + "分" + format(second % 60) + "秒";
			} else {
				int minute = second / 60;
				time = format(minute / 60) + "时" + format(minute % 60) + "分"
						+ format(second % 60) + "秒";
			}
		}
		return time;
	}

	private static String format(int time) {
		return time < 10 ? "0" + time : "" + time;
	}

	/**
	 * Gives the same output as the int version for the same value, but accepts counts beyond the
	 * int range.
	 */
	public static String transSecond2HMS(long mySecond) {
		StringBuffer timeCount = new StringBuffer();
		long second = mySecond % 60;
		long minute = mySecond / 60;
		long hour = minute / 60;

		minute = minute % 60;
		timeCount.append("");
		if (hour > 0) {
			timeCount.append(hour).append(":");
		}
		timeCount.append(minute < 10 ? "0" + minute : minute).append(":")
				.append(second < 10 ? "0" + second : second);

		return timeCount.toString();
	}

	/**
	 * 获取时间戳所在日期（yyyy年MM月dd）零点的时间戳
	 * 
	 * @param date
	 * @return
	 */
	public static long getDateByHMS(long date) {
		long timeMillis = -1;

		SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd");
		String sDateTime;
		Date dt2;
		try {
			// Uses the same midnight trick as getDateByTime with a different date-only pattern.
			// The result is -1 if parsing fails.
			sDateTime = formater.format(date);
			dt2 = formater.parse(sDateTime);
			timeMillis = dt2.getTime();
		} catch (ParseException e) {

		}
		return timeMillis;
	}
}
