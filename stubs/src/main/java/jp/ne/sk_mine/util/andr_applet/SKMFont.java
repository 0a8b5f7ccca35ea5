// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Font;

/** A font: face name, style flags (PLAIN or BOLD | ITALIC) and point size, as java.awt.Font. */
public final class SKMFont
{
    public static final String SERIF = Font.SERIF;
    public static final String MONOSPACED = Font.MONOSPACED;
    public static final int PLAIN = Font.PLAIN;
    public static final int BOLD = Font.BOLD;
    public static final int ITALIC = Font.ITALIC;

    private final Font mFont;

    public SKMFont(String face, int style, int size)
    {
        mFont = new Font(face, style, size);
    }

    /** The java.awt font this stands for. */
    public final Font getAwtFont()
    {
        return mFont;
    }
}
