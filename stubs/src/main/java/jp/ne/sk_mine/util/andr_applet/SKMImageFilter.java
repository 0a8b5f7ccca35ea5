// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/** Common type of the pixel filters used by SKMImageFuncs.getFilteredImage. */
public abstract class SKMImageFilter
{
    /** The filtered pixel for one 0xAARRGGBB pixel. */
    public abstract int filterRGB(int argb);

    protected static int clamp(double v)
    {
        return v < 0 ? 0 : (255 < v ? 255 : (int) v);
    }
}
