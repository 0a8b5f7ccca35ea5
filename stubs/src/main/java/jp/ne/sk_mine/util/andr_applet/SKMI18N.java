// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Messages of a ResourceBundle (default locale) by base name. */
public final class SKMI18N
{
    private final ResourceBundle mBundle;

    public SKMI18N(String baseName)
    {
        ResourceBundle bundle = null;
        try
        {
            bundle = ResourceBundle.getBundle(baseName);
        }
        catch (MissingResourceException e)
        {
            System.err.println("SKMI18N: no bundle " + baseName);
        }
        mBundle = bundle;
    }

    /** The message for key; the key itself when the bundle or the key is missing. */
    public final String getString(String key)
    {
        if (mBundle != null && mBundle.containsKey(key))
        {
            return mBundle.getString(key);
        }
        return key;
    }
}
