// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Paint;
import java.awt.RadialGradientPaint;

/** Radial gradient around (cx, cy) out to radius, with colour stops at the given fractions. */
public final class SKMRadialGradient extends SKMGradient
{
    private final float mCx, mCy, mRadius;

    public SKMRadialGradient(float cx, float cy, float radius, float[] fractions, SKMColor[] colors)
    {
        super(fractions, colors);
        mCx = cx;
        mCy = cy;
        mRadius = radius;
    }

    @Override
    public final Paint getPaint()
    {
        // java.awt refuses a radius of 0 or less; such a gradient is painted in its last colour.
        if (mRadius <= 0)
        {
            return mColors[mColors.length - 1];
        }
        return new RadialGradientPaint(mCx, mCy, mRadius, mFractions, mColors);
    }
}
