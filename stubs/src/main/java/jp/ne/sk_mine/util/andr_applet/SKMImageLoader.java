// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Cuts image sheets into tiles, [row][column]. */
public final class SKMImageLoader
{
    /** Grid of blank tiles given for a missing sheet by the 5-argument form. */
    private static final int MISSING_COLS = 16;
    private static final int MISSING_ROWS = 4;

    private static final SKMImageLoader sInstance = new SKMImageLoader();

    private SKMImageLoader()
    {
    }

    public static SKMImageLoader getInstance()
    {
        return sInstance;
    }

    /** Every whole w x h tile of the sheet from (x, y) on (at least one). */
    public final SKMImage[][] loadImages(String file, int x, int y, int w, int h)
    {
        BufferedImage sheet = SKMImage.readFile(file);
        int cols = MISSING_COLS;
        int rows = MISSING_ROWS;
        if (sheet != null)
        {
            cols = Math.max(1, (sheet.getWidth() - x) / w);
            rows = Math.max(1, (sheet.getHeight() - y) / h);
        }
        return loadImages(file, x, y, w, h, cols, rows, null);
    }

    /**
     * cols x rows tiles of w x h from (x, y) into dest[row][col] (a new array when dest is null;
     * short or missing rows are replaced). Parts off the sheet stay blank.
     */
    public final SKMImage[][] loadImages(String file, int x, int y, int w, int h, int cols, int rows,
            SKMImage[][] dest)
    {
        BufferedImage sheet = SKMImage.readFile(file);
        if (dest == null)
        {
            dest = new SKMImage[rows][];
        }
        for (int r = 0; r < rows; r++)
        {
            if (dest[r] == null || dest[r].length < cols)
            {
                dest[r] = new SKMImage[cols];
            }
            for (int c = 0; c < cols; c++)
            {
                SKMImage tile = new SKMImage(w, h);
                if (sheet != null)
                {
                    Graphics2D g = tile.getBufferedImage().createGraphics();
                    g.drawImage(sheet, -(x + c * w), -(y + r * h), null);
                    g.dispose();
                }
                dest[r][c] = tile;
            }
        }
        return dest;
    }
}
