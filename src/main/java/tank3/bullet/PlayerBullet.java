package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;
import tank3.MainView;

/**
 * A shot of the player's tank. What it does follows its bullet type:
 * 0 and 1 semi-homing shells (1 turns harder), 2, 3 and 14 light shots, 6 heavy shell, 15 heavy
 * shell that bursts, 8 depth charge, 12 small depth charge, 11 laser (passes through enemies).
 * Shells stop at the map's blocks; walls and minions are hit as enemies.
 */
public class PlayerBullet extends Bullet {

    private final double mTopSpeed;
    private double mFlySpeed;
    /** Frames until a depth charge goes off by itself. */
    private int mFuse;
    /** Radius of the blast of a charge or a bursting shell; 0 for other shots. */
    private int mBlastRadius;
    /** Set by a hit: the charge goes off on its next move. */
    private boolean mBlastPending;
    /** True from the blast on; the blast hurts during one hit pass, then shows its burst. */
    private boolean mBlasted;
    private boolean mFinished;

    public PlayerBullet(int x, int y, double angle, double speed, int type, int damage,
                        GameCharacter master) {
        super(x, y, angle, speed, type, type, master);
        mDamage = damage;
        mTopSpeed = speed;
        mFlySpeed = speed;
        mIsThroughBlock = true;
        mIsNotDieOut = false;
        mIsNotGoOut = false;
        mDeadCount = 12;
        int size = 8;
        switch (type) {
            case 1:
                size = 12;
                break;
            case 2:
            case 3:
            case 14:
                size = 6;
                break;
            case 6:
                size = 14;
                mFlySpeed = speed / 3;
                break;
            case 15:
                size = 16;
                mFlySpeed = speed / 3;
                mBlastRadius = 40;
                break;
            case 8:
                size = 14;
                mFuse = 90;
                mBlastRadius = 48;
                mDeadCount = 20;
                break;
            case 12:
                size = 10;
                mFuse = 60;
                mBlastRadius = 32;
                mDeadCount = 16;
                break;
            case 11:
                size = 12;
                break;
            default:
                size = 10;
        }
        mMaxW = size;
        mMaxH = size;
        mSizeW = size;
        mSizeH = size;
        setSpeedByRadian(mAngle, mFlySpeed);
    }

    @Override
    protected void myMove() {
        if (mBlasted) {
            finish();
            return;
        }
        if (mBlastPending) {
            startBlast();
            return;
        }
        // Shells that reached a block last frame stop there (charges blow up against it).
        if (hitsBlock()) {
            if (0 < mBlastRadius) {
                startBlast();
            } else {
                finish();
            }
            return;
        }
        switch (mBulletType) {
            case 0:
            case 1:
                turnToNearestEnemy(mBulletType == 1 ? 0.06 : 0.03);
                break;
            case 6:
            case 15:
                // Heavy shells leave slowly and speed up to the tank's shell speed.
                mFlySpeed = Math.min(mTopSpeed, mFlySpeed + 0.8);
                break;
            case 8:
            case 12:
                // Charges are thrown, slide to a stop and go off when the fuse runs out.
                mFlySpeed = Math.max(0, mFlySpeed - 0.2);
                if (--mFuse <= 0) {
                    startBlast();
                    return;
                }
                break;
            default:
                break;
        }
        setSpeedByRadian(mAngle, mFlySpeed);
    }

    /**
     * A hit ends the shot, except for the laser (it passes through), a blast (it hurts everything
     * it covers) and charges or bursting shells (they blow up).
     */
    @Override
    public void die() {
        if (mFinished) {
            super.die();
        } else if (mBlasted || mBulletType == 11) {
            return;
        } else if (0 < mBlastRadius) {
            mBlastPending = true;
            mSpeedX = 0;
            mSpeedY = 0;
            mFlySpeed = 0;
        } else {
            finish();
        }
    }

    private void finish() {
        mFinished = true;
        mSpeedX = 0;
        mSpeedY = 0;
        super.die();
    }

