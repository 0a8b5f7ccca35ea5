// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.util.Locale;

/** Facts about the environment. */
public final class SKMEnvUtil
{
    private SKMEnvUtil()
    {
    }

    /** Language code of the default locale, e.g. "ja" or "en". */
    public static String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }
}
