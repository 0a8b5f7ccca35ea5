// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/** Multiplies the colour channels by a rate (one for all, or one each), clamped to 255. */
public final class SKMRateFilter extends SKMImageFilter
{
    private final double mRateR, mRateG, mRateB;

    public SKMRateFilter(double rate)
    {
        mRateR = rate;
        mRateG = rate;
        mRateB = rate;
    }

    public SKMRateFilter(int rateR, int rateG, int rateB)
    {
        mRateR = rateR;
        mRateG = rateG;
        mRateB = rateB;
    }

    @Override
    public final int filterRGB(int argb)
    {
        int r = clamp(((argb >> 16) & 0xFF) * mRateR);
        int g = clamp(((argb >> 8) & 0xFF) * mRateG);
        int b = clamp((argb & 0xFF) * mRateB);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
