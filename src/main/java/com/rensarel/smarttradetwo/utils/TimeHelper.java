/*
 * Parses server time strings with one tolerant parser and reformats them. It also computes next
 * days, time differences, weekday names and month layouts. parse returns null when no pattern
 * fits; the format helpers turn that null into an empty string. The calculation methods use the
 * parsed Date directly, so their inputs must parse. All parsing and formatting uses the device's
 * default time zone and locale.
 */
package com.rensarel.smarttradetwo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理。服务器的时间为 "yyyy-MM-ddTHH:mm:ss"（可能带毫秒和时区），也接受空格分隔和只到分钟或只有日期的写法
 */
public class TimeHelper {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 解析服务器时间，不能解析时返回 null
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // A value shaped like yyyy-MM-ddTHH:mm:ss.SSS+08:00 loses everything from the dot; without
        // milliseconds, the offset is cut off by the 19-character limit. Either way, the zone
        // offset is dropped and the time is read as local.
        String s = time.trim().replace('T', ' ');
        // 去掉毫秒和时区
        int dot = s.indexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        if (s.length() > 19) {
            s = s.substring(0, 19);
        }
        // DateFormat.parse(String) ignores trailing text, so if a shorter pattern came first it
        // would match and drop the time; longest-first keeps every field present.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(s);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        // Null or unparseable input formats as "" instead of throwing.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 服务器时间转成 "yyyy-MM-dd HH:mm"
     */
    public static String formatServerTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 服务器时间转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatServerTimeAndSecond(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 服务器时间转成 "yyyy-MM-dd"
     */
    public static String formatServerTimeShot(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 服务器时间转成 "yyyy年MM月"
     */
    public static String formatTimeYearMonth(String time) {
        return format(time, "yyyy年MM月");
    }

    /**
     * 服务器时间转成时间选择器的 "yyyy-MM-dd HH:mm"
     */
    public static String disposeFormatDate(String time) {
        return formatServerTime(time);
    }

    public static String formattingTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按 pattern 解析，不能解析时返回 null
     */
    public static Date getStringToDate(String time, String pattern) {
        try {
            // Unlike parse, this uses the caller's pattern with lenient parsing, so out-of-range
            // fields roll over: month 13 becomes January of the next year.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "yyyy-MM-dd" 转成日期
     */
    public static Date getDateByString(String date) {
        return parse(date);
    }

    /**
     * 日期转成 "yyyy-MM-dd"
     */
    public static String getDateTimeShot(Date date) {
        return formattingTime(date, "yyyy-MM-dd");
    }

    /**
     * 日期字符串从 fromPattern 转成 toPattern
     */
    public static String getDateTime(String date, String fromPattern, String toPattern) {
        Date d = getStringToDate(date, fromPattern);
        return d == null ? "" : formattingTime(d, toPattern);
    }

    /**
     * "yyyy-MM-dd" 转成 "MM月dd日"
     */
    public static String getMDTimeFormat(String date) {
        return format(date, "MM月dd日");
    }

    /**
     * 当前时间 "yyyy-MM-ddTHH:mm:ss"
     */
    public static String getSystemTime() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /**
     * 后一天 "yyyy-MM-dd"
     */
    public static String getSpecifiedDayAfter(String date) {
        Calendar calendar = Calendar.getInstance();
        // date must parse. Adding one DAY_OF_MONTH rolls over month and year ends, so a month's
        // last day becomes the next month's first.
        calendar.setTime(parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getDateTimeShot(calendar.getTime());
    }

    /**
     * 时间 a 早于 b 为 -1，相同为 0，晚于为 1
     */
    public static int compareTime(String a, String b) {
        // Both times must parse; Date.compareTo returns exactly -1, 0 or 1.
        return parse(a).compareTo(parse(b));
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Compares yyyy-MM-dd renderings, so two times on the same local calendar day match
        // whatever their hours.
        return getDateTimeShot(a).equals(getDateTimeShot(b));
    }

    /**
     * 时间是否是今天
     */
    public static boolean timeIsToday(String time) {
        return isSameDay(parse(time), new Date());
    }

    /**
     * 两个日期相差的天数（end - start）
     */
    public static long getDaysBetween2Date(String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        // Both dates must parse. Dividing by a day's milliseconds as a double and rounding lets a
        // 23- or 25-hour span across a daylight-saving change count as one day; 36 hours rounds to
        // 2.
        return Math.round((e.getTime() - s.getTime()) / (24 * 3600 * 1000.0));
    }

    /**
     * 从 now 到 target 还有多久
     */
    public static String getTimeBetween2Date(String now, String target) {
        return getTimeBetween2Date(parse(now), parse(target));
    }

    /**
     * 两个时间相差多久，如 "2天3小时15分钟"
     */
    public static String getTimeBetween2Date(Date a, Date b) {
        // The difference is absolute, so argument order doesn't matter. Example: 3075 minutes is 2
        // days (2880), 3 hours (180) and 15 minutes, giving 2天3小时15分钟. Hours appear whenever days
        // do, even as 0小时, and minutes always appear.
        long minutes = Math.abs(b.getTime() - a.getTime()) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            builder.append(hours).append("小时");
        }
        return builder.append(minutes % 60).append("分钟").toString();
    }

    /**
     * 从 now 到 end 还有几小时几分，如 "5小时20分钟"
     */
    public static String getTimeHourMinutes(String end, String now) {
        // Both times must parse. Negative spans are clamped to 0, and hours are not folded into
        // days: 1580 minutes gives 26小时20分钟.
        long minutes = Math.max(0, (parse(end).getTime() - parse(now).getTime()) / 60000);
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    /**
     * 从 b 到 a 相差的小时数（可为小数或负数）
     */
    public static String getTimeDifferenceHourNum(String a, String b) {
        // a must match yyyy-M-d HH:mm:ss, which also accepts single-digit month and day, while b
        // goes through the tolerant parser; 90 minutes apart gives "1.5".
        Date dateA = getStringToDate(a, "yyyy-M-d HH:mm:ss");
        Date dateB = parse(b);
        return String.valueOf((dateA.getTime() - dateB.getTime()) / 3600000.0);
    }

    /**
     * "HH:mm" 时间 a 减 b 的毫秒数
     */
    public static long getTimeLong(String a, String b) {
        // Both strings must match HH:mm. Both are parsed onto the same base day, so only hours and
        // minutes count: 09:30 minus 08:00 is 5400000.
        return getStringToDate(a, "HH:mm").getTime() - getStringToDate(b, "HH:mm").getTime();
    }

    /**
     * 最早到店时间：最晚到店时间前 3 小时，格式同最晚到店时间 "yyyy-MM-ddTHH:mm:ss+08:00"
     */
    public static String getEarliestArrivalTime(String latestArrivalTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(latestArrivalTime));
        // Going back 3 hours crosses midnight when needed. The input's own offset was discarded by
        // parse, and the output always ends in the literal +08:00.
        calendar.add(Calendar.HOUR_OF_DAY, -3);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(calendar.getTime()) + "+08:00";
    }

    /**
     * 星期，如 "周一"
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return "周" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 星期，如 "星期一"
     */
    public static String getWeekFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return "星期" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 日期的说明：今天、明天、后天，其他为星期
     */
    public static String getTitleString(String date) {
        Date d = parse(date);
        Calendar calendar = Calendar.getInstance();
        // date must parse. Checks today, tomorrow and the day after by moving the calendar one day
        // per label. Any other date, including past ones, gets its weekday, such as 周三.
        String[] names = {"今天", "明天", "后天"};
        for (String name : names) {
            if (isSameDay(d, calendar.getTime())) {
                return name;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return getWeekOfDate(d);
    }

    /**
     * 月份（如 "2018-5"，格式为 pattern）的天数
     */
    public static int getLastDay(String yearMonth, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStringToDate(yearMonth, pattern));
        // yearMonth must match pattern; getActualMaximum gives the real month length, e.g. 29 for
        // February in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月份第一天是星期几（星期日为 0），即日历中第一天前的空格数
     */
    public static Integer getWeek(String yearMonth, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStringToDate(yearMonth, pattern));
        // Forces day 1 so the weekday is that of the month's first day. Subtracting 1 maps Sunday
        // to 0 through Saturday to 6, so a month starting on Wednesday gives 3 leading blanks.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
