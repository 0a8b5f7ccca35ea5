// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

/** Drawing context over a java.awt.Graphics2D. Angles of arcs are degrees, of rotate radians. */
public final class SKMGraphics
{
    private final Graphics2D mG;
    private Color mColor = Color.BLACK;
    private final ArrayDeque<Stroke> mStrokes = new ArrayDeque<Stroke>();
    private final ArrayDeque<AffineTransform> mTransforms = new ArrayDeque<AffineTransform>();

    public SKMGraphics(Graphics2D g)
    {
        mG = g;
        // Lines and shapes are not anti-aliased: thin lines cover their pixels in full. Text is smoothed.
        mG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        mG.setColor(mColor);
    }

    // ---- colour, gradient, font, stroke

    public final void setColor(SKMColor c)
    {
        mColor = c.getAwtColor();
        mG.setPaint(mColor);
    }

    /** Paints with the gradient from now on; null goes back to the current colour. */
    public final void setGradient(SKMGradient gradient)
    {
        mG.setPaint(gradient == null ? mColor : gradient.getPaint());
    }

    public final void setFont(SKMFont font)
    {
        mG.setFont(font.getAwtFont());
    }

    public final void setStroke(float width)
    {
        mG.setStroke(new BasicStroke(width));
    }

    public final void saveStroke()
    {
        mStrokes.push(mG.getStroke());
    }

    public final void restoreStroke()
    {
        if (!mStrokes.isEmpty())
        {
            mG.setStroke(mStrokes.pop());
        }
    }

    // ---- transform and clip

    public final void saveTransform()
    {
        mTransforms.push(mG.getTransform());
    }

    public final void restoreTransform()
    {
        if (!mTransforms.isEmpty())
        {
            mG.setTransform(mTransforms.pop());
        }
    }

    /** Rotates by rad (radians) about (x, y). */
    public final void rotate(double rad, int x, int y)
    {
        mG.rotate(rad, x, y);
    }

    public final void translate(double x, double y)
    {
        mG.translate(x, y);
    }

    public final void scale(double sx, double sy)
    {
        mG.scale(sx, sy);
    }

    public final void clip(SKMPolygon polygon)
    {
        mG.clip(polygon.getAwtPolygon());
    }

    public final void clipRect(int x, int y, int w, int h)
    {
        mG.clipRect(x, y, w, h);
    }

    public final void clearClip()
    {
        mG.setClip(null);
    }

