/*
 * Chases the player in pulses: speed climbs by 0.05 per move up to a random cap, then falls back
 * to zero and climbs again. The heading toward the player is refreshed only every 40 ticks, so the
 * enemy overshoots a player who moves. Painting draws an oval body whose eyes and mouth shift
 * toward the player's side.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank3.Enemy;

public final class ChaserEnemy extends Enemy {
  private double targetAngle;
  private boolean facingLeft;
  private boolean accelerating;
  private double maxSpeed;

  public ChaserEnemy(int x, int y, int imgID) {
    // The spawn point is halfway between the given point and (304, 304); for example, x 0 and y
    // 100 give (152, 202).
    super(70, (x + 304) / 2, (y + 304) / 2, imgID);
    mMaxW = 38;
    mMaxH = 46;
    mSizeW = 40;
    mSizeH = 50;
    mDamage = 28;
    mBrakeRate = 0.1;
    mIsThroughBlock = true;
    setGuardRate(8, 0.5);
    setGuardRate(12, 0.5);
    setGuardRate(0, 3.0);
    accelerating = true;
    facingLeft = SKM.getManager().getMine().getX() < mX;
    // Random tenths are added to 2.0, so a draw of 17 gives a cap of 3.7.
    maxSpeed = 2.0 + SKM.getRandom().nextInt(30) / 10.0;
  }

  @Override
  protected final void myMove() {
    facingLeft = SKM.getManager().getMine().getX() < mX;
    // With a cap of 3.7, speed takes about 74 moves to rise from zero and about 74 to fall back,
    // and the flag flips at each end.
    if (accelerating) {
      mSpeed += 0.05;
      if (mSpeed > maxSpeed) {
        mSpeed = maxSpeed;
        accelerating = false;
      }
    } else {
      mSpeed -= 0.05;
      if (mSpeed < 0.0) {
        mSpeed = 0.0;
        accelerating = true;
      }
    }
    if (mCount % 40 == 0) {
      targetAngle = getRadToMine(mX, mY);
    }
    setSpeedByRadian(targetAngle, mSpeed);
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    setStateColor(g, 245, 230, 230);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    setStateColor(g, 255, 240, 240);
    g
        .fillOval(mDrawX - mSizeW / 2 + 3, mDrawY - mSizeH / 2 + 2, mSizeW - 8, mSizeH
            - 9);
    setStateColor(g, 80, 80, 80);
    int dy = mDrawY - 8;
    // Eyes and mouth slide 6 pixels toward the player, to the left of centre when the player's x
    // is smaller.
    int xShift = (facingLeft ? -1 : 1) * 6;
    int x1 = mDrawX - (mSizeW / 6) + xShift;
    int x2 = mDrawX + (mSizeW / 6) + xShift;
    g.fillOval(x1 - 2, dy - 2, 3, 3);
    g.fillOval(x2 - 2, dy - 2, 3, 3);
    g.drawArc((mDrawX - (mSizeW / 6) - 6 + xShift) - 1, mDrawY + 2, 12, 10, 130, 70);
    g.drawArc(mDrawX - (mSizeW / 6) - 6 + xShift, mDrawY + 2 + 4, 12, 5, 110, 80);
    g.drawArc((mDrawX + (mSizeW / 6) - 6 + xShift) + 2, mDrawY + 2, 12, 10, -40, 80);
    g.drawArc(mDrawX + (mSizeW / 6) - 6 + xShift, mDrawY + 2 + 4, 12, 5, -20, 80);
  }
}
