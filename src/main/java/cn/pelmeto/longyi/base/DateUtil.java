/*
 * Parses date strings with SimpleDateFormat in the China locale; getCalendar builds on parse and
 * falls back to the current time.
 */
package cn.pelmeto.longyi.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 按指定格式解析日期字符串，如 parse("2017-10-17", "yyyy-MM-dd")
     */
    public static Date parse(String date, String pattern) throws ParseException {
        // A new formatter is made on every call, so no SimpleDateFormat (which is not thread-safe)
        // is shared between callers; text that doesn't match the pattern throws ParseException.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /**
     * "yyyy-MM-dd"格式的日期转为Calendar，无法解析时返回当前日期
     */
    public static Calendar getCalendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // On success the time is midnight of that day; on a parse failure c keeps the moment
            // from getInstance, so "2017/10/17" yields now instead of an exception.
            c.setTime(parse(date, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }
}