    private void startBlast() {
        mBlastPending = false;
        mBlasted = true;
        mFlySpeed = 0;
        mSpeedX = 0;
        mSpeedY = 0;
        mMaxW = mBlastRadius * 2;
        mMaxH = mBlastRadius * 2;
        mSizeW = mMaxW;
        mSizeH = mMaxH;
        SKM.getManager().playSound("doon");
    }

    private void turnToNearestEnemy(double maxTurn) {
        GameCharacter target = ((MainView) SKM.getManager()).findNearestEnemy(mX, mY);
        if (target == null) {
            return;
        }
        double want = Math.atan2(target.getY() - mY, target.getX() - mX);
        double diff = want - mAngle;
        while (diff > Math.PI) {
            diff -= Math.PI * 2;
        }
        while (diff < -Math.PI) {
            diff += Math.PI * 2;
        }
        mAngle += Math.max(-maxTurn, Math.min(maxTurn, diff));
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        if (mBlasted) {
            paintBlast(g, 0);
            return;
        }
        int r = mSizeW / 2;
        switch (mBulletType) {
            case 0:
            case 1:
                g.setColor(new SKMColor(255, 200, 40));
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
                g.setColor(new SKMColor(255, 255, 200));
                g.fillOval(mDrawX - r / 2, mDrawY - r / 2, r, r);
                break;
            case 2:
            case 3:
                g.setColor(mBulletType == 3 ? new SKMColor(120, 255, 255) : new SKMColor(200, 255, 255));
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
                break;
            case 14:
                g.setColor(new SKMColor(120, 255, 120));
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
                break;
            case 6:
            case 15: {
                int tx = SKMUtil.toInt(mDrawX - Math.cos(mAngle) * r * 2);
                int ty = SKMUtil.toInt(mDrawY - Math.sin(mAngle) * r * 2);
                g.drawWideLine(tx, ty, mDrawX, mDrawY, r);
                g.setColor(mBulletType == 15 ? new SKMColor(255, 120, 0) : new SKMColor(230, 230, 230));
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
                break;
            }
            case 8:
            case 12:
                g.setColor(new SKMColor(40, 60, 140));
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
                // The lamp blinks faster as the fuse runs out.
                if ((mFuse < 30 ? mCount % 6 : mCount % 20) < 3) {
                    g.setColor(SKMColor.RED);
                    g.fillOval(mDrawX - 2, mDrawY - 2, 4, 4);
                }
                break;
            case 11: {
                int tx = SKMUtil.toInt(mDrawX - Math.cos(mAngle) * 48);
                int ty = SKMUtil.toInt(mDrawY - Math.sin(mAngle) * 48);
                g.setColor(new SKMColor(255, 80, 255, 160));
                g.drawWideLine(tx, ty, mDrawX, mDrawY, 8);
                g.setColor(SKMColor.WHITE);
                g.drawWideLine(tx, ty, mDrawX, mDrawY, 3);
                break;
            }
            default:
                g.setColor(SKMColor.WHITE);
                g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        }
    }

    @Override
    protected void burst(SKMGraphics g) {
        if (mBlasted) {
            paintBlast(g, mCount);
            return;
        }
        // A small spark where the shot ended.
        int alpha = Math.max(0, 255 - 255 * mCount / Math.max(1, mDeadCount));
        int r = 3 + mCount;
        g.setColor(new SKMColor(255, 230, 120, alpha));
        g.drawOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
    }

    private void paintBlast(SKMGraphics g, int count) {
        int alpha = Math.max(0, 230 - 230 * count / Math.max(1, mDeadCount));
        int r = mBlastRadius * (4 + count) / (4 + mDeadCount / 2);
        r = Math.min(mBlastRadius + 8, r);
        g.setColor(new SKMColor(255, 150, 40, alpha));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        g.setColor(new SKMColor(255, 255, 210, alpha));
        g.fillOval(mDrawX - r / 2, mDrawY - r / 2, r, r);
    }
}
