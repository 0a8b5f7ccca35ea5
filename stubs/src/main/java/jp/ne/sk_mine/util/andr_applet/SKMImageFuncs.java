// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.game.GameView;

/** Filtered copies of images; the source is left as it is. */
public final class SKMImageFuncs
{
    private SKMImageFuncs()
    {
    }

    /** A new image: each pixel of img passed through the filter. */
    public static SKMImage getFilteredImage(SKMImage img, SKMImageFilter filter)
    {
        BufferedImage src = img.getBufferedImage();
        if (src == null)
        {
            return new SKMImage(SKMImage.MISSING_SIZE, SKMImage.MISSING_SIZE);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < pixels.length; i++)
        {
            pixels[i] = filter.filterRGB(pixels[i]);
        }
        dst.setRGB(0, 0, w, h, pixels, 0, w);
        SKMImage result = new SKMImage(dst);
        result.setAlpha(img.getAlpha());
        return result;
    }

    /** The filtered copy of each image of the row. */
    public static SKMImage[] getFilteredImage(SKMImage[] imgs, SKMImageFilter filter)
    {
        SKMImage[] result = new SKMImage[imgs.length];
        for (int i = 0; i < imgs.length; i++)
        {
            result[i] = getFilteredImage(imgs[i], filter);
        }
        return result;
    }

    /** As getFilteredImage(img, filter); the view (the image's owner) needs no part here. */
    public static SKMImage getFilteredImage(SKMImage img, SKMImageFilter filter, GameView view)
    {
        return getFilteredImage(img, filter);
    }
}
