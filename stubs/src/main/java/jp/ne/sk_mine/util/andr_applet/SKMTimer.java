// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/** The clock. */
public final class SKMTimer
{
    private SKMTimer()
    {
    }

    /** Current time in milliseconds since the epoch. */
    public static long getTime()
    {
        return System.currentTimeMillis();
    }
}
