/*
 * Date helpers that format and parse with SimpleDateFormat in the default locale, strip the time
 * of day, and describe an age relative to now. A new SimpleDateFormat is built for each call, so
 * no formatter instance is shared between threads. DateRangeLookUp and DateRange work together:
 * register creates a range, its setters choose the label and pattern, lookup finds the first range
 * holding a time, and format renders that time.
 */
package engine.android.core.util;

import android.text.format.DateUtils;

import engine.android.core.ApplicationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class CalendarFormat {

    /** 默认格式（与服务器日期格式一致） */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private CalendarFormat() {}

    public static Calendar getCalendar(long millis) {
        // Uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    /**
     * 按默认格式 yyyy-MM-dd HH:mm:ss 格式化
     */
    public static String format(Calendar cal) {
        return format(cal, DEFAULT_PATTERN);
    }

    public static String format(Calendar cal, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Formatting in the Calendar's own zone prints its fields as set rather than converted
        // into the device zone.
        format.setTimeZone(cal.getTimeZone());
        return format.format(cal.getTime());
    }

    /**
     * 按格式解析
     *
     * @throws ParseException 文字开头不符合格式
     */
    public static Calendar parse(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // No zone is set on the formatter, so the text is read in the default zone and the result
        // is a default-zone Calendar.
        Calendar cal = Calendar.getInstance();
        cal.setTime(format.parse(text));
        return cal;
    }

    /**
     * 去掉时间部分（当天 00:00:00.000）
     */
    public static void formatAllDay(Calendar cal) {
        // HOUR_OF_DAY rather than HOUR, so the result is midnight regardless of AM/PM; the date
        // fields are left untouched.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 按系统语言格式化日期
     *
     * @param flags {@link DateUtils}的格式标志，如{@link DateUtils#FORMAT_SHOW_YEAR}
     */
    public static String formatDateByLocale(long millis, int flags) {
        // The context passed is null until the Application has attached its base context.
        return DateUtils.formatDateTime(ApplicationManager.getMainApplication(), millis, flags);
    }

    /**
     * 时间段：[start, end) 内的时间按同一格式显示
     */
    public static class DateRange {

        private final long start;

        private final long end;

        private String label;

        private String pattern = DEFAULT_PATTERN;

        DateRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public DateRange setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * 设置显示格式（SimpleDateFormat格式，引号外的汉字原样输出）
         */
        public DateRange setFormat(String pattern) {
            this.pattern = pattern;
            return this;
        }

        boolean contains(long time) {
            // Half-open interval: a time equal to end belongs to the next range, so the adjacent
            // ranges [0, 10) and [10, 20) never both match 10.
            return time >= start && time < end;
        }

        public String format(long time) {
            return CalendarFormat.format(getCalendar(time), pattern);
        }

        /**
         * 时间段查找表（按注册顺序查找）
         */
        public static class DateRangeLookUp {

            private final List<DateRange> ranges = new ArrayList<DateRange>();

            public DateRange register(long start, long end) {
                DateRange range = new DateRange(start, end);
                ranges.add(range);
                return range;
            }

            /**
             * @return 第一个包含该时间的时间段，没有则为null
             */
            public DateRange lookup(long time) {
                // Registration order settles overlaps: with [0, 100) registered before [50, 150),
                // time 60 returns the first range.
                for (DateRange range : ranges) {
                    if (range.contains(time)) {
                        return range;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 相对时间（距现在多久）
     */
    public static class TimeFormat {

        private static final long MINUTE = 60 * 1000;
        private static final long HOUR = 60 * MINUTE;
        private static final long DAY = 24 * HOUR;

        /**
         * 刚刚 / N分钟前 / N小时前 / N天前（30天以上显示日期）
         */
        public String difference(long time) {
            // A time in the future gives a negative diff and falls into the first branch.
            long diff = System.currentTimeMillis() - time;
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                // Integer division truncates: a diff of 119 seconds gives 1分钟前, and 90 minutes
                // gives 1小时前.
                return diff / MINUTE + "分钟前";
            } else if (diff < DAY) {
                return diff / HOUR + "小时前";
            } else if (diff < 30 * DAY) {
                return diff / DAY + "天前";
            }

            // Reached at 30 days or more; the date is shown in the default zone.
            return CalendarFormat.format(getCalendar(time), "yyyy-MM-dd");
        }
    }
}
