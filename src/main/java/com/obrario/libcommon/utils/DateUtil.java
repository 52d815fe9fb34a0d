/*
 * Static helpers that turn epoch milliseconds or durations into display strings, many with Chinese
 * unit labels, and parse date strings back into milliseconds. Each call builds a new
 * SimpleDateFormat, so results depend on the default locale and time zone, and no formatter is
 * shared between threads. The input unit varies from method to method: some take milliseconds and
 * others take seconds, whatever the name suggests. For example, getTimeFromSecond passes its
 * argument straight to Date, so it expects milliseconds.
 */
package com.obrario.libcommon.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Skips zero components, so longToTimeSpanInSec leaves out parts like "0小时".
	 */
	private static void appendTime(StringBuffer sb, long l, String s) {
		if (l == 0)
			return;
		sb.append(l);
		sb.append(s);
	}

	private static String format(int i) {
		if (i < 10) {
			return new StringBuilder().append("0").append(i).toString();
		}
		return new StringBuilder().append(i).append("").toString();
	}

	/**
	 * 将秒转换成**小时**分分钟）
	 */
	public static String formatToHm(long duration) {
		// The input is in seconds, and leftover seconds are dropped. For example, 3725 gives
		// "1时2分", while 300 gives "5分钟".
		int imin = (int) ((duration / 60) % 60);
		int ih = (int) ((duration / 60) / 60);
		return ih > 0 ? String.format("%d时%d分", ih, imin) : imin + "分钟";
	}

	public static String formatWeekTime(long time) {
		String[] dayOfWeek = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		Date d = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one turns it into an index into
		// dayOfWeek.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;// 0 : sunday
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		return dayOfWeek[w] + formatter.format(d);
	}

	public static String getChineseDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
		return sdf.format(time);
	}

	public static String getCurDate() {
		Date d = new Date();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(d);
	}

	public static String getDate(long time) {
		return getDate(time, "yyyy-MM-dd");
	}

	/**
	 * 获取当天0:00:00的时间
	 */
	public static long getDateByHMS(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");

		try {
			// Formatting and then parsing with a date-only pattern drops the time of day, which
			// leaves local midnight. A parse failure returns -1.
			Date date = sdf.parse(sdf.format(time));
			return date.getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	public static String getDateFromMillis(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		return formatter.format(d);
	}

	public static String getDateTimeFromMillis(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(d);
	}

	public static String getDetilTime(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		return formatter.format(d);
	}

	public static String getDetilTimeWithYear(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return formatter.format(d);
	}

	public static String getMonthAndDay(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("MM月dd日");
		return formatter.format(d);
	}

	public static String getMonthAndDayWithPoint(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("MM.dd");
		return formatter.format(d);
	}

	public static String getTimeFromMillis(long time) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(d);
	}

	public static String getTimeFromSecond(long time) {
		Date d = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		return formatter.format(d);
	}

	public static long getTimeFromString(String time) {
		return getTimeFromString(time, "yyyy-MM-dd");
	}

	/**
	 * 点播播放时间格式化，格式为：HH:mm:ss 或者 mm:ss
	 */
	public static String getVideoPlayTime(long duration) {
		if (duration < 0) {
			duration = 0;
		}
		// 构造并格式化Video Duration
		int milSecond = (int) (duration / 1000);
		int seconds = milSecond % 60;
		int minutes = (milSecond / 60) % 60;
		int hours = milSecond / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d",
					hours,
					minutes,
					seconds).toString();
		} else {
			return String.format(Locale.US, "%02d:%02d",
					minutes,
					seconds).toString();
		}
	}

	public static String longToTimeSpan(long i) {
		return longToTimeSpanInSec(i / 1000l);
	}

	/**
	 * The input is in seconds. For example, 90061 gives d=1, h=1, m=1, s=1, which is "1天1小时1分1秒".
	 * An input of 0 gives an empty string, because appendTime skips zeros.
	 */
	public static String longToTimeSpanInSec(long i) {
		long s, m, h, d;
		s = i;
		if (i >= 60) {
			s = i % 60l;
		}
		m = i / 60l;
		if (m >= 60) {
			m = m % 60l;
		}
		h = (i / 60l) / 60l;
		if (h >= 24) {
			h = h % 24l;
		}
		d = (i / 60l) / 60l / 24l;
		StringBuffer sb = new StringBuffer();
		appendTime(sb, d, "天");
		appendTime(sb, h, "小时");
		appendTime(sb, m, "分");
		appendTime(sb, s, "秒");
		return sb.toString();
	}

	/**
	 * The input is in seconds. For example, 45 gives "45秒", 125 gives "02分05秒", and 3725 gives
	 * "01时02分05秒".
	 */
	public static String second2Time(int i) {
		int min, sec;
		min = i / 60;
		if (min == 0) {
			sec = i;
			return format(sec) + "秒";
		}
		int hour;
		hour = min / 60;
		if (hour == 0) {
			sec = i % 60;
			return format(min) + "分" + format(sec) + "秒";
		}
		sec = i % 60;
		min = min % 60;
		return format(hour) + "时" + format(min) + "分" + format(sec) + "秒";
	}

	public static String second2TimeFormat(long l) {
		// Milliseconds are truncated to whole seconds. Minutes are neither padded nor wrapped into
		// hours, so 3,725,000 gives "62:05" and 45,000 gives "0:45".
		int i = (int) (l / 1000);
		int min, sec;
		min = i / 60;
		if (min == 0) {
			sec = i;
			return new StringBuilder().append("0").append(":").append(format(sec)).toString();
		}
		sec = i % 60;
		return new StringBuilder().append(min).append(":").append(format(sec)).toString();
	}

	/**
	 * 将秒变成时分秒
	 *
	 * @return 时分秒
	 */
	public static String transSecond2HMS(int second) {
		StringBuffer sb = new StringBuffer();
		// The hours part is unpadded and only shown when it is above zero. For example, 3725 gives
		// "1:02:05" and 125 gives "02:05".
		int ss = second % 60;
		int mm = second / 60;
		int hh = mm / 60;
		mm = mm % 60;
		if (hh > 0) {
			sb.append(hh);
			sb.append(":");
		}

		String sm = mm < 10 ? ("0" + mm) : "" + mm;
		sb.append(sm);
		sb.append(":");

		String ssgr = ss < 10 ? ("0" + ss) : "" + ss;
		sb.append(ssgr);

		return sb.toString();
	}

	/**
	 * 将毫秒变成 00:00模式的字串
	 */
	public static String transSecond2Minute(long in) {
		long milli;
		String sec;
		String mie;
		// The input is in milliseconds. For example, 125000 gives minutes "2" and seconds "5",
		// which are padded to "02:05". A minute count of 100 or more keeps all its digits.
		if (in >= 60000) {
			milli = 60000l;
			mie = in / milli + "";
			long re = in % milli;// 总余数毫秒数
			milli = 1000l;
			sec = re / milli + "";

		} else {
			mie = "00";
			milli = 1000l;
			sec = in / milli + "";
		}
		mie = mie.length() == 1 ? "0" + mie : mie;
		sec = sec.length() == 1 ? "0" + sec : sec;
		return mie + ":" + sec;
	}

	public static String getDate(long time, String pattern) {
		Date d = new Date(time);
		DateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(d);
	}

	public static long getTimeFromString(String time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure returns 0, which callers cannot tell apart from the epoch itself.
			return 0;
		}
		return d != null ? d.getTime() : 0;
	}

}
