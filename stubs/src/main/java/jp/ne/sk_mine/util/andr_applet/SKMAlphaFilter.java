// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/** Makes every pixel of one colour (RGB, e.g. 0 for black) fully transparent. */
public final class SKMAlphaFilter extends SKMImageFilter
{
    private final int mRgb;

    public SKMAlphaFilter(int rgb)
    {
        mRgb = rgb & 0xFFFFFF;
    }

    @Override
    public final int filterRGB(int argb)
    {
        return (argb & 0xFFFFFF) == mRgb ? (argb & 0xFFFFFF) : argb;
    }
}
