package tank3;

import java.util.Arrays;

import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * A character whose damage depends on what hits it: a rate per attacking bullet type (1.0 unless
 * set). It also holds the shared death-burst frames.
 */
public class GuardedCharacter extends GameCharacter {

    /** Frames of the death burst, 64 x 64 each, from burst.png. Null until loadImages. */
    protected static SKMImage[] sBurstImages;

    private final double[] mGuardRates = new double[256];

    public GuardedCharacter() {
        Arrays.fill(mGuardRates, 1.0);
    }

    public static void loadImages() {
        sBurstImages = SKMImageLoader.getInstance().loadImages("burst.png", 0, 0, 64, 64)[0];
    }

    /** Damage taken from bullets of this type is multiplied by rate (e.g. 0.5 halves it). */
    protected final void setGuardRate(int bulletType, double rate) {
        if (0 <= bulletType && bulletType < mGuardRates.length) {
            mGuardRates[bulletType] = rate;
        }
    }

    /** The damage after the guard rate of the attacker's bullet type. */
    protected final int getRealDamage(int damage, GameCharacter attacker) {
        final int type = attacker == null ? -1 : attacker.getBulletType();
        if (type < 0 || mGuardRates.length <= type) {
            return damage;
        }
        return (int) Math.round(damage * mGuardRates[type]);
    }
}
