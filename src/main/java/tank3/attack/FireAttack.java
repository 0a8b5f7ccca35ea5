package tank3.attack;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;

/**
 * One puff of the flame tank's fire (bullet type 4, or 10 for the wide flame). It flies out,
 * slows, grows and fades. It passes through enemies and burns each thing it touches, but its
 * damage is dealt only by its first hit; later touches still count as fire (they hurt 0).
 */
public class FireAttack extends Bullet {

    private final int mLife;
    private final int mMaxSize;
    private double mFlySpeed;
    private boolean mSpent;
    private boolean mFinished;

    public FireAttack(int x, int y, double angle, double speed, int type, int damage,
                      GameCharacter master) {
        super(x, y, angle, speed, type, type, master);
        mDamage = damage;
        mFlySpeed = speed;
        mLife = type == 10 ? 30 : 24;
        mMaxSize = type == 10 ? 48 : 36;
        mIsThroughBlock = true;
        mIsNotDieOut = false;
        mBurstType = 0;
        mDeadCount = 1;
        setSize(12);
    }

    @Override
    protected void myMove() {
        if (mLife <= mCount || hitsBlock()) {
            mFinished = true;
            super.die();
            return;
        }
        mFlySpeed *= 0.94;
        setSize(12 + (mMaxSize - 12) * mCount / mLife);
        setSpeedByRadian(mAngle, mFlySpeed);
    }

    @Override
    public int getDamage() {
        return mSpent ? 0 : mDamage;
    }

    /**
     * A hit does not put the flame out; it only uses up its damage.
     */
    @Override
    public void die() {
        if (mFinished) {
            super.die();
        } else {
            mSpent = true;
        }
    }

    private void setSize(int size) {
        mSizeW = size;
        mSizeH = size;
        mMaxW = size;
        mMaxH = size;
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // Yellow when fresh, red and faint at the end.
        int left = Math.max(0, mLife - mCount);
        int alpha = 60 + 160 * left / mLife;
        int green = 80 + 170 * left / mLife;
        int r = mSizeW / 2;
        g.setColor(new SKMColor(255, green, 30, alpha));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        g.setColor(new SKMColor(255, 255, 160, alpha / 2));
        g.fillOval(mDrawX - r / 2, mDrawY - r / 2, r, r);
    }
}
