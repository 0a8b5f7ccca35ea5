package tank3;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

/**
 * An effect an enemy keeps itself: a fading after-image of a dash or a launch, (x, y, alpha), or a
 * ring of smoke that spreads to the given size over n frames, (x, y, size, n).
 */
public final class EffectLoader {

    /** Frames an after-image takes to fade out. */
    private static final int TRAIL_TIME = 16;

    /** Smoke puffs, 64 x 64 frames, from smoke.png. */
    private static SKMImage[] sSmokeImages;

    private final int mX, mY;
    private final int mAlpha;
    private final int mSize;
    private final int mTime;
    private final boolean mIsSmoke;
    private int mCount;

    public EffectLoader(int x, int y, int alpha) {
        mX = x;
        mY = y;
        mAlpha = Math.max(0, Math.min(255, alpha));
        mSize = 40;
        mTime = TRAIL_TIME;
        mIsSmoke = false;
    }

    public EffectLoader(int x, int y, int size, int n) {
        mX = x;
        mY = y;
        mAlpha = 255;
        mSize = size;
        mTime = Math.max(1, n);
        mIsSmoke = true;
    }

    public static void loadAll() {
        sSmokeImages = SKMImageLoader.getInstance().loadImages("smoke.png", 0, 0, 64, 64)[0];
    }

    public void update() {
        mCount++;
    }

    public boolean isFinished() {
        return mTime <= mCount;
    }

    public void paint(SKMGraphics g) {
        if (isFinished()) {
            return;
        }
        if (!mIsSmoke) {
            // The after-image shrinks and fades.
            final int a = mAlpha * (mTime - mCount) / mTime;
            final int r = mSize / 2 * (mTime - mCount / 2) / mTime;
            g.setColor(new SKMColor(200, 200, 255, a));
            g.fillOval(mX - r, mY - r, r * 2, r * 2);
            return;
        }
        // Eight puffs on a ring that spreads to size / 2, cycling through the smoke frames.
        final int radius = mSize / 2 * mCount / mTime;
        for (int i = 0; i < 8; i++) {
            final double rad = i * Math.PI / 4 + mCount * 0.01;
            final int px = mX + (int) Math.round(radius * Math.cos(rad));
            final int py = mY + (int) Math.round(radius * Math.sin(rad));
            final SKMImage image = sSmokeImages[(mCount / 4 + i) % sSmokeImages.length];
            g.drawImage(image, px - image.getWidth() / 2, py - image.getHeight() / 2);
        }
    }
}
