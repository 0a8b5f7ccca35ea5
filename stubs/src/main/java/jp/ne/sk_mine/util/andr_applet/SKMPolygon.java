// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Polygon;

/** A polygon from x[] and y[] (used as a clip). */
public final class SKMPolygon
{
    private final Polygon mPolygon;

    public SKMPolygon(int[] xs, int[] ys)
    {
        mPolygon = new Polygon(xs, ys, Math.min(xs.length, ys.length));
    }

    /** The java.awt polygon this stands for. */
    public final Polygon getAwtPolygon()
    {
        return mPolygon;
    }
}
