/*
 * Static helpers that turn second counts and millisecond timestamps into Chinese display text,
 * format the current local time in fixed patterns, compare clock times, compute age and zodiac
 * sign, and set the device clock. No mutable state is shared: each call builds its own
 * SimpleDateFormat and Calendar, so calls do not interfere with each other. The two constant
 * arrays at the end are read only by getConstellation. compareTime and compareHourMinute return 1
 * when the first value is earlier, the reverse of compareCalendarTime's sign.
 */
package com.newland.pos.sdk.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    // ~ Methods
    // ----------------------------------------------------------------------------------------

    /**
     * 用于视频播放显示
     *
     * @param time int 秒
     */
    public static String getMediaTime(int time) {
        return getMediaTime((long) time);
    }

    public static String getMediaTime(long time) {
        long hour = 0;
        long min = 0;
        long s = 0;

        // Only used when time exceeds one hour; below that, minutes absorb the whole value. For
        // example, 3725 gives hour 1, remainder 125, min 2, s 5, so the result is "01:02:05".
        long remainder = time % 3600;
        if (time > 3600) {
            hour = time / 3600;

            if (0 != remainder) {
                if (remainder > 60) {
                    // 有分钟
                    min = remainder / 60;
                    s = remainder % 60;
                    if (s != 0) {

                    } else {
                        s = 0;
                    }

                } else {
                    // 没有分钟
                    min = 0;
                    s = remainder;
                }
            } else {
                min = 0;
                s = 0;
            }

        } else {
            // Durations up to 3600 seconds get no hour field, so 125 becomes min 2, s 5 and the
            // result is "02:05".
            min = time / 60;
            s = time % 60;
            if (s != 0) {

            } else {
                s = 0;
            }
        }
        StringBuffer buffer = new StringBuffer();
        // The hour part and its colon appear only when hours are nonzero; minutes and seconds are
        // always two digits or "00".
        if (hour != 0) {
            if (hour < 10) {
                buffer.append("0").append(hour);
            } else {
                buffer.append(hour);
            }
            buffer.append(":");
        }

        if (min != 0) {
            if (min < 10) {
                buffer.append("0").append(min);
            } else {
                buffer.append(min);
            }
        } else {
            buffer.append("00");
        }

        buffer.append(":");

        if (s != 0) {
            if (s < 10) {
                buffer.append("0").append(s);
            } else {
                buffer.append(s);
            }
        } else {
            buffer.append("00");
        }

        return buffer.toString();
    }

    /**
     * 获取系统当前时间
     *
     * @return yyMMddHHmmss
     */
    public static String getAbsoluteTime() {
        // Uses the default time zone, giving a 12-digit local timestamp, the same layout
        // getFormatTime(String) parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        Date dt = new Date();
        return sdf.format(dt);
    }

    /**
     * 相对时间 获取输入时间的相对时间显示
     *
     * @param when 毫秒时间
     */
    public static String getRelativeTime(long when) {
        // Compares calendar fields of now against the given time, not the elapsed milliseconds, so
        // the year, month and day checks decide the wording before any hour or minute difference
        // is looked at.
        String descTimeStr = "";
        Date dtFrom = new Date(when);

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);

        calendar.setTime(dtFrom);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (year != nowYear) {
            // In this branch no trailing 日 follows the day number, unlike the month-only forms
            // below.
            descTimeStr = year + "年" + (month + 1) + "月" + day;
        } else {
            if (month != nowMonth) {
                descTimeStr = (month + 1) + "月" + day + "日";
            } else {
                if (day == nowDay) {
                    if (hour == nowHour) {
                        // A minute equal to or later than now within the same hour counts as just
                        // now.
                        if (minute >= nowMinute) {
                            descTimeStr = "刚才";
                        } else {
                            descTimeStr = (nowMinute - minute) + "分钟前";
                        }
                    } else {
                        int distance = nowHour - hour;

                        // One hour apart on the clock may be less than sixty minutes. At 10:05, a
                        // time of 9:50 gives (5 + 60) - 50 = 15 minutes ago, while 9:02 gives
                        // "1小时前".
                        if (distance == 1) {
                            if ((nowMinute - minute) > 0) {
                                descTimeStr = "1小时前";
                            } else {
                                descTimeStr = ((nowMinute + 60) - minute)
                                        + "分钟前";
                            }
                        } else {
                            descTimeStr = distance + "小时前";
                        }
                    }
                } else if ((nowDay - day) == 1) {
                    descTimeStr = "昨天";
                } else {
                    descTimeStr = (month + 1) + "月" + day + "日";
                }
            }
        }

        return descTimeStr;
    }

    /**
     * 获取指定时间到现在剩多少时间
     *
     * @param time 毫秒时间
     */
    public static String getSurplusTime(long time) {
        // 转换有效期显示方式
        String showTime = "";
        int days = 0;
        // Whole seconds left until the target. Zero or negative values skip the day, hour and
        // minute splits below.
        long seconds = (time - System.currentTimeMillis()) / 1000;
        int hours = 0;
        int minutes = 0;
        if (seconds > 0) {
            days = (int) (seconds / (24 * 3600));
            seconds = seconds % (24 * 3600);
        }
        // The checks are strict, so exactly 3600 seconds is not split into hours. It becomes 60
        // minutes and 0 seconds, giving "剩60分0秒". Likewise, 90061 seconds gives 1 day, 1 hour, 1
        // minute and 1 second.
        if (seconds > 3600) {
            hours = (int) (seconds / 3600);
            seconds = seconds % 3600;
        }
        if (seconds > 60) {
            minutes = (int) (seconds / 60);
            seconds = seconds % 60;
        }
        String dayStr = "", hourStr = "", minStr = "", secStr = "";
        if (days > 0) {
            dayStr = days + "天";
        }
        if (hours > 0) {
            hourStr = hours + "小时";
        }
        if (minutes > 0) {
            minStr = minutes + "分";
        }
        // When no time remains the text is 预约时间已过 without the 剩 prefix. A whole number of
        // minutes remaining still shows the 剩 prefix.
        if ((int) seconds <= 0 && days + hours + minutes == 0) {
            secStr = "预约时间已过";
        } else {
            secStr = (int) seconds + "秒";
        }
        if ((int) seconds > 0 || days + hours + minutes > 0) {
            showTime = "剩" + dayStr + hourStr + minStr + secStr;
        } else {
            showTime = dayStr + hourStr + minStr + secStr;
        }

        return showTime;
    }

    /**
     * 系统本地时间格式化 把yyMMddHHmmss时间转换成yy年MM月dd日 HH:mm:ss
     */
    public static String getFormatTime(String strOldtime) {
        // Expects the yyMMddHHmmss layout produced by getAbsoluteTime and rewrites it with Chinese
        // date labels and three spaces before the clock part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        Date dtold = null;
        try {
            dtold = sdf.parse(strOldtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf = new SimpleDateFormat("yy年MM月dd日   HH:mm:ss");
        return sdf.format(dtold);
    }

    /**
     * 系统本地时间格式化
     */
    public static String getFormatTime(long timeMillis) {
        // Zero returns null here, while the pattern overload below returns an empty string for
        // zero.
        if (timeMillis == 0L) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日   HH:mm:ss");
        return sdf.format(new Date(timeMillis));
    }

    /**
     * 系统本地时间格式化
     */
    public static String getFormatTime(long timeMillis, String pattern) {
        if (timeMillis == 0L) {
            return "";
        }
        // Locale.CHINESE affects only localized parts of the pattern, such as month or weekday
        // names.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINESE);
        return sdf.format(new Date(timeMillis));
    }

    /**
     * 获取本地时间
     *
     * @return String 返回类型： yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static String getTimeNow(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    public static int getAge(long birthday) {
        Calendar cal = Calendar.getInstance();

        Date dateOfBirth = new Date(birthday);

        // A birth time later than now is logged and counted as age 0.
        if (cal.getTime().before(dateOfBirth)) {
            LoggerUtils.e("出生时间:" + getFormatTime(birthday) + "大于当前时间!");
            return 0;
        }

        // 当前年
        int year = cal.get(Calendar.YEAR);
        // 当前月
        int month = cal.get(Calendar.MONTH);
        // 当前日
        int day = cal.get(Calendar.DATE);

        cal.setTime(dateOfBirth);
        // 生日年
        int year1 = cal.get(Calendar.YEAR);
        // 生日月
        int month1 = cal.get(Calendar.MONTH);
        // 生日日
        int day1 = cal.get(Calendar.DAY_OF_MONTH);

        // The raw year difference is reduced by one when this year's birthday has not been
        // reached. For example, with now at month index 5, day 10 and birth at month index 5, day
        // 11, one is subtracted.
        int age = year - year1;

        if (month > month1) {
            return age;
        } else {
            // 如果月份相同，日期大于生日，记为已满1年「实龄」
            if (month == month1) {
                if (day >= day1) {
                    return age;
                } else {
                    // 如果月份相同，日期小于生日，生日未到，去1岁「实龄」
                    return age - 1;
                }
            } else {
                return age - 1;
            }
        }

    }

    public static String getConstellation(int month, int day) {
        // Expects month 1 to 12. dayArr[month - 1] is the first day of the next sign within that
        // month. Day 20 of month 3 is before 21, so it gives 双鱼座, while day 21 gives
        // constellationArr[3], 白羊座.
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    // 1:小 0:相等 -1:大
    public static int compareTime(String time1, String time2) {

        /**== 该结果表明->time1:小 time2:大*/
        if (StringUtils.isEmpty(time1)) {
            // If both strings are empty, this check wins and the result is 1.
            return 1;
        }

        /**== 该结果表明->time1:大 time2:小*/
        if (StringUtils.isEmpty(time2)) {
            return -1;
        }

        // Each string must be "H:m" with numeric parts. A missing colon or a non-number throws
        // instead of returning.
        String[] times = time1.split(":");
        int hour1 = Integer.parseInt(times[0]);
        int minute1 = Integer.parseInt(times[1]);

        times = time2.split(":");
        int hour2 = Integer.parseInt(times[0]);
        int minute2 = Integer.parseInt(times[1]);

        return compareHourMinute(hour1, minute1, hour2, minute2);
    }

    /**
     * 比较时间 calendar1.compareTo(calendar2) -1: calendar1 < calendar2 0: calendar1 = calendar2 1: calendar1 > calendar2
     */
    public static int compareCalendarTime(long timeMillis1, long timeMillis2) {
        // Only the instants are compared, so the result is negative when timeMillis1 is earlier:
        // the opposite sign of compareTime.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeMillis2);
        return cal1.compareTo(cal2);
    }

    // 1:小 0:相等 -1:大
    public static int compareHourMinute(Calendar calendar1, Calendar calendar2) {

        /**== 该结果表明->calendar1:小 calendar2:大*/
        if (calendar1 == null)
            return 1;

        /**== 该结果表明->calendar1:大 calendar2:小*/
        if (calendar2 == null)
            return -1;

        // Only hour and minute are read; date and seconds do not affect the result.
        int hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
        int minute1 = calendar1.get(Calendar.MINUTE);

        int hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar2.get(Calendar.MINUTE);

        return compareHourMinute(hour1, minute1, hour2, minute2);
    }

    private static int compareHourMinute(int hour1, int minute1, int hour2, int minute2) {
        // Hours decide first; minutes break ties only on equal hours.
        if (hour1 < hour2) {
            return 1;
        }

        if (hour1 > hour2) {
            return -1;
        }

        if (minute1 < minute2) {
            return 1;
        }

        if (minute1 > minute2) {
            return -1;
        }

        return 0;
    }

    /**
     * @return String 返回类型： MMdd
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        return sdf.format(new Date());
    }

    /**
     * @return String 返回类型： HHmmss
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        return sdf.format(new Date());
    }

    /**
     * reg is a SimpleDateFormat pattern applied to the current local time.
     */
    public static String getCurrentTime(String reg) {
        SimpleDateFormat sdf = new SimpleDateFormat(reg);
        return sdf.format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 设置系统时间
     */
    public static boolean updateSystemTime(String strDate, String strTime, int reg) {
        try {
            // strDate is read as MMdd and strTime as HHmmss. Shorter strings make substring throw,
            // and the catch below turns that into false.
            if (StringUtils.isDigital(strDate) && StringUtils.isDigital(strTime)) {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one.
                int mm = Integer.valueOf(strDate.substring(0, 2)) - 1;
                int dd = Integer.valueOf(strDate.substring(2, 4));
                int hh = Integer.valueOf(strTime.substring(0, 2));
                int mt = Integer.valueOf(strTime.substring(2, 4));
                int ss = Integer.valueOf(strTime.substring(4, 6));

                LoggerUtils.i("updateSystemTime mm:" + mm + ",dd:" + dd
                        + ",HH:" + hh + ",MM:" + mt + ",SS:" + ss);

                // reg is used as the year. The milliseconds field keeps the current instant's
                // value because set does not clear it.
                calendar.set(reg, mm, dd, hh, mt, ss);

                boolean result = SystemClock
                        .setCurrentTimeMillis(calendar.getTimeInMillis());
                // The native call's return code is only logged; the method's result comes from
                // SystemClock alone.
                int nRet = PublicLibJNIService.jnisetposdatetime(strDate.getBytes(),"MMDD".getBytes(), strTime.getBytes());
                LoggerUtils.d("jnisetposdatetime_____nRet = " + nRet);

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Cutoff day per month, indexed by month minus one, on or after which the next sign in
     * constellationArr applies.
     */
    private final static int dayArr[] = new int[]{20, 19, 21, 20, 21, 22, 23,
            23, 23, 24, 23, 22};
    /**
     * Has 13 entries, with 摩羯座 at both ends, so late December at index 12 and early January at
     * index 0 both map to it.
     */
    private final static String constellationArr[] = new String[]{"摩羯座",
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
            "天蝎座", "射手座", "摩羯座"};

}
