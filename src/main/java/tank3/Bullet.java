package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;

/**
 * A shot: flies straight from (x, y) at the angle and speed, hurts what it hits and dies there.
 * Its type is its bullet type (getBulletType); the shape picks its picture; the master is the
 * character that fired it.
 */
public class Bullet extends GameCharacter {

    /** Damage of an enemy bullet before the shooter's mPowerRate. */
    private static final int ENEMY_BULLET_DAMAGE = 24;

    /** Pictures of the plain bullets, 16 x 16 each, one per shape, from bullet.png. */
    private static SKMImage[] sImages;

    protected final GameCharacter mMaster;
    protected final int mShape;
    protected double mAngle;
    /** Keeps flying through what it hits, hurting it every frame. */
    protected boolean mIsContDamage;

    private final int mOption;
    private boolean mIsMoving;

    public Bullet(int x, int y, double angle, double speed, int shape, int type, GameCharacter master) {
        mMaster = master;
        mShape = shape;
        mType = type;
        mBulletType = type;
        mAngle = angle;
        mEnergy = 1;
        mMaxEnergy = 1;
        mSizeW = 16;
        mSizeH = 16;
        mMaxW = 10;
        mMaxH = 10;
        mDeadCount = 10;
        if (master instanceof Enemy) {
            final Enemy enemy = (Enemy) master;
            mOption = enemy.mBulletOption;
            mDamage = (int) Math.round(ENEMY_BULLET_DAMAGE * enemy.mPowerRate);
        } else {
            mOption = 0;
            mDamage = ENEMY_BULLET_DAMAGE;
        }
        setXY(x, y);
        setSpeedByRadian(angle, speed);
    }

    public static void loadImages() {
        sImages = SKMImageLoader.getInstance().loadImages("bullet.png", 0, 0, 16, 16)[0];
    }

    /** The shooter's mBulletOption when it fired this bullet. */
    public int getOption() {
        return mOption;
    }

    @Override
    public void move(SKMArray blocks) {
        mIsMoving = true;
        // A bullet is not stopped by blocks: it dies on them.
        super.move(null);
        if (!mIsThroughBlock && blocks != null && !isDying()) {
            final int i = hitBlockIndex(blocks);
            // An enemy's bullet dies on any block. The player's bullets are left to the hit test
            // for blocks that are also enemies (walls, minions), so they can hurt them.
            if (i != -1 && (mMaster instanceof Enemy || !isEnemyBlock(blocks.get(i)))) {
                die();
            }
        }
        mIsMoving = false;
    }

    /** Whether this shot's centre lies on a block of the current room. */
    protected final boolean hitsBlock() {
        final GameView view = SKM.getManager();
        if (!(view.getMap() instanceof StageMap) || view.getMap().getBlocks() == null) {
            return false;
        }
        return ((StageMap) view.getMap()).hitsBlock(mX, mY);
    }

    private static boolean isEnemyBlock(Object block) {
        return block instanceof Block
            && (((Block) block).getBlockType() == 2 || ((Block) block).getBlockType() == 5);
    }

    /** Straight flight: the speed set at firing carries it. */
    @Override
    protected void myMove() {
    }

    /** A continuous-damage bullet survives the hits; it dies only by its own doing. */
    @Override
    public void die() {
        if (mIsContDamage && !mIsMoving) {
            return;
        }
        super.die();
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        final SKMImage image = sImages[Math.abs(mShape) % sImages.length];
        g.drawImage(image, mDrawX - image.getWidth() / 2, mDrawY - image.getHeight() / 2);
    }
}
