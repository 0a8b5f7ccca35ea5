// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Color;

/** An RGBA colour (components 0-255, clamped) wrapping java.awt.Color. */
public final class SKMColor
{
    public static final SKMColor BLACK = new SKMColor(0, 0, 0);
    public static final SKMColor BLUE = new SKMColor(0, 0, 255);
    public static final SKMColor DARK_GRAY = new SKMColor(64, 64, 64);
    public static final SKMColor GRAY = new SKMColor(128, 128, 128);
    public static final SKMColor GREEN = new SKMColor(0, 255, 0);
    public static final SKMColor LIGHT_GRAY = new SKMColor(192, 192, 192);
    public static final SKMColor ORANGE = new SKMColor(255, 200, 0);
    public static final SKMColor RED = new SKMColor(255, 0, 0);
    public static final SKMColor WHITE = new SKMColor(255, 255, 255);
    public static final SKMColor YELLOW = new SKMColor(255, 255, 0);

    private final Color mColor;

    public SKMColor(int r, int g, int b)
    {
        this(r, g, b, 255);
    }

    public SKMColor(int r, int g, int b, int a)
    {
        mColor = new Color(clamp(r), clamp(g), clamp(b), clamp(a));
    }

    private SKMColor(Color c)
    {
        mColor = c;
    }

    private static int clamp(int v)
    {
        return v < 0 ? 0 : (255 < v ? 255 : v);
    }

    /** The java.awt colour this stands for (used by SKMGraphics and the gradients). */
    public final Color getAwtColor()
    {
        return mColor;
    }

    /** A lighter copy (java.awt rule), alpha kept. */
    public final SKMColor brighter()
    {
        Color c = mColor.brighter();
        return new SKMColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), mColor.getAlpha()));
    }

    /** A darker copy (java.awt rule), alpha kept. */
    public final SKMColor darker()
    {
        Color c = mColor.darker();
        return new SKMColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), mColor.getAlpha()));
    }

    public final int getRed()
    {
        return mColor.getRed();
    }

    public final int getGreen()
    {
        return mColor.getGreen();
    }

    public final int getBlue()
    {
        return mColor.getBlue();
    }
}