    // ---- shapes

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        mG.drawLine(x1, y1, x2, y2);
    }

    /** A line of the given width; the stroke is left as it was. */
    public final void drawWideLine(int x1, int y1, int x2, int y2, double width)
    {
        Stroke old = mG.getStroke();
        mG.setStroke(new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        mG.drawLine(x1, y1, x2, y2);
        mG.setStroke(old);
    }

    public final void drawRect(int x, int y, int w, int h)
    {
        mG.drawRect(x, y, w, h);
    }

    public final void fillRect(int x, int y, int w, int h)
    {
        mG.fillRect(x, y, w, h);
    }

    public final void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH)
    {
        mG.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public final void drawOval(int x, int y, int w, int h)
    {
        mG.drawOval(x, y, w, h);
    }

    public final void fillOval(int x, int y, int w, int h)
    {
        mG.fillOval(x, y, w, h);
    }

    public final void drawArc(int x, int y, int w, int h, int start, int extent)
    {
        mG.drawArc(x, y, w, h, start, extent);
    }

    public final void fillArc(int x, int y, int w, int h, int start, int extent)
    {
        mG.fillArc(x, y, w, h, start, extent);
    }

    public final void drawPolygon(int[] xs, int[] ys)
    {
        mG.drawPolygon(xs, ys, Math.min(xs.length, ys.length));
    }

    public final void fillPolygon(int[] xs, int[] ys)
    {
        mG.fillPolygon(xs, ys, Math.min(xs.length, ys.length));
    }

    /**
     * A bevelled frame of the given thickness around (x, y, w, h): selected frames are golden,
     * others grey; filled darkens the inside; sunken swaps the light and dark edges.
     */
    public final void drawFrame(int x, int y, int w, int h, int thickness, boolean selected,
            boolean filled, boolean sunken)
    {
        Paint old = mG.getPaint();
        Color light = selected ? new Color(255, 250, 200) : new Color(210, 210, 210);
        Color mid = selected ? new Color(220, 180, 80) : new Color(140, 140, 140);
        Color dark = selected ? new Color(120, 90, 30) : new Color(60, 60, 60);
        if (sunken)
        {
            Color t = light;
            light = dark;
            dark = t;
        }
        int t = thickness;
        if (filled)
        {
            mG.setPaint(new Color(0, 0, 0, 128));
            mG.fillRect(x + t, y + t, w - 2 * t, h - 2 * t);
        }
        mG.setPaint(mid);
        mG.fillRect(x, y, w, t);
        mG.fillRect(x, y + h - t, w, t);
        mG.fillRect(x, y + t, t, h - 2 * t);
        mG.fillRect(x + w - t, y + t, t, h - 2 * t);
        // outer edge lit from the top left, inner edge the other way round
        mG.setPaint(light);
        mG.fillRect(x, y, w, 1);
        mG.fillRect(x, y, 1, h);
        mG.fillRect(x + t - 1, y + h - t, w - 2 * t + 2, 1);
        mG.fillRect(x + w - t, y + t - 1, 1, h - 2 * t + 2);
        mG.setPaint(dark);
        mG.fillRect(x, y + h - 1, w, 1);
        mG.fillRect(x + w - 1, y, 1, h);
        mG.fillRect(x + t - 1, y + t - 1, w - 2 * t + 2, 1);
        mG.fillRect(x + t - 1, y + t - 1, 1, h - 2 * t + 2);
        mG.setPaint(old);
    }

    // ---- images

    public final void drawImage(SKMImage img, int x, int y)
    {
        drawImage(img, x, y, false, false);
    }

    /** Draws img with its top-left at (x, y), mirrored left-right and/or upside down in place. */
    public final void drawImage(SKMImage img, int x, int y, boolean flipH, boolean flipV)
    {
        BufferedImage bi = img == null ? null : img.getBufferedImage();
        if (bi == null || img.getAlpha() <= 0)
        {
            return;
        }
        Composite old = mG.getComposite();
        if (img.getAlpha() < 255)
        {
            float a = img.getAlpha() / 255f;
            if (old instanceof AlphaComposite)
            {
                a *= ((AlphaComposite) old).getAlpha();
            }
            mG.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
        }
        int w = bi.getWidth();
        int h = bi.getHeight();
        // swapped source corners mirror the image
        mG.drawImage(bi, x, y, x + w, y + h, flipH ? w : 0, flipV ? h : 0, flipH ? 0 : w, flipV ? 0 : h, null);
        mG.setComposite(old);
    }

    /** Draws img centred on (x, y). */
    public final void drawCenteringImage(SKMImage img, int x, int y)
    {
        drawImage(img, x - img.getWidth() / 2, y - img.getHeight() / 2);
    }

    // ---- text

    private FontMetrics metrics()
    {
        return mG.getFontMetrics();
    }

    public final int stringWidth(String s)
    {
        return metrics().stringWidth(s);
    }

    /** Line height of the current font. */
    public final int stringHeight()
    {
        return metrics().getHeight();
    }

    public final int getAscent()
    {
        return metrics().getAscent();
    }

    /** Draws s with its baseline starting at (x, y). */
    public final void drawString(String s, int x, int y)
    {
        mG.drawString(s, x, y);
    }

    /** Draws s centred on (x, y), horizontally and vertically. */
    public final void drawCenteringString(String s, int x, int y)
    {
        FontMetrics fm = metrics();
        mG.drawString(s, x - fm.stringWidth(s) / 2, y + (fm.getAscent() - fm.getDescent()) / 2);
    }

    /** s in fg at (x, y) over a copy in shadow moved right and down by offset; fg stays the colour. */
    public final void drawShadowString(String s, int x, int y, SKMColor fg, SKMColor shadow, int offset)
    {
        mG.setPaint(shadow.getAwtColor());
        mG.drawString(s, x + offset, y + offset);
        setColor(fg);
        mG.drawString(s, x, y);
    }

    public final void drawCenteringShadowString(String s, int x, int y, SKMColor fg, SKMColor shadow)
    {
        drawCenteringShadowString(s, x, y, fg, shadow, 2);
    }

    /** As drawShadowString, with s centred on (x, y). */
    public final void drawCenteringShadowString(String s, int x, int y, SKMColor fg, SKMColor shadow,
            int offset)
    {
        FontMetrics fm = metrics();
        drawShadowString(s, x - fm.stringWidth(s) / 2, y + (fm.getAscent() - fm.getDescent()) / 2, fg,
                shadow, offset);
    }

    public final void drawCenteringRoundedString(String s, int x, int y, SKMColor fg, SKMColor edge)
    {
        drawCenteringRoundedString(s, x, y, fg, edge, 2);
    }

    /** s in fg centred on (x, y), outlined in edge with a round edge width px wide. */
    public final void drawCenteringRoundedString(String s, int x, int y, SKMColor fg, SKMColor edge,
            int width)
    {
        if (s.isEmpty())
        {
            return;
        }
        FontMetrics fm = metrics();
        float bx = x - fm.stringWidth(s) / 2;
        float by = y + (fm.getAscent() - fm.getDescent()) / 2;
        Shape outline = mG.getFont().createGlyphVector(mG.getFontRenderContext(), s).getOutline(bx, by);
        Paint oldPaint = mG.getPaint();
        Stroke oldStroke = mG.getStroke();
        // Smoothed as text is, though drawn as a shape.
        mG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        mG.setPaint(edge.getAwtColor());
        mG.setStroke(new BasicStroke(width * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        mG.draw(outline);
        mG.setStroke(oldStroke);
        mG.setPaint(fg.getAwtColor());
        mG.fill(outline);
        mG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        mG.setPaint(oldPaint);
    }
}
