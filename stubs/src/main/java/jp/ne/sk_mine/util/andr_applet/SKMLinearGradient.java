// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.LinearGradientPaint;
import java.awt.Paint;

/** Linear gradient from (x1, y1) to (x2, y2) with colour stops at the given fractions. */
public final class SKMLinearGradient extends SKMGradient
{
    private final float mX1, mY1, mX2, mY2;

    public SKMLinearGradient(float x1, float y1, float x2, float y2, float[] fractions, SKMColor[] colors)
    {
        super(fractions, colors);
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    @Override
    public final Paint getPaint()
    {
        // java.awt refuses a zero-length gradient; it is then painted in its last colour.
        if (mX1 == mX2 && mY1 == mY2)
        {
            return mColors[mColors.length - 1];
        }
        return new LinearGradientPaint(mX1, mY1, mX2, mY2, mFractions, mColors);
    }
}
