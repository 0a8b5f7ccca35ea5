// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers
// (the tank3 sources), not from the original library.
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

/**
 * A thing on the 608 x 608 field: position, speed, energy, hit box, its own shots and a death
 * sequence. Each frame GameView calls move(blocks), then paint(g).
 */
public class GameCharacter {

    /** Width and height of the field in px. */
    protected static final int FIELD_SIZE = 608;

    protected int mX, mY;
    protected double mRealX, mRealY;
    protected int mDrawX, mDrawY;
    protected double mSpeed, mSpeedX, mSpeedY, mAddSpeedX, mAddSpeedY;
    protected int mSizeW, mSizeH;
    protected int mMaxW, mMaxH;
    protected int mEnergy, mMaxEnergy;
    protected int mDamage;
    protected int mBulletType;
    protected int mBurstType = 1;
    protected int mType;
    protected int mCount;
    protected int mPhase;
    protected int mDamageCount;
    protected int mMaxDamageCount = 10;
    protected int mDeadCount = 20;
    protected SKMImage[][] mImages;
    protected boolean mIsNoDamage, mIsNoRemain, mIsNotDieOut, mIsNotGoOut, mIsPaintEnergyMeter;
    protected boolean mIsThroughBlock, mIsThroughHoming;

    /** This character's own shots; GameView moves them, tests their hits and drops the dead. */
    protected final SKMArray mBullets = new SKMArray();

    private boolean mIsDying;
    private boolean mIsKilled;

    public GameCharacter() {
    }

    // ---- per frame ----

    public void move(SKMArray blocks) {
        if (mIsKilled) {
            return;
        }
        // The count goes up after the hook: a phase set from outside (mCount = 0) shows 0 on its
        // first frame, one set inside the hook shows 1.
        if (mIsDying) {
            deadMove();
            mCount++;
            syncPosition();
            return;
        }
        myMove();
        mCount++;
        if (mIsDying || mIsKilled) {
            syncPosition();
            return;
        }
        final double oldX = mRealX;
        final double oldY = mRealY;
        mRealX += mSpeedX + mAddSpeedX;
        mRealY += mSpeedY + mAddSpeedY;
        // Asked on every step, with no blocks too: enemies turn at the field's edge in this hook.
        if (!mIsThroughBlock && hitBlockIndex(blocks) != -1) {
            final double newX = mRealX;
            final double newY = mRealY;
            mRealX = oldX;
            mRealY = oldY;
            // Already overlapping before the step: let it move so it cannot get stuck.
            if (hitBlockIndex(blocks) == -1) {
                // Slide along the block: keep the y step, else the x step, else stop.
                mRealY = newY;
                if (hitBlockIndex(blocks) != -1) {
                    mRealY = oldY;
                    mRealX = newX;
                    if (hitBlockIndex(blocks) != -1) {
                        mRealX = oldX;
                    }
                }
            } else {
                mRealX = newX;
                mRealY = newY;
            }
        }
        if (mIsNotGoOut) {
            mRealX = Math.max(mMaxW / 2, Math.min(FIELD_SIZE - mMaxW / 2, mRealX));
            mRealY = Math.max(mMaxH / 2, Math.min(FIELD_SIZE - mMaxH / 2, mRealY));
        }
        syncPosition();
        if (0 < mDamageCount) {
            mDamageCount++;
            if (mMaxDamageCount < mDamageCount) {
                mDamageCount = 0;
            }
        }
        if (!mIsNotDieOut && isOutOfField()) {
            // Left the field: gone without a burst, deadAction runs once.
            mIsDying = true;
            mIsKilled = true;
            deadAction();
        }
    }

    public void paint(SKMGraphics g) {
        if (mIsKilled) {
            return;
        }
        mDrawX = mX;
        mDrawY = mY;
        // A character's own rotations end with its paint.
        g.saveTransform();
        if (mIsDying) {
            burst(g);
        } else {
            myPaint(g);
        }
        g.restoreTransform();
    }

    // ---- hooks ----

    protected void myMove() {
    }

    protected void myPaint(SKMGraphics g) {
    }

    protected void deadAction() {
    }

    protected void deadMove() {
    }

    /** Default death paint: an expanding, fading explosion; burst type 0 shows nothing. */
    protected void burst(SKMGraphics g) {
        if (mBurstType == 0 || mDeadCount <= 0) {
            return;
        }
        final int size = Math.max(16, Math.max(mSizeW, mSizeH));
        int r = size / 4 + size * mCount / (2 * mDeadCount);
        // Higher burst types blow up larger.
        r += r * (mBurstType - 1) / 8;
        final int alpha = Math.max(0, Math.min(255, 255 * (mDeadCount - mCount) / mDeadCount));
        g.setColor(new SKMColor(255, 140, 0, alpha));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        g.setColor(new SKMColor(255, 255, 200, alpha));
        g.fillOval(mDrawX - r / 2, mDrawY - r / 2, r, r);
    }

