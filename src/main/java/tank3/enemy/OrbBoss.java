/*
 * Builds a boss that moves at low speed with mIsReflectOutWall set and turns at random intervals.
 * The turn aims within 60° of getRadToMine. Within each 140-tick cycle it fires a three-stage
 * volley, all aimed from one stored direction. It is painted as a white sphere with three colored
 * orbs swinging around it.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class OrbBoss extends Enemy
{
  private int turnInterval;
  private int turnCounter;
  private double aimRadian;

  public OrbBoss(int px, int py, int type)
  {
    super(70, px, py, type);
    mSizeH = 60;
    mSizeW = 60;
    mMaxH = 56;
    mMaxW = 56;

    setShotInfo(24, 1);
    mDamage = 38;
    mSpeed = 0.9;
    mBrakeRate = 0.4;
    setGuardRate(0, 0.8);
    setGuardRate(2, 1.5);
    mIsReflectOutWall = true;
    setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
    // The first turn comes after 20 to 220 ticks; each later turn is re-drawn between 100 and 300.
    turnInterval = SKM.getRandom().nextInt(20, 220);
  }

  @Override
  protected void myMove()
  {
    // The post-increment compares the old count. An interval of 20 turns on the 21st call, then
    // the counter resets to 0.
    if (turnCounter++ == turnInterval) {
      SKMRandomTool r = SKM.getRandom();
      turnInterval = r.nextInt(100, 300);
      double rad = getRadToMine(mX, mY);
      rad += r.nextSignInt(60) * (Math.PI / 180d);
      setSpeedByRadian(rad, mSpeed);
      turnCounter = 0;
    }

    // Tick 80 fires a single aimed shot and stores aimRadian. Tick 105 fires a pair at ±15° from
    // it, and tick 130 a faster pair at ±30°. Both pairs reuse the stored aim, so they don't track
    // movement since tick 80.
    int tick = mCount % 140;
    if (tick == 80) {
      mBulletSpeed = 4.0;
      mBulletType = 50;
      // aimRadian must be set here before ticks 105 and 130 use it. Speed and type fields are left
      // changed after each stage.
      aimRadian = getRadToMine(mX, mY);
      shot(mX, mY);
      return;
    }
    if (tick == 105) {
      mBulletSpeed = 6.0;
      mBulletType = 49;
      double rad = aimRadian + Math.PI / 12d;
      shotByRadian(mX, mY, rad);
      rad = aimRadian - Math.PI / 12d;
      shotByRadian(mX, mY, rad);
      return;
    }
    if (tick == 130) {
      mBulletSpeed = 8.0;
      mBulletType = 38;
      double rad = aimRadian + Math.PI / 6d;
      shotByRadian(mX, mY, rad);
      rad = aimRadian - Math.PI / 6d;
      shotByRadian(mX, mY, rad);
    }
  }

  @Override
  protected void myPaint(SKMGraphics g)
  {
    // The base angle swings by π/2 ± 3π/4 with a 120-tick period; for example, mCount = 30 gives
    // 5π/4.
    double rad = Math.PI / 2d + Math.PI * 3d / 4d * Math.sin(Math.PI * mCount / 60d);
    for (int index = 0; index < 3; index++) {
      // The orbs are spaced 120° apart: index 0 at rad + 120°, index 1 at rad, and index 2 at rad
      // − 120°. Each sits mSizeW / 4 = 15 from the center with radius 15.
      double tr = rad + Math.PI * 2d / 3d * (1 - index);
      int r = mSizeW / 4;
      int tx = mDrawX + SKMUtil.toInt(r * Math.cos(tr));
      int ty = mDrawY + SKMUtil.toInt(r * Math.sin(tr));
      int red = 0;
      int green = 0;
      int blue = 0;
      if (index == 0) {
        red = 255;
      } else if (index == 1) {
        green = 255;
      } else if (index == 2) {
        blue = 255;
      }
      // The gradient is transparent out to 60% of the radius and solid at the rim, so each orb
      // looks like a colored ring.
      g.setGradient(new SKMRadialGradient(
          tx, ty,
          r, new float[]{0.6f, 1f},
          new SKMColor[]{getStateColor(red, green, blue, 0), getStateColor(red, green, blue)}));
      g.fillOval(tx - r, ty - r, r * 2, r * 2);
    }

    g.setGradient(new SKMRadialGradient(
        mDrawX, mDrawY,
        mSizeW / 2, new float[]{0.6f, 1f},
        new SKMColor[]{getStateColor(255, 255, 255, 0), getStateColor(255, 255, 255)}));
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    // This highlight fades from opaque at its center to transparent, and is offset up and left on
    // the sphere.
    g.setGradient(new SKMRadialGradient(
        mDrawX - mSizeW / 4, mDrawY - mSizeH / 4,
        mSizeW / 5, new float[]{0f, 1f},
        new SKMColor[]{getStateColor(255, 255, 255), getStateColor(255, 255, 255, 0)}));
    g.fillOval(mDrawX - mSizeW / 4 - 8, mDrawY - mSizeH / 4 - 8, mSizeW / 4, mSizeH / 4);
    // Clearing the gradient keeps later fills on g from inheriting it.
    g.setGradient(null);
  }
}
