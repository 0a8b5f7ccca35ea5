// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.ne.sk_mine.util.andr_applet.game.GameView;

/**
 * An image with a draw alpha. Files are read from the classpath under the base path; a missing
 * file gives a small blank image instead of an error.
 */
public final class SKMImage
{
    /** Size of the blank image that stands in for a missing file. */
    public static final int MISSING_SIZE = 16;

    private static String sBasePath = "";
    private static final Map<String, BufferedImage> sFiles = new HashMap<String, BufferedImage>();

    /** The image as first made; resize always scales from it. */
    private BufferedImage mSource;
    private BufferedImage mImage;
    private int mAlpha = 255;

    public static void setBasePath(String path)
    {
        sBasePath = path == null ? "" : path;
    }

    /** Reads basePath + name from the classpath (decoded once, then cached); null if missing. */
    static BufferedImage readFile(String name)
    {
        String path = sBasePath + name;
        synchronized (sFiles)
        {
            if (sFiles.containsKey(path))
            {
                return sFiles.get(path);
            }
            BufferedImage image = null;
            try (InputStream in = SKMImage.class.getClassLoader().getResourceAsStream(path))
            {
                if (in != null)
                {
                    image = toArgb(ImageIO.read(in));
                }
            }
            catch (IOException e)
            {
                image = null;
            }
            if (image == null)
            {
                System.err.println("SKMImage: missing image " + path);
            }
            sFiles.put(path, image);
            return image;
        }
    }

    private static BufferedImage toArgb(BufferedImage src)
    {
        if (src == null)
        {
            return null;
        }
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return dst;
    }

    /** Loads name from the base path; a small blank image if it cannot be read. */
    public SKMImage(String name)
    {
        BufferedImage file = readFile(name);
        mSource = file != null ? toArgb(file) : blank(MISSING_SIZE, MISSING_SIZE);
        mImage = mSource;
    }

    /** A blank (transparent) image of w x h (at least 1 x 1). */
    public SKMImage(int w, int h)
    {
        mSource = blank(w, h);
        mImage = mSource;
    }

    /** Wraps the given image (not copied). */
    public SKMImage(BufferedImage image)
    {
        mSource = image;
        mImage = image;
    }

    private static BufferedImage blank(int w, int h)
    {
        return new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
    }

    /** The image drawn now (null after release). */
    public final BufferedImage getBufferedImage()
    {
        return mImage;
    }

    public final int getWidth()
    {
        return mImage == null ? 0 : mImage.getWidth();
    }

    public final int getHeight()
    {
        return mImage == null ? 0 : mImage.getHeight();
    }

    /** Draw alpha 0-255 used when this image is drawn. */
    public final void setAlpha(int alpha)
    {
        mAlpha = alpha < 0 ? 0 : (255 < alpha ? 255 : alpha);
    }

    public final int getAlpha()
    {
        return mAlpha;
    }

    /** Scales to w x h, always from the original image so repeated resizes lose nothing. */
    public final void resize(int w, int h)
    {
        if (mSource == null || (w == getWidth() && h == getHeight()))
        {
            return;
        }
        if (w == mSource.getWidth() && h == mSource.getHeight())
        {
            mImage = mSource;
            return;
        }
        BufferedImage dst = blank(w, h);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(mSource, 0, 0, dst.getWidth(), dst.getHeight(), null);
        g.dispose();
        mImage = dst;
    }

    /** Copies the view's current back buffer into this image (top-left aligned). */
    public final void copyView(GameView view)
    {
        BufferedImage screen = view.getBackBuffer();
        if (mImage == null || screen == null)
        {
            return;
        }
        Graphics2D g = mImage.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(screen, 0, 0, null);
        g.dispose();
    }

    /** Frees the pixels; a released image has size 0 and draws nothing. */
    public final void release()
    {
        if (mImage != null)
        {
            mImage.flush();
        }
        if (mSource != null)
        {
            mSource.flush();
        }
        mImage = null;
        mSource = null;
    }
}
