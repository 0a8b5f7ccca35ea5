/*
 * Builds a small enemy that orbits a moving anchor point and is drawn as an eye with two
 * counter-rotating segmented rings. Every 150 ticks, myMove picks a new anchor 80 units away. It
 * then steps 2° per tick around that anchor, holding an axis still whenever the next point would
 * leave the 32–576 band. isAttackBlocks always returns -1, and deadAction fires one shot.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class EyeEnemy extends Enemy
{
  private int innerAngle;
  private int outerAngle;
  private int targetX;
  private int targetY;
  private double orbitAngle;//targetを中心とした角度

  public EyeEnemy(int px, int py, int type)
  {
    // The spawn point is the midpoint between (px, py) and (304, 304); for example, px = 100 gives
    // x = 202.
    super(12, (px + 304) / 2, (py + 304) / 2, type);
    mMaxH = 44;
    mMaxW = 44;
    mSizeH = 50;
    mSizeW = 50;
    mBulletSpeed = 3.0;
    mBulletType = 29;
    setShotInfo(8, 1);
    mShotType = 4;
    mDamage = 50;

    SKMRandomTool r = SKM.getRandom();
    innerAngle = r.nextInt(360);
    outerAngle = r.nextInt(360);
    orbitAngle = r.nextSignInt(180);
  }

  @Override
  public int isAttackBlocks(SKMArray bl)
  {
    return -1;
  }

  @Override
  protected void myMove()
  {
    innerAngle += 3;
    outerAngle -= 1;
    // The anchor is placed 80 units from the current position in a random direction deg.
    // orbitAngle is set to deg + 180°, so the orbit's first point equals the current position and
    // the eye does not jump.
    if (mCount % 150 == 0) {
      double deg = SKM.getRandom().nextSignInt(180);
      targetX = SKMUtil.toInt(mX + 80 * Math.cos(deg * (Math.PI / 180d)));
      targetY = SKMUtil.toInt(mY + 80 * Math.sin(deg * (Math.PI / 180d)));
      orbitAngle = deg + 180d;
    }
    int newX = SKMUtil.toInt(targetX + 80 * Math.cos(orbitAngle * (Math.PI / 180d)));
    int newY = SKMUtil.toInt(targetY + 80 * Math.sin(orbitAngle * (Math.PI / 180d)));
    // Each axis is checked on its own. An out-of-range coordinate keeps its old value while
    // orbitAngle still advances, so the eye slides along that edge.
    if (newX < 32 || 576 < newX) {
      newX = mX;
    }
    if (newY < 32 || 576 < newY) {
      newY = mY;
    }
    setXY(newX, newY);
    // At 2° per tick, the 150 ticks between retargets cover 300° of orbit, never a full circle.
    orbitAngle += 2d;
  }

  @Override
  protected void deadAction()
  {
    shotByRadian(Math.PI / 8d);
  }

  @Override
  protected void myPaint(SKMGraphics g)
  {
    SKMColor color = getStateColor(140, 50, 120);
    setStateColor(g, SKMColor.BLACK);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    g.setColor(color);
    // Four 45° arcs at 90° steps make alternating segments. The larger ring turns with outerAngle
    // (−1°/tick), the smaller with innerAngle (+3°/tick).
    for (int index = 3; index >= 0; index--) {
      g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, outerAngle + index * 90, 45);
    }
    setStateColor(g, SKMColor.BLACK);
    // This half-size black disc covers the middle of the outer arcs, so they read as a ring around
    // the inner one.
    g.fillOval(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2);
    g.setColor(color);
    for (int index = 3; index >= 0; index--) {
      g.fillArc(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2, innerAngle + index * 90, 45);
    }
    setStateColor(g, SKMColor.GREEN);
    g.fillOval(mDrawX - mSizeW / 8, mDrawY - mSizeH / 8, mSizeW / 4, mSizeH / 4);
    setStateColor(g, SKMColor.WHITE);
    // The white 5×5 dot, offset 2 px into the green pupil, acts as a highlight.
    g.fillOval(mDrawX - mSizeW / 8 + 2, mDrawY - mSizeH / 8 + 2, 5, 5);
  }
}
