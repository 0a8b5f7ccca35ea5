package tank3;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

/**
 * A short animation at a point (type 0: the spark of a hit), played frame by frame from
 * effect.png: 32 x 32 frames, one row per type. MainView keeps at most 20 of them.
 */
public final class Effect {

    /** Each picture stays this many frames. */
    private static final int FRAME_TIME = 2;

    private static boolean sIsEnabled = true;
    private static SKMImage[][] sImages;

    private final int mX, mY;
    private final int mType;
    private int mCount;

    public Effect(int x, int y, int type) {
        mX = x;
        mY = y;
        mType = type;
    }

    /** With effects off, every effect is finished at once and paints nothing. */
    public static void setEffectsEnabled(boolean enabled) {
        sIsEnabled = enabled;
    }

    public static void loadImages() {
        sImages = SKMImageLoader.getInstance().loadImages("effect.png", 0, 0, 32, 32);
    }

    private SKMImage[] frames() {
        if (sImages == null || sImages.length == 0) {
            return null;
        }
        return sImages[Math.abs(mType) % sImages.length];
    }

    public boolean isFinished() {
        final SKMImage[] frames = frames();
        return !sIsEnabled || frames == null || frames.length * FRAME_TIME <= mCount;
    }

    public void update() {
        mCount++;
    }

    public void paint(SKMGraphics g) {
        if (isFinished()) {
            return;
        }
        final SKMImage image = frames()[mCount / FRAME_TIME];
        if (image != null) {
            g.drawImage(image, mX - image.getWidth() / 2, mY - image.getHeight() / 2);
        }
    }
}
