// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/** A point with double coordinates (callers pass ints or doubles). */
public final class SKMPoint
{
    private final double mX;
    private final double mY;

    public SKMPoint(double x, double y)
    {
        mX = x;
        mY = y;
    }

    public final double getX()
    {
        return mX;
    }

    public final double getY()
    {
        return mY;
    }
}
