// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/**
 * Swaps colour channels. The three flags, when non-zero, swap red with green, green with blue
 * and blue with red, in that order: (1, 0, 0) and (0, 0, 1) give two recolourings of one image.
 */
public final class SKMSwapFilter extends SKMImageFilter
{
    private final boolean mSwapRG, mSwapGB, mSwapBR;

    public SKMSwapFilter(int swapRG, int swapGB, int swapBR)
    {
        mSwapRG = swapRG != 0;
        mSwapGB = swapGB != 0;
        mSwapBR = swapBR != 0;
    }

    @Override
    public final int filterRGB(int argb)
    {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int t;
        if (mSwapRG)
        {
            t = r;
            r = g;
            g = t;
        }
        if (mSwapGB)
        {
            t = g;
            g = b;
            b = t;
        }
        if (mSwapBR)
        {
            t = b;
            b = r;
            r = t;
        }
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
