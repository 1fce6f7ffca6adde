/*
 * Builds and caches a table that maps a timestamp to a day range with a label and display format.
 * Today's times show as HH:mm, yesterday's as 昨天 HH:mm, and anything from 0 up to yesterday's
 * start as M月d日. getDefault rebuilds the table whenever the current time falls in no range. After
 * midnight, tomorrow's 00:00 end has passed, so the table is recreated for the new day.
 */
package com.project.ui.conversation.message;

import engine.android.core.util.CalendarFormat;

import java.util.Calendar;

/**
 * 日期（时间段）显示格式化查找表
 */
class DateRangeLookUp extends CalendarFormat.DateRange.DateRangeLookUp {
    private static DateRangeLookUp lookup;

    public static DateRangeLookUp getDefault() {

        if (lookup == null || lookup.lookup(System.currentTimeMillis()) == null) {
            lookup = createDefault();       // 懒加载
        }
        return lookup;
    }

    /**
     * 创建默认查找表
     * [register 实际是向 lookup 中写入内容]
     */
    private static DateRangeLookUp createDefault() {
        DateRangeLookUp map = new DateRangeLookUp();

        Calendar cal = Calendar.getInstance();
        // Per the comment below, this moves cal to 00:00 of today, so every boundary sits on a day
        // start.
        CalendarFormat.formatAllDay(cal);

        // 日期存储为 Calendar 格式后转换为 long 格式
        long today = cal.getTimeInMillis();

        long start = today;
        cal.add(Calendar.DAY_OF_MONTH, 1);
        long end = cal.getTimeInMillis();

        // 注册一个 key， 比如格式化今天日期，keyStart=开始时间[今天 00:00 - 00:00], keyEnd=结束时间[明天 00:00 - 00:00]
        map.register(start, end).setLabel("今天").setFormat("HH:mm");     //今天 时-分

        // Yesterday ends where today starts; cal is reset to today's 00:00 and stepped back one
        // day for the new start.
        end = start;
        cal.setTimeInMillis(today);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        start = cal.getTimeInMillis();
        map.register(start, end).setLabel("昨天").setFormat("昨天 HH:mm");     //昨天 时-分

        // The earlier range spans from epoch 0 to yesterday's 00:00. A negative time or one at or
        // after tomorrow's 00:00 matches no range.
        map.register(0, start).setLabel("更早").setFormat("M月d日");          // 更早 月d日
        return map;
    }
}
