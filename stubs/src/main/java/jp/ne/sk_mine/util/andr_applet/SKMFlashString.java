// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

/**
 * A title text centred on (x, y) with a flash: a copy that starts at the flash offset, drifts by
 * the flash speed, grows by the font-size step and fades by the alpha step each move().
 */
public final class SKMFlashString
{
    private final String mText;
    private final int mX, mY;
    private final SKMFont mFont;
    private final String mFace;
    private final int mStyle;
    private final int mSize;
    private final SKMColor mColor;

    private int mFlashSpeedX, mFlashSpeedY;
    private int mFlashOffsetX, mFlashOffsetY;
    private int mDFontSize;
    private int mDFadeoutAlpha;
    private boolean mIsShadow;
    private SKMColor mShadowColor = SKMColor.BLACK;
    private int mCount;

    public SKMFlashString(String text, int x, int y, SKMFont font, SKMColor color)
    {
        mText = text;
        mX = x;
        mY = y;
        mFont = font;
        mFace = font.getAwtFont().getName();
        mStyle = font.getAwtFont().getStyle();
        mSize = font.getAwtFont().getSize();
        mColor = color;
    }

    public final void setFlashMoveSpeed(int dx, int dy)
    {
        mFlashSpeedX = dx;
        mFlashSpeedY = dy;
    }

    public final void setFlashOffset(int dx, int dy)
    {
        mFlashOffsetX = dx;
        mFlashOffsetY = dy;
    }

    public final void setDFontSize(int d)
    {
        mDFontSize = d;
    }

    public final void setDFadeoutAlpha(int d)
    {
        mDFadeoutAlpha = d;
    }

    public final void setShadow(boolean on)
    {
        mIsShadow = on;
    }

    public final void setShadowColor(SKMColor c)
    {
        mShadowColor = c;
    }

    public final void move()
    {
        mCount++;
    }

    public final void paint(SKMGraphics g)
    {
        g.setFont(mFont);
        if (mIsShadow)
        {
            g.drawCenteringShadowString(mText, mX, mY, mColor, mShadowColor, 3);
        }
        else
        {
            g.setColor(mColor);
            g.drawCenteringString(mText, mX, mY);
        }
        int alpha = 255 - mDFadeoutAlpha * mCount;
        int size = mSize + mDFontSize * mCount;
        if (0 < alpha && 0 < size)
        {
            g.setFont(new SKMFont(mFace, mStyle, size));
            g.setColor(new SKMColor(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), alpha));
            g.drawCenteringString(mText, mX + mFlashOffsetX + mFlashSpeedX * mCount,
                    mY + mFlashOffsetY + mFlashSpeedY * mCount);
        }
    }
}
