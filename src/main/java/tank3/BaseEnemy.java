package tank3;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.Block;

/**
 * A block of a room, made by StageMap from the layout rows: 1 plain tile, 2 wall (WallBlock),
 * 3 boss block, 4 warning gate, 5 minion (Minion). It fills its cell span (w x h px around x, y);
 * characters stop at it. It takes no damage unless a subclass says so.
 */
public class BaseEnemy extends Block {

    /** Frames of a block breaking, 32 x 32 each, from block_break.png. */
    private static SKMImage[] sBreakImages;

    protected double mBrake;

    public BaseEnemy(int type, int x, int y, int w, int h) {
        mBlockType = type;
        mType = type;
        mSizeW = w;
        mSizeH = h;
        mMaxW = w;
        mMaxH = h;
        mEnergy = 1;
        mMaxEnergy = 1;
        mIsNoDamage = true;
        mIsNoRemain = true;
        mIsNotDieOut = true;
        mIsThroughBlock = true;
        mIsThroughHoming = true;
        mDeadCount = 16;
        setXY(x, y);
    }

    public static void loadImages() {
        sBreakImages = SKMImageLoader.getInstance().loadImages("block_break.png", 0, 0, 32, 32)[0];
    }

    /** Breaking: the break frames over every cell of the span. */
    @Override
    protected void burst(SKMGraphics g) {
        final SKMImage frame = sBreakImages[Math.min(sBreakImages.length - 1,
            mCount * sBreakImages.length / Math.max(1, mDeadCount))];
        for (int x = mDrawX - mSizeW / 2; x < mDrawX + mSizeW / 2; x += 32) {
            for (int y = mDrawY - mSizeH / 2; y < mDrawY + mSizeH / 2; y += 32) {
                g.drawImage(frame, x, y);
            }
        }
    }
}