    /**
     * Index of the block in the list that this character's hit box (at mRealX/mRealY) overlaps,
     * or -1 (also when blocks is null). tank3.Enemy routes it through isAttackBlocks.
     */
    protected int hitBlockIndex(SKMArray blocks) {
        if (blocks == null) {
            return -1;
        }
        for (int i = blocks.size() - 1; 0 <= i; i--) {
            final Object o = blocks.get(i);
            if (!(o instanceof GameCharacter) || o == this) {
                continue;
            }
            final GameCharacter b = (GameCharacter) o;
            if (b.mIsDying) {
                continue;
            }
            if (Math.abs(b.getX() - mRealX) * 2 < b.getSizeW() + mMaxW
                && Math.abs(b.getY() - mRealY) * 2 < b.getSizeH() + mMaxH) {
                return i;
            }
        }
        return -1;
    }

    private boolean isOutOfField() {
        final int halfW = Math.max(mSizeW, mMaxW) / 2;
        final int halfH = Math.max(mSizeH, mMaxH) / 2;
        return mX + halfW < 0 || FIELD_SIZE < mX - halfW
            || mY + halfH < 0 || FIELD_SIZE < mY - halfH;
    }

    private void syncPosition() {
        mX = (int) Math.floor(mRealX + 0.5);
        mY = (int) Math.floor(mRealY + 0.5);
        mDrawX = mX;
        mDrawY = mY;
    }

    // ---- damage and death ----

    public boolean isAttacked(GameCharacter attacker) {
        if (attacker == null || attacker == this || mIsDying || attacker.mIsDying) {
            return false;
        }
        return Math.abs(attacker.mX - mX) * 2 < attacker.mMaxW + mMaxW
            && Math.abs(attacker.mY - mY) * 2 < attacker.mMaxH + mMaxH;
    }

    public void damaged(int damage, GameCharacter attacker) {
        if (mIsNoDamage || mIsDying) {
            return;
        }
        mEnergy -= damage;
        mDamageCount = 1;
        if (mEnergy <= 0) {
            die();
        }
    }

    public void die() {
        if (mIsDying) {
            return;
        }
        mIsDying = true;
        // Also after an overkill: callers test a dead part with getEnergy() == 0 (TwinGuard).
        mEnergy = 0;
        mCount = 0;
        deadAction();
    }

    /** Removed at once: no death sequence, no deadAction. */
    public void kill() {
        mIsDying = true;
        mIsKilled = true;
        // Past any death sequence, so overrides of isDead that wait on mCount hold too.
        mCount = Integer.MAX_VALUE / 2;
        if (0 < mEnergy) {
            mEnergy = 0;
        }
    }

    public boolean isDead() {
        return mIsKilled || mIsDying && mDeadCount <= mCount;
    }

    /** True from die() (or leaving the field, or kill()) on. */
    protected final boolean isDying() {
        return mIsDying;
    }

    public int getDamage() {
        return mDamage;
    }

    // ---- bullets ----

    public SKMArray getBullets() {
        return mBullets;
    }

    public void clearBullets() {
        for (int i = mBullets.size() - 1; 0 <= i; i--) {
            mBullets.removeAt(i);
        }
    }

    // ---- position and speed ----

    public void setXY(double x, double y) {
        mRealX = x;
        mRealY = y;
        syncPosition();
    }

    public void setY(double y) {
        mRealY = y;
        syncPosition();
    }

    public void setSpeedXY(double speedX, double speedY) {
        mSpeedX = speedX;
        mSpeedY = speedY;
    }

    public void setAddSpeedXY(double speedX, double speedY) {
        mAddSpeedX = speedX;
        mAddSpeedY = speedY;
    }

    protected void setSpeedByRadian(double rad, double speed) {
        mSpeed = speed;
        mSpeedX = speed * Math.cos(rad);
        mSpeedY = speed * Math.sin(rad);
    }

    /** Angle (rad) from (x, y) to the player; straight down when there is no player. */
    protected double getRadToMine(int x, int y) {
        final GameCharacter mine = SKM.getManager() == null ? null : SKM.getManager().getMine();
        if (mine == null) {
            return Math.PI / 2;
        }
        return Math.atan2(mine.getY() - y, mine.getX() - x);
    }

    // ---- getters ----

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getSizeW() {
        return mSizeW;
    }

    public int getSizeH() {
        return mSizeH;
    }

    public int getEnergy() {
        return mEnergy;
    }

    public int getType() {
        return mType;
    }

    public int getBulletType() {
        return mBulletType;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public boolean isBoss() {
        return false;
    }

    public boolean isNoRemain() {
        return mIsNoRemain;
    }

    public boolean isPaintEnergyMeter() {
        return mIsPaintEnergyMeter;
    }

    public boolean isThroughHoming() {
        return mIsThroughHoming;
    }
}
