/*
 * Turns a timestamp string into a relative Chinese label, such as hours, minutes or days ago,
 * measured against the current time. It falls back to a formatted date when the time is in another
 * year or eight or more days back.
 */
package elearning.qsxt.utils.util.parse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ParseDate {

	/** 
	 * 根据当前时间来格式化时间格式 
	 * @param timeStr
	 * @return 当前时间与传入时间合适的时间格式
	 */ 
	public static String parse(String timeStr){ 
	    // 定义返回值  
	    String strTime = ""; 
	    boolean isDate = false;
	    // 当前日期  
	    Calendar sysDate = Calendar.getInstance();  
	    // The clone keeps the current zone and locale and is later set to the parsed time, so the
	    // two calendars can be compared field by field.
	    Calendar compareDate = (Calendar) sysDate.clone(); 
	    //用于格式化日期
	    Date theDate = null; 
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // Tries formats in order: full date-time, then the Chinese date-time pattern, then
	    // date-time without seconds, then date only. Only the date-only format sets isDate. If all
	    // fail, the result is empty.
	    try {
			theDate = df.parse(timeStr);
		} catch (ParseException e) {
			DateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		    try {
				theDate = df1.parse(timeStr);
			} catch (ParseException e1) {
				DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd"); 
				try {
					// With a ParsePosition this overload returns null instead of throwing, so a
					// date-only string falls through to the date-only format.
					Date timed = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(timeStr, new ParsePosition(0));
					if (timed != null) {
						theDate = timed;
					} else {
						theDate = df2.parse(timeStr);
						isDate = true;
					}
				} catch (ParseException e2) {
					e2.printStackTrace();
					return strTime;
				}			
			}			
		}   	    
	    compareDate.setTime(theDate);
	    // 年份差  
	    int btwYears = sysDate.get(Calendar.YEAR)  
	                    - compareDate.get(Calendar.YEAR);  
	    // 日期差  
	    int btwDays = sysDate.get(Calendar.DAY_OF_YEAR)  
	                    - compareDate.get(Calendar.DAY_OF_YEAR);  
	    // 小时差  
	    int btwHours = sysDate.get(Calendar.HOUR_OF_DAY)  
	                    - compareDate.get(Calendar.HOUR_OF_DAY);  
	    // 分钟差  
	    int btwMinutes = sysDate.get(Calendar.MINUTE)  
	                    - compareDate.get(Calendar.MINUTE);  
	    // 秒数差  
	    int btwSeconds = sysDate.get(Calendar.SECOND)  
	                    - compareDate.get(Calendar.SECOND);     
	    
	    // This formatted string stays as the result for any time in another year or eight or more
	    // days back.
	    if(!isDate){
	    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	    	strTime = format.format(theDate);
	    }
	    else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
			strTime = format.format(theDate);			
		}    
	    
	    // The differences are taken field by field, not from elapsed time. At 10:20 a time of
	    // 09:50 gives btwHours 1 and shows 1小时前, while 10:05 checked at 10:50 gives 0 hours and 45
	    // minutes and shows 半小时前.
	    if (btwYears == 0 && btwDays < 8) {
	        if (!isDate){
	        	if (btwDays == 0){
		            if (btwHours > 0) {			
		                strTime = btwHours + "小时前";		            
		            } else {
		                if (btwMinutes > 30) {			
		                    strTime = "半小时前";			                
		                } else {
		                    if (btwMinutes > 0) {				
		                    	strTime = btwMinutes + "分钟前";
		                    } else {				
		                    	strTime = btwSeconds + "秒前";		                	
		                    }			                    	
		                }		                	
		            }			                		               
		        } else if (btwDays == 1) {
		            // 一天前  
		        	strTime = "昨天  " + compareDate.get(Calendar.HOUR_OF_DAY) + ":"  
		        			+ compareDate.get(Calendar.MINUTE);  
		        	
		        } else if (btwDays == 2) {
		            // Hour and minute are not zero-padded here or in the yesterday case, so 09:05
		            // shows as 9:5.
		            strTime = "前天  " + compareDate.get(Calendar.HOUR_OF_DAY) + ":"  
		                    + compareDate.get(Calendar.MINUTE);  
		            
		        } else {
		            // 默认久远时间显示为x天前
		        	strTime = btwDays + "天前";
		        } 	        	
	        } else {
	        	// Date-only input has no time of day, so only day labels are used.
	        	if (btwDays == 0){
		            strTime = "今天";
		            
		        } else if (btwDays == 1) {
		            strTime = "昨天";
		            
		        } else if (btwDays == 2) {
		            strTime = "前天";	            
		            
		        } else {
		            // 默认久远时间显示为x天前
		        	strTime = btwDays + "天前";
		        } 
	        }
	    } 	    
	    return strTime;  
	}	
}
