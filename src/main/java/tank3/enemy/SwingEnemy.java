/*
 * Builds an enemy that swings along a flattened half-ellipse, alternating direction around the x =
 * 304 line. After each 60-tick swing there is a one-in-four chance of an attack phase. In that
 * phase the enemy tips over and sprays bullets through gapShot from its facing side, then tips
 * back. The left flag, which tracks whether the mine is left of the enemy, mirrors both the image
 * and its tilt.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class SwingEnemy extends Enemy
{
  private int cX;
  private int cY;
  private int r;
  private boolean left;
  private boolean rev;
  private double mTilt;

  public SwingEnemy(int px, int py, int type)
  {
    super(75, (px + 304) / 2, (py + 304) / 2, type);
    mSizeW = 56;
    mSizeH = 40;
    mMaxW = 50;
    mMaxH = 34;
    mDamage = 44;
    mIsThroughBlock = true;
    mBulletSpeed = 1.4;
    mBrakeRate = 0.7;
    mBulletType = 47;
    setShotInfo(20, 10);

    setGuardRate(4, 0.5 / 3.5);
    setGuardRate(6, 0.5);
    setGuardRate(0, 3.0);

    left = SKM.getManager().getMine().getX() < mX;
    cY = mY;
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + type + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
  }

  @Override
  protected void myMove()
  {
    MainView manager = (MainView)SKM.getManager();
    final int RAD_SPEED = 60;
    final int SWING_INTERVAL = 60;
    if (mPhase == 0) {
      left = manager.getMine().getX() < mX;
      if (mCount == 0) {
        return;
      }
      if (mCount == 1) {
        // The center lies r toward the middle, so the starting angle maps to the current x. If mX
        // = 150 and r = 120, the swing runs from 150 to 390. That end is past 304, so the next
        // swing heads back left.
        r = SKM.getRandom().nextInt(101, 152);
        if (mX < 304) {
          cX = mX + r;
          rev = false;
        } else {
          cX = mX - r;
          rev = true;
        }
      }
      double rad;
      if (rev) {
        rad = Math.PI * mCount / RAD_SPEED;
      } else {
        rad = Math.PI - Math.PI * mCount / RAD_SPEED;
      }
      // The integer r / 4 sets the vertical sag, for example 30 for r = 120. cY stays at the spawn
      // y.
      setXY(cX + SKMUtil.toInt(r * Math.cos(rad)), cY + SKMUtil.toInt(r / 4 * Math.sin(rad)));
      // The tilt rocks ±30° through one full sine period per swing.
      mTilt = Math.PI / 6d * Math.sin(2 * Math.PI * mCount / RAD_SPEED);
      if (mCount == SWING_INTERVAL) {
        // This assumes nextInt(4) returns 0 to 3, giving a one-in-four chance to attack; otherwise
        // another swing starts.
        if (SKM.getRandom().nextInt(4) == 0) {
          mPhase = 1;
        }
        mCount = 0;
      }
    } else if (mPhase == 1) {
      if (mCount < SWING_INTERVAL / 2) {
        // Over ticks 1 to 29 the tilt rises 2° per tick, to 58°, and holds while firing through
        // tick 59.
        mTilt = 2 * mCount * (Math.PI / 180d);
      }
      if (mCount == SWING_INTERVAL / 2) {
        manager.playSound("water");
      }
      if (SWING_INTERVAL / 2 <= mCount && mCount < SWING_INTERVAL) {
        int sx;
        int sy = mDrawY + 30;
        if (left) {
          sx = mDrawX - 20;
        } else {
          sx = mDrawX + 20;
        }
        // The muzzle is 20 px toward the facing side and 30 px below center. Each shot that
        // gapShot reports rerolls the speed between 1.0 and 1.7.
        if (gapShot(sx, sy, 30)) {
          mBulletSpeed = 1 + SKM.getRandom().nextInt(8) / 10d;
        }
      }
      if (SWING_INTERVAL <= mCount && mCount < SWING_INTERVAL * 3 / 2) {
        // Ticks 60 to 89 tip the enemy back at 2° per tick. Phase 0 then recomputes mTilt from its
        // own sine.
        mTilt -= 2 * Math.PI / 180d;
      }
      if (mCount == SWING_INTERVAL * 3 / 2) {
        mPhase = 0;
        mCount = 0;
      }
    }
  }

  @Override
  protected void myPaint(SKMGraphics g)
  {
    // The tilt's sign follows facing, and the image is drawn mirrored according to !left.
    double tilt = (left ? -1 : 1) * mTilt;
    g.rotate(tilt, mDrawX, mDrawY);
    g.drawImage(mImages[isDamaging() ? 1 : 0][0],
                mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, !left, false);
    g.rotate(-tilt, mDrawX, mDrawY);
  }
}
