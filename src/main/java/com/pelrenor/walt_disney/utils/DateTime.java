package com.pelrenor.walt_disney.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换类
 * 
 */
public class DateTime {
	/**
	 * Upper bound of Calendar.DAY_OF_WEEK, whose values run 1 to 7; DateToWeek subtracts one to
	 * index WeekDay.
	 */
	public final static int WEEKDAYS = 7;
	/**
	 * The order follows Calendar.DAY_OF_WEEK: index 0 is Sunday (value 1) and index 6 is Saturday
	 * (value 7).
	 */
	public static String[] WeekDay = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 返回参数date的星期
	 */
	public static String DateToWeek(Date date) {
		// 初始化
		String strDate = null;
		// Int类型的数据使用Calendar转换
		Calendar calendar = Calendar.getInstance();
		// date 为 null 时使用当前时间
		calendar.setTime(date != null ? date : calendar.getTime());
		// 取得一周的第几天,星期天是第一天，星期一是第二天......
		int intDate = calendar.get(Calendar.DAY_OF_WEEK);
		// 判断当前日期
		if (intDate >= 1 && intDate <= WEEKDAYS)
			// 周几
			strDate = DateTime.WeekDay[intDate - 1];
		// Null only if DAY_OF_WEEK falls outside 1..7. A Wednesday gives 4, so WeekDay[3] is
		// returned.
		return strDate;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static long now() {
		return new Date().getTime();
	}

	/**
	 * Get current system year
	 * 
	 * @return
	 */
	public static String yyyy() {
		// Every getter builds its own SimpleDateFormat, so no formatter instance is shared between
		// threads; that class is not thread-safe.
		return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system year
	 * 
	 * @return
	 */
	public static String yy() {
		// Two-digit year, zero-padded.
		return new SimpleDateFormat("yy", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system month
	 * 
	 * @return
	 */
	public static String MM() {
		// Upper-case MM is the month (01–12); lower-case mm is minutes.
		return new SimpleDateFormat("MM", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system day
	 * 
	 * @return
	 */
	public static String dd() {
		return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system hour
	 * 
	 * @return
	 */
	public static String HH() {
		// HH is the 24-hour clock, 00–23.
		return new SimpleDateFormat("HH", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system minute
	 * 
	 * @return
	 */
	public static String mm() {
		return new SimpleDateFormat("mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Get current system second
	 * 
	 * @return
	 */
	public static String ss() {
		return new SimpleDateFormat("ss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 将当前系统日期格式化成"yyyy-MM-dd"
	 * 
	 * @return
	 */
	public static String yyyy_MM_dd() {
		// format accepts a Long of epoch milliseconds as well as a Date.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis());
	}

	/**
	 * 将"yyyy-MM-dd"格式化成着Date
	 * 
	 * @return
	 * @throws ParseException
	 */
	public static Date yyyy_MM_dd_Date(String yyyy_MM_dd) throws ParseException {
		// Parsing is lenient by default: text after the date is ignored and out-of-range fields
		// roll over, so month 13 moves into the next year. Throws ParseException when the start
		// does not match.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyy_MM_dd);
	}

	/**
	 * 格式化现在的时间为"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @return
	 */
	public static String yyyy_MM_dd_HH_mm_ss() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
	}

	/**
	 * yyyy_MM_dd_HH_mm_ss -> date
	 * 
	 * @param yyyy_MM_dd_HH_mm_ss
	 * @return
	 * @throws Exception
	 */
	public static Date dateFrom_yyyy_MM_dd_HH_mm_ss(String yyyy_MM_dd_HH_mm_ss) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(yyyy_MM_dd_HH_mm_ss);
	}

	/**
	 * Overload of the parser above: same name, but this one formats a Date into the same pattern.
	 */
	public static String dateFrom_yyyy_MM_dd_HH_mm_ss(Date yyyy_MM_dd_HH_mm_ss) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(yyyy_MM_dd_HH_mm_ss);
	}

	/**
	 * date -> "yyyy-MM-dd"
	 * 
	 * @param date
	 * @return
	 */
	public static String yyyy_MM_dd(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
	/**
	 * Time of day only; the date part is dropped.
	 */
	public static String HH_mm_ss(Date date) {
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * date is epoch milliseconds.
	 */
	public static String yyyy_MM_dd(long date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 根据value获取星期几
	 * 
	 * @param wk
	 * @return
	 */
	public static String getWeek(int wk) {
		// wk uses Calendar.DAY_OF_WEEK numbering (1 = Sunday). Values outside 1..7 give "",
		// whereas DateToWeek gives null.
		return wk == 1 ? "日"
				: wk == 2 ? "一"
						: wk == 3 ? "二" : wk == 4 ? "三" : wk == 5 ? "四" : wk == 6 ? "五" : wk == 7 ? "六" : "";
	}

	/**
	 * 获取多少天前的日期
	 * 
	 * @param xday
	 * @return
	 * @throws Exception
	 */
	public static String lastXDay_yyyy_MM_dd(String yyyy_MM_dd, int xday) throws Exception {
		Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyy_MM_dd);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Negative xday moves forward. Adding to DAY_OF_YEAR crosses month and year boundaries, so
		// xday 1 on the first of a month gives the last day of the previous month.
		cal.add(Calendar.DAY_OF_YEAR, -xday);
		Date date = cal.getTime();
		return yyyy_MM_dd(date);
	}

	/**
	 * "yyyy-MM-dd HH:MM:SS" -> int数组 {年, 月, 日, 时, 分, 秒}
	 * 
	 * @param yyyy_MM_DD_HH_MM_SS
	 * @return
	 */
	public static int[] yyyy_MM_dd_HH_MM_SS_2_ymdhmsGroup(String yyyy_MM_DD_HH_MM_SS) {
		// Fixed offsets require zero-padded "yyyy-MM-dd HH:mm:ss". Fewer than 19 characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Separators
		// and any text after position 19 are not checked.
		int y = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(0, 4));
		int m = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(5, 7));
		int d = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(8, 10));
		int h = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(11, 13));
		int mm = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(14, 16));
		int s = Integer.parseInt(yyyy_MM_DD_HH_MM_SS.substring(17, 19));
		return new int[] { y, m, d, h, mm, s };
	}

	/**
	 * int year to "yyyy-MM-dd HH:MM:SS"
	 * 
	 * @param yymdhms
	 * @return
	 */
	public static String dateGroupTo_yyyy_MM_dd_HH_mm_ss(int[] yymdhms) {
		// Needs at least six elements. A year of three or more digits is used as is. A two-digit
		// one is added to the current century: with the clock in the 2000s, 24 becomes 2024.
		// Fields below 10 get a leading zero.
		if (yymdhms[0] > 99)
			return new StringBuilder().append(yymdhms[0]).append("-")
					.append(yymdhms[1] < 10 ? "0" + yymdhms[1] : yymdhms[1]).append("-")
					.append(yymdhms[2] < 10 ? "0" + yymdhms[2] : yymdhms[2]).append(" ")
					.append(yymdhms[3] < 10 ? "0" + yymdhms[3] : yymdhms[3]).append(":")
					.append(yymdhms[4] < 10 ? "0" + yymdhms[4] : yymdhms[4]).append(":")
					.append(yymdhms[5] < 10 ? "0" + yymdhms[5] : yymdhms[5]).toString();
		else
			return new StringBuilder().append(Integer.parseInt(yyyy()) / 100 * 100 + yymdhms[0]).append("-")
					.append(yymdhms[1] < 10 ? "0" + yymdhms[1] : yymdhms[1]).append("-")
					.append(yymdhms[2] < 10 ? "0" + yymdhms[2] : yymdhms[2]).append(" ")
					.append(yymdhms[3] < 10 ? "0" + yymdhms[3] : yymdhms[3]).append(":")
					.append(yymdhms[4] < 10 ? "0" + yymdhms[4] : yymdhms[4]).append(":")
					.append(yymdhms[5] < 10 ? "0" + yymdhms[5] : yymdhms[5]).toString();
	}

	/**
	 * int year to "yyyy-MM-dd HH:MM:SS"
	 * 
	 * @param yymdhms
	 * @return
	 */
	public static String dateGroupTo_yyyy_MM_dd_HH_mm_ss(Integer[] yymdhms) {
		// Same rules as the int[] version; each Integer is unboxed, so a null element throws
		// NullPointerException.
		if (yymdhms[0] > 99)
			return new StringBuilder().append(yymdhms[0]).append("-")
					.append(yymdhms[1] < 10 ? "0" + yymdhms[1] : yymdhms[1]).append("-")
					.append(yymdhms[2] < 10 ? "0" + yymdhms[2] : yymdhms[2]).append(" ")
					.append(yymdhms[3] < 10 ? "0" + yymdhms[3] : yymdhms[3]).append(":")
					.append(yymdhms[4] < 10 ? "0" + yymdhms[4] : yymdhms[4]).append(":")
					.append(yymdhms[5] < 10 ? "0" + yymdhms[5] : yymdhms[5]).toString();
		else
			return new StringBuilder().append(Integer.parseInt(yyyy()) / 100 * 100 + yymdhms[0]).append("-")
					.append(yymdhms[1] < 10 ? "0" + yymdhms[1] : yymdhms[1]).append("-")
					.append(yymdhms[2] < 10 ? "0" + yymdhms[2] : yymdhms[2]).append(" ")
					.append(yymdhms[3] < 10 ? "0" + yymdhms[3] : yymdhms[3]).append(":")
					.append(yymdhms[4] < 10 ? "0" + yymdhms[4] : yymdhms[4]).append(":")
					.append(yymdhms[5] < 10 ? "0" + yymdhms[5] : yymdhms[5]).toString();
	}

}
