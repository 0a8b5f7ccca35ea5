// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Color;
import java.awt.Paint;

/** Common type of the gradients given to SKMGraphics.setGradient. */
public abstract class SKMGradient
{
    protected final float[] mFractions;
    protected final Color[] mColors;

    protected SKMGradient(float[] fractions, SKMColor[] colors)
    {
        mFractions = fractions.clone();
        mColors = new Color[colors.length];
        for (int i = 0; i < colors.length; i++)
        {
            mColors[i] = colors[i].getAwtColor();
        }
    }

    /** The java.awt paint of this gradient. */
    public abstract Paint getPaint();
}
