/*
 * Runs a stationary shooter on a 200-tick cycle. For the first half it stands still; in the second
 * half it shakes sideways by 4 pixels and fires twice, with shot() at tick 120 and along angle π/2
 * at tick 180, each with a sound. A random starting mCount offsets the cycle between instances,
 * and painting raises its hands during the shaking half.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank3.Enemy;

public final class ShooterEnemy extends Enemy {
  private int baseX;

  public ShooterEnemy(int x, int y, int type) {
    super(75, x, y, type);
    mSizeW = 50;
    mSizeH = 40;
    mMaxW = mSizeW;
    mMaxH = mSizeH;
    mBulletSpeed = 2.0;
    mBulletType = 32;
    setShotInfo(24, 1);
    mShotType = 4;
    mDamage = 64;
    setGuardRate(0, 0.8);
    setGuardRate(4, 1.4);
    // A start of 37, for example, reaches the base capture at tick 100 after 63 moves.
    mCount = SKM.getRandom().nextInt(50);
  }

  @Override
  protected final void myMove() {
    int c = mCount % 200;
    if (c == 100) {
      // The position is captured once per cycle. Shaking then sets x from this base instead of
      // adding to mX, and its last frame puts x back on it, so the ±4 jitter never drifts.
      baseX = mX;
    }
    if (c > 100) {
      // The offset flips every 3 ticks between -4 and +4, and on tick 199 it is 0, so x rests
      // exactly on baseX when the still half begins.
      setX(baseX + (c == 199 ? 0 : mCount % 6 < 3 ? -4 : 4));
      if (c == 180) {
        shotByRadian(mX, mY, Math.PI / 2);
        SKM.getManager().playSound("biribiri");
      } else if (c == 120) {
        shot();
        SKM.getManager().playSound("biribiri");
      }
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    // This uses the same test as the shaking half in myMove, so the hands are raised 8 pixels only
    // while the enemy shakes and fires.
    boolean isFiring = (mCount % 200 > 100);
    // hand
    g.saveStroke();
    g.setStroke(5.0f);
    int armY = mDrawY - mSizeH / 2 + 15;
    int handDy = isFiring ? -8 : 8;
    setStateColor(g, 160, 100, 100);
    g.drawLine(mDrawX - 20, armY, (mDrawX - 20) - 8, armY + handDy);
    g.drawLine(mDrawX + 20, armY, (mDrawX + 20) + 8, armY + handDy);
    setStateColor(g, 220, 80, 0);
    g.fillOval((mDrawX - 20) - 8 - 5, armY + handDy - 5, 10, 10);
    g.fillOval((mDrawX + 20) + 8 - 5, armY + handDy - 5, 10, 10);
    setStateColor(g, 255, 255, 255);
    g.fillOval((mDrawX - 20) - 8 - 3, armY + handDy - 3, 2, 2);
    g.fillOval((mDrawX + 20) + 8 - 3, armY + handDy - 3, 2, 2);
    g.restoreStroke();
    // body
    setStateColor(g, 230, 230, 0);
    g.fillRoundRect(mDrawX - 20, mDrawY - mSizeH / 2, 40, 30, 10, 10);
    setStateColor(g, 250, 250, 0);
    g.fillRoundRect(mDrawX - 20, mDrawY - mSizeH / 2, 37, 26, 10, 10);
    // feet
    setStateColor(g, 230, 60, 0);
    g.fillOval(mDrawX - 11 - 7, mDrawY + 9, 14, 10);
    g.fillOval(mDrawX + 11 - 7, mDrawY + 9, 14, 10);
    setStateColor(g, 250, 80, 0);
    g.fillOval(mDrawX - 11 - 6, mDrawY + 10, 11, 7);
    g.fillOval(mDrawX + 11 - 6, mDrawY + 10, 11, 7);
    setStateColor(g, 100, 60, 0);
    g.drawLine(mDrawX - 9, mDrawY - 7, (mDrawX - 9) - 8, (mDrawY - 7) - 3);
    g.drawLine(mDrawX + 9, mDrawY - 7, (mDrawX + 9) + 8, (mDrawY - 7) - 3);

    int[] x = new int[]{-4, 4, 7, -7};
    int[] y = new int[]{-8, -8, 3, 3};
    for (int i = 0; i < x.length; i++) {
      x[i] += mDrawX;
      y[i] += mDrawY;
    }
    g.drawPolygon(x, y);
  }
}
