// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Small helpers: number to int and timestamp formatting. */
public final class SKMUtil
{
    private SKMUtil()
    {
    }

    /** A plain cast (truncates toward 0); callers round themselves where they want rounding. */
    public static int toInt(double value)
    {
        return (int) value;
    }

    /** Formats a millisecond timestamp with a SimpleDateFormat pattern such as "yyyy/MM/dd HH:mm". */
    public static String formatDate(String pattern, long time)
    {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
