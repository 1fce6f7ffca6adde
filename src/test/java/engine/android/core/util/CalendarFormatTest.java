/*
 * Pins CalendarFormat's parsing, formatting, start-of-day truncation, range lookup and
 * elapsed-time text against calendars built field by field in the default time zone, so parsed
 * results are compared as milliseconds.
 */
package engine.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Calendar;

/**
 * The date rules the jobs rest on: server dates ("yyyy-MM-dd HH:mm:ss") parse and format back,
 * the conversation list's day ranges, and the "how long ago" text of the member list.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFormatTest {

    /**
     * clear() zeroes every field, milliseconds included, before set, so two calls with the same
     * arguments give the same instant; month is the zero-based Calendar constant.
     */
    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        return cal;
    }

    @Test
    public void parsesServerDate() throws ParseException {
        Calendar cal = CalendarFormat.parse("2018-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss");
        assertEquals(calendar(2018, Calendar.MARCH, 5, 14, 7, 9).getTimeInMillis(), cal.getTimeInMillis());
    }

    @Test(expected = ParseException.class)
    public void unparsableTextThrowsParseException() throws ParseException {
        CalendarFormat.parse("not a date", "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void defaultFormatIsTheServerFormat() throws ParseException {
        long millis = calendar(2000, Calendar.JANUARY, 2, 3, 4, 5).getTimeInMillis();
        String text = CalendarFormat.format(CalendarFormat.getCalendar(millis));
        assertEquals("2000-01-02 03:04:05", text);
        // Formatting then parsing gives back the same millis only because the instant has no
        // milliseconds.
        assertEquals(millis, CalendarFormat.parse(text, "yyyy-MM-dd HH:mm:ss").getTimeInMillis());
    }

    @Test
    public void patternKeepsChineseLiterals() {
        assertEquals("3月5日", CalendarFormat.format(calendar(2018, Calendar.MARCH, 5, 0, 0, 0), "M月d日"));
    }

    @Test
    public void formatAllDayDropsTheTimeOfDay() {
        Calendar cal = calendar(2018, Calendar.MARCH, 5, 14, 7, 9);
        // A non-zero millisecond shows formatAllDay clears that field too, not only hour, minute
        // and second.
        cal.set(Calendar.MILLISECOND, 123);
        CalendarFormat.formatAllDay(cal);
        assertEquals(calendar(2018, Calendar.MARCH, 5, 0, 0, 0).getTimeInMillis(), cal.getTimeInMillis());
    }

    @Test
    public void dateRangeCoversStartButNotEnd() {
        long yesterday = calendar(2018, Calendar.MARCH, 4, 0, 0, 0).getTimeInMillis();
        long today = calendar(2018, Calendar.MARCH, 5, 0, 0, 0).getTimeInMillis();
        long tomorrow = calendar(2018, Calendar.MARCH, 6, 0, 0, 0).getTimeInMillis();

        CalendarFormat.DateRange.DateRangeLookUp lookup = new CalendarFormat.DateRange.DateRangeLookUp();
        lookup.register(today, tomorrow).setLabel("今天").setFormat("HH:mm");
        lookup.register(yesterday, today).setLabel("昨天").setFormat("昨天 HH:mm");

        // Ranges start inclusive: today's midnight falls in the 今天 range.
        assertEquals("00:00", lookup.lookup(today).format(today));
        // One minute before midnight, 23:59 on the 4th, is found in the 昨天 range and formatted
        // with its prefix.
        assertEquals("昨天 23:59", lookup.lookup(today - 60 * 1000).format(today - 60 * 1000));
        // The end is exclusive and no range starts at tomorrow, so lookup gives null.
        assertNull(lookup.lookup(tomorrow));
    }

    @Test
    public void timeDifferenceCountsBackFromNow() {
        CalendarFormat.TimeFormat format = new CalendarFormat.TimeFormat();
        long now = System.currentTimeMillis();
        assertEquals("刚刚", format.difference(now));
        // Each offset is one second past a whole unit, so a short delay before the call still
        // lands in that unit; 2 days is 172,800,000 ms, within int range.
        assertEquals("5分钟前", format.difference(now - 5 * 60 * 1000 - 1000));
        assertEquals("3小时前", format.difference(now - 3 * 60 * 60 * 1000 - 1000));
        assertEquals("2天前", format.difference(now - 2 * 24 * 60 * 60 * 1000 - 1000));
    }
}
