/*
 * Builds an enemy that passes through blocks and loops through four phases, each restarting mCount
 * at 0. Phase 0 sets a vertical speed toward y = 304 for a random number of ticks. Phase 1 traces
 * a 70-tick half circle of radius 60 through setXY, which shifts the enemy 120 units sideways.
 * Phase 2 repeats the straight run horizontally toward x = 304. Phase 3 makes the matching half
 * circle vertically. The image is drawn rotated by a steadily growing tilt, and death fires six
 * shots.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class FreezeEnemy extends Enemy
{
  private int nextPhaseCount;
  private boolean clockwise;
  private int cX;
  private int cY;
  private double iniRad;
  private double mImageTilt;

  public FreezeEnemy(int px, int py, int type)
  {
    super(20, (px + 304) / 2, (py + 304) / 2, type);
    mSizeW = 50;
    mSizeH = 54;
    mMaxW = 46;
    mMaxH = 48;
    mSpeed = 2.4;
    mDamage = 41;
    mBulletSpeed = 6.0;
    mBulletType = 43;

    setShotInfo(6, 1);
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mIsThroughBlock = true;
    mBurstSound = "freeze";
    mBurstType = 6;

    setGuardRate(6, 0.5);
    setGuardRate(15, 0.5);
    setGuardRate(8, 2.0);

    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + type + ".png");
    mImages[1] = getDamagedImage(mImages[0]);

    nextPhaseCount = SKM.getRandom().nextInt(60, 120);
  }

  @Override
  protected void myMove()
  {
    if (mPhase == 0) {
      if (mCount == 1) {
        mSpeedX = 0d;
        // The speed points toward the y = 304 line: mY = 100 gives +mSpeed, and mY = 500 gives
        // -mSpeed.
        mSpeedY = mSpeed * (mY < 304 ? 1 : -1);
        nextPhaseCount = SKM.getRandom().nextInt(60, 120);
      }
      mImageTilt += 0.1d;
      if (mCount == nextPhaseCount) {
        mPhase = 1;
        mCount = 0;
      }
    }
    else if (mPhase == 1) {
      // mCount is 0 right after a phase switch, so that tick does nothing and setup waits for tick
      // 1.
      if (mCount <= 0) {
        return;
      }
      if (mCount == 1) {
        // Near the left or right band, the turn direction is forced so the 120-unit shift goes
        // inward. At mX < 120 while moving up, clockwise is true, the center goes to mX + 60 and
        // the arc ends at mX + 120.
        if (mX < 120) {
          clockwise = mSpeedY < 0d;
        } else if (488 < mX) {
          clockwise = 0d < mSpeedY;
        } else {
          clockwise = SKM.getRandom().nextInt(2) == 0;
        }
        boolean flag = (clockwise == (mSpeedY < 0d));
        // The center sits 60 units to one side and iniRad points back at the current spot. For
        // example, cX = mX + 60 with rad = π gives cos = -1, which is exactly mX. Speeds are
        // zeroed so setXY alone drives the arc.
        cX = mX + (flag ? 1 : -1) * 60;
        cY = mY;
        iniRad = flag ? Math.PI : 0d;
        mSpeedY = 0d;
        mSpeedX = 0d;
      }
      // The angle grows by π/70 per tick, so tick 70 completes exactly half a turn.
      double rad = iniRad + (clockwise ? 1 : -1) * mCount * Math.PI / 70d;
      setXY(cX + SKMUtil.toInt(60d * Math.cos(rad)),
            cY + SKMUtil.toInt(60d * Math.sin(rad)));
      mImageTilt += (clockwise ? 1 : -1) * 0.2d;

      if (mCount == 70) {
        mPhase = 2;
        mCount = 0;
      }
    }
    else if (mPhase == 2) {
      if (mCount == 1) {
        mSpeedX = mSpeed * (mX < 304 ? 1 : -1);
        mSpeedY = 0d;
        nextPhaseCount = SKM.getRandom().nextInt(60, 120);
      }
      if (mCount == nextPhaseCount) {
        mPhase = 3;
        mCount = 0;
      }
      mImageTilt += 0.1d;
    }
    else if (mPhase == 3) {
      if (mCount <= 0) {
        return;
      }
      if (mCount == 1) {
        // This mirrors phase 1 vertically. With mY < 120 and moving right, the center goes to mY +
        // 60 with iniRad = -π/2, and the arc ends 120 units lower.
        if (mY < 120) {
          clockwise = 0d < mSpeedX;
        } else if (488 < mY) {
          clockwise = mSpeedX < 0d;
        } else {
          clockwise = SKM.getRandom().nextInt(2) == 0;
        }
        boolean flag = (clockwise == (0d < mSpeedX));
        cX = mX;
        cY = mY + (flag ? 1 : -1) * 60;
        iniRad = (flag ? -1 : 1) * Math.PI / 2d;
        mSpeedY = 0d;
        mSpeedX = 0d;
      }
      double rad = iniRad + (clockwise ? 1 : -1) * mCount * Math.PI / 70d;
      setXY(cX + SKMUtil.toInt(60d * Math.cos(rad)),
            cY + SKMUtil.toInt(60d * Math.sin(rad)));
      mImageTilt += (clockwise ? 1 : -1) * 0.2d;
      if (mCount == 70) {
        mPhase = 0;
        mCount = 0;
      }
    }
  }

  @Override
  protected void deadAction()
  {
    final int SHOT_COUNT = 6;
    for (int index = 0; index < SHOT_COUNT; index++) {
      // SHOT_COUNT / 2 is integer 3, so the angles step by π/3: six shots 60° apart, starting at
      // π/2, the +y direction.
      shotByRadian(Math.PI / 2d + Math.PI * index / (SHOT_COUNT / 2));
    }
  }

  @Override
  protected void myPaint(SKMGraphics g)
  {
    g.rotate(mImageTilt, mDrawX, mDrawY);
    g.drawImage(mImages[isDamaging() ? 1 : 0][0],
                mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    // The matching negative rotation undoes the earlier one, so later drawing on g is not tilted.
    g.rotate(-mImageTilt, mDrawX, mDrawY);
  }
}
