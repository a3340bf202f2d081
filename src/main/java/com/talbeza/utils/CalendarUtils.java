/*
 * Formats, parses and compares dates for the rest of the app in three recurring shapes: compact
 * yyyyMMdd from getCalendarDay, dashed yyyy-MM-dd, and yyyy-MM-dd HH:mm:ss, which getParseTime and
 * getFormatTime(Date) use by default. Most methods turn a parse failure into 0, false, null or the
 * current time rather than throwing. getNextMonthFirstDay, getPreMonthFirstDay, getMonthLastDay
 * and getMonthFirstDay move the caller's Calendar in place before formatting it.
 */
package com.talbeza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarUtils {


    /**
     * Today as yyyyMMdd in the default time zone.
     */
    public static String getNowTime() {
        return getCalendarDay(new GregorianCalendar());
    }

    /**
     * 获取当月的第一天
     */
    public static String getMonthFirstDayTime() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getCalendarDay(calendar);
    }

    /**
     * 获取日历的时间
     *
     * @param calendar Calendar
     * @return String
     */
    public static String getCalendarDay(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1; month and day are zero-padded to two digits,
        // so the fifth of March comes out as the year followed by 0305, eight characters for a
        // four-digit year.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder monthFirstDayTimeBuilder = new StringBuilder();
        monthFirstDayTimeBuilder.append(year);

        if (month < 10) {
            monthFirstDayTimeBuilder.append("0");
        }
        monthFirstDayTimeBuilder.append(month);

        if (day < 10) {
            monthFirstDayTimeBuilder.append("0");
        }
        monthFirstDayTimeBuilder.append(day);
        return monthFirstDayTimeBuilder.toString();
    }

    /**
     * Same padding as getCalendarDay but dash-separated, which matches the yyyy-MM-dd pattern that
     * countAge and getDiffDay parse.
     */
    public static String getCalendarDayFormart(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder monthFirstDayTimeBuilder = new StringBuilder();
        monthFirstDayTimeBuilder.append(year);
        monthFirstDayTimeBuilder.append("-");
        if (month < 10) {
            monthFirstDayTimeBuilder.append("0");
        }
        monthFirstDayTimeBuilder.append(month);
        monthFirstDayTimeBuilder.append("-");
        if (day < 10) {
            monthFirstDayTimeBuilder.append("0");
        }
        monthFirstDayTimeBuilder.append(day);
        return monthFirstDayTimeBuilder.toString();
    }

    /**
     * Year and zero-padded month with 年 and 月 suffixes, so March gives the year, 年, then 03月; the
     * day is ignored.
     */
    public static String getCalendarMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("年");
        if (month < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(month).append("月");
        return stringBuilder.toString();
    }

    /**
     * Compares calendar fields only, so two instants on the same calendar day but at different
     * hours count as equal; each field is read in its own calendar's time zone.
     */
    public static boolean compareCalendarDay(Calendar calendar, Calendar calendar1) {
        return calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar1.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到日历的下一个月的第一天
     */
    public static String getNextMonthFirstDay(Calendar calendar) {
        // Mutates the caller's calendar. Calendar.add clamps the day, so the 31st of January plus
        // one month lands on the last day of February, and day 1 is then set, giving the next
        // month's first.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getCalendarDay(calendar);
    }

    /**
     * 得到日历的上一个月的第一天
     */
    public static String getPreMonthFirstDay(Calendar calendar) {
        // Mutates the caller's calendar; the clamp-then-set order works as in
        // getNextMonthFirstDay, one month back.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getCalendarDay(calendar);
    }

    /**
     * 得到日历的当月的最后一天
     */
    public static String getMonthLastDay(Calendar calendar) {
        // Steps to the first of the following month and back one day, so the result follows the
        // month's real length: from any day in February it gives the 28th or 29th. Mutates the
        // caller's calendar.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getCalendarDay(calendar);
    }

    /**
     * Mutates the caller's calendar.
     */
    public static String getMonthFirstDay(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getCalendarDay(calendar);
    }

    /**
     * Today is formatted as yyyy-MM-dd so both dates go through the same parser in getAge; an
     * empty birthday, as StrUtils.isEmpty judges it, gives 0.
     */
    public static int countAge(String birthday) {
        if (StrUtils.isEmpty(birthday)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(new Date(System.currentTimeMillis()));
        return getAge(birthday, nowTime);
    }

    /**
     * nowTime must also be yyyy-MM-dd; an unparseable value in either argument yields 0.
     */
    public static int countAge(String birthday, String nowTime) {
        if (StrUtils.isEmpty(birthday)) {
            return 0;
        }
        return getAge(birthday, nowTime);
    }

    /**
     * Subtracts years, then takes one off if this year's birthday has not been reached, comparing
     * month and then day. Born in June with now in May thirty years later gives 30 − 1 = 29, and
     * on the birthday itself nothing is subtracted. A birthday after now gives a negative age.
     */
    private static int getAge(String birthday, String nowTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar birth = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            birth.setTime(formatter.parse(birthday));
            now.setTime(formatter.parse(nowTime));
        } catch (Exception e) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Whole days from startTime to endTime, both yyyy-MM-dd. The millisecond gap is divided by
     * 86,400,000 and truncated toward zero. The result is negative when end precedes start and 0
     * on a parse failure.
     */
    public static int getDiffDay(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date start = null;
        Date end = null;
        try {
            start = formatter.parse(startTime);
            end = formatter.parse(endTime);
        } catch (Exception e) {
            return 0;
        }
        return (int) ((end.getTime() - start.getTime()) / (3600 * 24 * 1000));
    }

    /**
     * Days from startTime to now, never below 1. An unparseable start is replaced by now, giving a
     * gap of 0, and a future start gives a negative gap; both are raised to 1. A start two days
     * back, parsed at midnight and checked in the afternoon, gives 2.
     */
    public static int getDiffDay(String startTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date start;
        try {
            start = formatter.parse(startTime);
        } catch (Exception e) {
            start = new Date();
        }
        return Math.max((int) ((new Date().getTime() - start.getTime()) / (3600 * 24 * 1000)), 1);
    }


    /***
     * yyyy/mm/dd(yyyy)年   mm月   dd日
     */
    public static String getUnitDate(String curTime, String endYearText, String endMonthText, String endDayText) {
        String[] dates;
        try {
            // Only text before the first space is kept, which drops a trailing time of day; a null
            // curTime throws here and the catch substitutes today's date.
            curTime = curTime.split(" ")[0];
            dates = curTime.split("-");
        } catch (Exception e) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String format = simpleDateFormat.format(new Date());
            curTime = format.split(" ")[0];
            dates = curTime.split("-");
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is appended only when its suffix is non-null, so a null day suffix yields just
        // year, 年, month, 月.
        if (endYearText != null) {
            stringBuilder.append(dates[0]);
            stringBuilder.append(endYearText);
        }
        if (endMonthText != null) {
            stringBuilder.append(dates[1]);
            stringBuilder.append(endMonthText);
        }
        if (endDayText != null) {
            stringBuilder.append(dates[2]);
            stringBuilder.append(endDayText);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取当前时间的格式
     *
     * @return 返回的格式一般为 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatNowTime() {
        return getFormatTime(new Date());
    }

    /**
     * 获取当前时间的格式
     *
     * @param parttern 如：“yyyy年MM月dd日”, "yyyy-MM-dd HH:mm:ss"
     * @return String
     */
    public static String getFormatNowTime(String parttern) {
        return getFormatTime(parttern, new Date());
    }

    /**
     * 格式化时间
     *
     * @param pattern 如：“yyyy年MM月dd日”, "yyyy-MM-dd HH:mm:ss"
     * @param time Date
     * @return String
     */
    public static String getFormatTime(String pattern, Date time) {
        // Uses the default locale and time zone; building a fresh SimpleDateFormat per call means
        // no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern).format(time);
    }

    /**
     * strTime must be yyyy-MM-dd HH:mm:ss whatever the output pattern; if it cannot be parsed, the
     * current time is formatted instead, so a bad input looks like now.
     */
    public static String getFormatTime(String pattern, String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = getParseTime(strTime);
        if (date != null) {
            return formatter.format(date);
        }
        return formatter.format(new Date());
    }

    public static Date getParseTime(String strTime) {
        return getParseTime(strTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A ParseException gives null after printing the stack trace; isBetween, isHourBetween and
     * isOverdue rely on that null making their own calls throw inside their try blocks.
     */
    public static Date getParseTime(String strTime, String parttern) {
        SimpleDateFormat formatter = new SimpleDateFormat(parttern);
        try {
            Date date = formatter.parse(strTime);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取格式化的时间
     *
     * @return 返回的格式一般为 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * 获取多少天以前的具体时间
     *
     * @param beforeDay 多少天以前
     * @return 返回的格式一般为 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatBeforeTime(int beforeDay) {
        Calendar calendar = Calendar.getInstance();
        // A negative beforeDay moves forward, and the time of day is kept: 3 at 14:05 gives three
        // days earlier at 14:05.
        calendar.add(Calendar.DATE, -beforeDay - 0);
        return getFormatTime(calendar.getTime());
    }

    /**
     * 获取多少天以前的具体时间
     *
     * @param beforeDay 多少天以前
     * @return 返回的格式一般为 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatBeforeTime(String strTime, int beforeDay) {
        Calendar calendar = Calendar.getInstance();
        // An unparseable strTime leaves the calendar at the current time, so the offset is applied
        // to now.
        Date curDate = getParseTime(strTime);
        if (curDate != null) {
            calendar.setTime(curDate);
        }
        calendar.add(Calendar.DATE, -beforeDay - 0);
        return getFormatTime(calendar.getTime());
    }

    /**
     * 时间相减
     *
     * @param strBeforeTime 较前的时间
     * @return long
     */
    public static long minusTime(String strBeforeTime, String strLaterTime) {
        // Result is later minus before in milliseconds, negative if the order is reversed; a parse
        // failure returns 0, the same as two equal times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long minusTime = 0;
        try {
            Date beforeTime = sdf.parse(strBeforeTime);
            Date laterTime = sdf.parse(strLaterTime);
            minusTime = laterTime.getTime() - beforeTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minusTime;
    }

    /**
     * siec是否在date的同一个月
     *
     * @param siec yyyy-MM-dd 格式
     * @return boolean
     */
    public static boolean isSameMoth(String siec, Date date) {
        // Only yyyy-MM-dd is accepted here; an unparseable siec yields false.
        Date sidDate = getParseTime(siec, "yyyy-MM-dd");
        if (sidDate == null) return false;
        Calendar first = Calendar.getInstance();
        first.setTime(sidDate);
        Calendar last = Calendar.getInstance();
        last.setTime(date);
        return first.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == last.get(Calendar.MONTH);
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        // Formats both dates as yyyy-MM in the default time zone and compares the strings, so year
        // and month must both match.
        String beforeStr = getFormatTime("yyyy-MM", date1);
        String endStr = getFormatTime("yyyy-MM", date2);
        if (beforeStr != null) {
            return  beforeStr.equals(endStr);
        }
        return false;
    }

    /**
     * 判断当前时间是否在某一段时间内
     */
    public static boolean isBetween(String beforeStr, String laterStr, String nowStr) {
        // All three strings use yyyy-MM-dd HH:mm:ss and both ends are inclusive. Any unparseable
        // string makes getParseTime return null, whose getTime throws inside the try, giving
        // false.
        boolean isBetween = false;
        try {
            long before = getParseTime(beforeStr).getTime();
            long later = getParseTime(laterStr).getTime();
            long now = getParseTime(nowStr).getTime();
            if (now >= before && now <= later) isBetween = true;
        } catch (Exception e) {
            // nothing todo
        }
        return isBetween;
    }

    /**
     * 判断时间的小时是否在某一段时间内
     *
     * @param hdStr yyyy-MM-dd HH:mm:ss 格式
     */
    public static boolean isHourBetween(String hdStr, int beforeHour, int laterHour) {
        boolean isBetween = false;
        try {
            Calendar calendar = Calendar.getInstance();
            // An unparseable hdStr passes null to setTime, which throws and leaves the result
            // false.
            calendar.setTime(getParseTime(hdStr));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // Hours from beforeHour up to, but excluding, laterHour qualify, plus laterHour
            // exactly on the hour. With 8 and 12, 11:59:59 and 12:00:00 are inside and 12:00:01 is
            // not.
            if (hour >= beforeHour && hour < laterHour
                    || hour == laterHour && minute == 0 && second == 0) {
                isBetween = true;
            }
        } catch (Exception e) {
            // nothing todo
        }
        return isBetween;
    }

    /**
     * 判断时间是否超过了一定时间
     *
     * @param beforeStr      日期字符串
     * @param millisOverdue 超时时间
     */
    public static boolean isOverdue(String beforeStr, long millisOverdue) {
        boolean isOverdue = false;
        try {
            long before = getParseTime(beforeStr).getTime();
            long later = new Date().getTime();
            long current = later - before;
            // A timestamp in the future also counts as overdue; an unparseable beforeStr gives
            // false.
            if (current > millisOverdue || current < 0) isOverdue = true;
        } catch (Exception e) {
            // nothing todo
        }
        return isOverdue;
    }

}
