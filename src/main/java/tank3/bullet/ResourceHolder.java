package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMImage;

/**
 * Images shared by bullets; whoever is done with them releases them (FortressBoss.cleanUp).
 */
public final class ResourceHolder {

    public static SKMImage[] resources;

    private ResourceHolder() {
    }
}
