/*
 * Builds a slow enemy with a procedurally painted texture that returns certain bullets to their
 * source. The constructor draws a diagonal striped image and derives a damaged copy; myPaint picks
 * between them with isDamaging. myMove re-aims from time to time toward the direction given by
 * getRadToMine. isAttacked intercepts hits from odd bullet types below 10, except type 3. For
 * those it fires a bullet of the same type and option toward the incoming bullet's position, kills
 * the bullet and reports no hit.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Bullet;
import tank3.Enemy;
import tank3.MainView;

public final class BarrierEnemy extends Enemy
{
  private int turnInterval;

  public BarrierEnemy(int px, int py, int type)
  {
    super(60, px, py, type);
    mSizeW = 70;
    mSizeH = 50;
    mMaxW = 70;
    mMaxH = 50;

    mDamage = 77;
    mSpeed = 0.6;
    mBrakeRate = 0.2;
    mBulletSpeed = 8.0;

    setShotInfo(5, 1);
    mIsReflectOutWall = true;

    setGuardRate(0, 0.8);
    setGuardRate(2, 1.5);
    // The interval is drawn between 50 and 120, so it is never zero and the modulo in myMove is
    // safe.
    turnInterval = SKM.getRandom().nextInt(50, 120);

    MainView manager = (MainView)SKM.getManager();
    mImages = new SKMImage[2][1];
    mImages[0][0] = manager.createSKMImage(mSizeW, mSizeH);

    SKMGraphics imageG = manager.getDummyGraphics(mImages[0][0]);
    int grad;
    SKMRandomTool r = new SKMRandomTool();
    // Each step draws the anti-diagonal from (index, 0) to (0, index). Steps past the 70×50 image
    // still fill its lower-right corner. Brightness peaks at the stripe for index 50 and falls
    // toward the ends: for index 70, s = 20 and grad = 145. Each channel then gets up to 9 of
    // random noise.
    for (int index = 0; index < 200; index++) {
      int s = Math.abs(50 - index);
      if (50 < s) {
        s = 50;
      }
      grad = 155 - s / 2;
      int red = grad + r.nextInt(10);
      int green = grad + r.nextInt(10);
      int blue = grad + r.nextInt(10);
      if (255 < red) {
        red = 255;
      } else if (red < 0) {
        red = 0;
      }
      if (255 < green) {
        green = 255;
      } else if (green < 0) {
        green = 0;
      }
      if (255 < blue) {
        blue = 255;
      } else if (blue < 0) {
        blue = 0;
      }
      imageG.setColor(new SKMColor(red, green, blue));
      imageG.drawLine(index, 0, 0, index);
    }
    manager.releaseDummyGraphics(imageG, mImages[0][0]);

    mImages[1] = getDamagedImage(mImages[0]);
  }

  @Override
  protected void myMove()
  {
    // The turn fires on ticks where the remainder is 1. With an interval of 60, that is ticks 1,
    // 61, 121 and so on.
    if (mCount % turnInterval == 1) {
      double rad = getRadToMine(mX, mY);
      rad += SKM.getRandom().nextSignInt(90) * (Math.PI / 180d);
      setSpeedByRadian(rad, mSpeed);
    }
  }

  @Override
  public boolean isAttacked(GameCharacter gc)
  {
    boolean ans = super.isAttacked(gc);
    if (ans) {
      if (gc instanceof Bullet) {
        int type = gc.getBulletType();
        //10未満の奇数タイプの弾を跳ね返す（タイプ3は除く）
        if (type < 10 && type % 2 == 1) {
          if (type != 3) {
            // These fields stay set after the reflect, so later shots from this enemy keep the
            // borrowed type and option.
            mBulletType = type;
            mBulletOption = ((Bullet)gc).getOption();
            shot(gc.getX(), gc.getY());
            gc.kill();
            SKM.getManager().playSound("barrier");
            // Returning false tells the caller no hit landed, even though super.isAttacked
            // returned true.
            return false;
          }
        }
      }
    }
    return ans;
  }

  @Override
  protected void myPaint(SKMGraphics g)
  {
    g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][0],
                         mDrawX, mDrawY);
  }
}
