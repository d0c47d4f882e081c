/*
 * Converts between epoch milliseconds and date text in one of two fixed patterns, chosen by a
 * precision flag. Each call builds a new SimpleDateFormat with Locale.CHINA, which uses the
 * device's default time zone.
 */
package cn.pelmeto.longyi.timePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳与文字互转：带时分为"yyyy-MM-dd HH:mm"，否则为"yyyy-MM-dd"
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).format(new Date(timestamp));
    }

    /** 无法解析时返回0 */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // SimpleDateFormat is not thread-safe, so a per-call instance keeps calls from
            // different threads independent.
            return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String getFormatPattern(boolean showSpecificTime) {
        return showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
