// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/**
 * A text that moves and changes colour one step per move(). Its RGBA colour walks toward a
 * limit colour by a step per channel (setRGBs / setRGB / setRGBLim / setRGBGrad). With rainbow on,
 * red, green and blue instead cycle through the hues, one channel stepping at a time. An empty
 * one (no text) serves as a colour source through getColor().
 */
public final class SKMFlowString
{
    /** Step per channel and frame unless set otherwise. */
    private static final int DEFAULT_GRAD = 8;

    private SKMFont mFont;
    private String mText;
    private boolean mIsCentering;
    private double mX, mY;
    private double mSpeedX, mSpeedY;
    /** Frames left to move; negative moves for ever. */
    private int mMoveCount = -1;

    private final int[] mRgba = {255, 255, 255, 255};
    private final int[] mLim = {255, 255, 255, 255};
    private final int[] mGrad = {DEFAULT_GRAD, DEFAULT_GRAD, DEFAULT_GRAD, DEFAULT_GRAD};

    private boolean mIsRainbow;
    /** Rainbow segment 0-5: which channel rises or falls next. */
    private int mHuePhase;

    private boolean mIsShade;
    private SKMColor mShadeColor = SKMColor.BLACK;
    private int mShadeX = 2, mShadeY = 2;

    public SKMFlowString()
    {
    }

    /** text in font; centred on (x, y) if centering, else with its baseline starting there. */
    public SKMFlowString(SKMFont font, String text, boolean centering, int x, int y)
    {
        mFont = font;
        mText = text;
        mIsCentering = centering;
        mX = x;
        mY = y;
    }

    /** Cycles red, green and blue through the hues from pure red on. */
    public final void rainbowOK(boolean on)
    {
        mIsRainbow = on;
        if (on)
        {
            mRgba[0] = 255;
            mRgba[1] = 0;
            mRgba[2] = 0;
            mHuePhase = 0;
        }
    }

    public final void shadeOK(boolean on)
    {
        mIsShade = on;
    }

    public final void setShadeColor(SKMColor c)
    {
        mShadeColor = c;
    }

    public final void setShadeLocation(int dx, int dy)
    {
        mShadeX = dx;
        mShadeY = dy;
    }

    /** Moves by (dx, dy) each frame from now on. */
    public final void setSpeedXY(double dx, double dy)
    {
        setSpeedXY(dx, dy, -1);
    }

    /** Moves by (dx, dy) each frame for the next frames frames, then stands. */
    public final void setSpeedXY(double dx, double dy, int frames)
    {
        mSpeedX = dx;
        mSpeedY = dy;
        mMoveCount = frames;
    }

    /** Current colour; the limit is left as it is. */
    public final void setRGB(int r, int g, int b, int a)
    {
        set(mRgba, r, g, b, a);
    }

    public final void setRGBLim(int r, int g, int b)
    {
        set(mLim, r, g, b, mLim[3]);
    }

    public final void setRGBLim(int r, int g, int b, int a)
    {
        set(mLim, r, g, b, a);
    }

    public final void setRGBGrad(int r, int g, int b)
    {
        set(mGrad, r, g, b, mGrad[3]);
    }

    public final void setRGBGrad(int r, int g, int b, int a)
    {
        set(mGrad, r, g, b, a);
    }

    /** Start colour, limit colour and step, for red, green and blue. */
    public final void setRGBs(int r, int g, int b, int limR, int limG, int limB, int gradR, int gradG,
            int gradB)
    {
        setRGB(r, g, b, mRgba[3]);
        setRGBLim(limR, limG, limB);
        setRGBGrad(gradR, gradG, gradB);
    }

    private static void set(int[] dst, int r, int g, int b, int a)
    {
        dst[0] = r;
        dst[1] = g;
        dst[2] = b;
        dst[3] = a;
    }

    public final SKMColor getColor()
    {
        return new SKMColor(mRgba[0], mRgba[1], mRgba[2], mRgba[3]);
    }

    /** One frame: position and colour advance. */
    public final void move()
    {
        if (mMoveCount != 0)
        {
            mX += mSpeedX;
            mY += mSpeedY;
            if (0 < mMoveCount)
            {
                mMoveCount--;
            }
        }
        if (mIsRainbow)
        {
            stepRainbow();
        }
        for (int i = mIsRainbow ? 3 : 0; i < 4; i++)
        {
            int step = Math.abs(mGrad[i]);
            if (mRgba[i] < mLim[i])
            {
                mRgba[i] = Math.min(mLim[i], mRgba[i] + step);
            }
            else if (mLim[i] < mRgba[i])
            {
                mRgba[i] = Math.max(mLim[i], mRgba[i] - step);
            }
        }
    }

    /** red, +green, -red, +blue, -green, +red, -blue, and round again. */
    private void stepRainbow()
    {
        final int[] channel = {1, 0, 2, 1, 0, 2};
        final boolean[] rise = {true, false, true, false, true, false};
        int c = channel[mHuePhase];
        int step = Math.max(1, Math.abs(mGrad[c]));
        if (rise[mHuePhase])
        {
            mRgba[c] = Math.min(255, mRgba[c] + step);
            if (mRgba[c] == 255)
            {
                mHuePhase = (mHuePhase + 1) % 6;
            }
        }
        else
        {
            mRgba[c] = Math.max(0, mRgba[c] - step);
            if (mRgba[c] == 0)
            {
                mHuePhase = (mHuePhase + 1) % 6;
            }
        }
    }

    /** Draws the text (and its shade) in the current colour; nothing when fully transparent. */
    public final void paint(SKMGraphics g)
    {
        if (mText == null || mRgba[3] <= 0)
        {
            return;
        }
        if (mFont != null)
        {
            g.setFont(mFont);
        }
        int x = (int) Math.round(mX);
        int y = (int) Math.round(mY);
        if (mIsShade)
        {
            SKMColor s = mShadeColor;
            int a = s.getAwtColor().getAlpha() * mRgba[3] / 255;
            g.setColor(new SKMColor(s.getRed(), s.getGreen(), s.getBlue(), a));
            draw(g, x + mShadeX, y + mShadeY);
        }
        g.setColor(getColor());
        draw(g, x, y);
    }

    private void draw(SKMGraphics g, int x, int y)
    {
        if (mIsCentering)
        {
            g.drawCenteringString(mText, x, y);
        }
        else
        {
            g.drawString(mText, x, y);
        }
    }
}
