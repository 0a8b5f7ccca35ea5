/*
 * Drops an enemy from above the screen, through blocks, while it swings in alternating arcs on
 * either side of its start column. mFallY holds the fall position without lift. Each myMove adds
 * mSpeedY to it, then subtracts a parabolic lift from sway(), while mCount and mRight select the
 * arc and the side. myPaint uses the same mCount triangle to move a shrinking yellow circle around
 * the image. isOut reports true once the enemy passes below 608 plus its height.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank3.Enemy;

/**
 * ふよふよゆれる
 */
public final class SwayEnemy extends Enemy
{
  private boolean mRight;
  private final int mBaseX;
  private double mFallY;
  private final int mPeriod = 60;
  
  public SwayEnemy(int startX, int type)
  {
    super(20, startX, 0, type);
    mBaseX = startX;
    mMaxW = 66;
    mMaxH = 24;
    mSizeW = 70;
    mSizeH = 30;
    mDamage = 55;
    SKMRandomTool random = SKM.getRandom();
    // The start is a random 0–79 pixels above one body height over the top edge; a random 40 gives
    // y = -70.
    setY(-mSizeH - random.nextInt(80));
    mFallY = mY;
    mCount = random.nextInt(50);
    
    mSpeedY = 4.2;
    mIsThroughBlock = true;
    mIsNotGoOut = false;
    mIsNotDieOut = true;
    
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + type + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
  }
  @Override
  public final void move(SKMArray pBlocks)
  {
    super.move(null);
  }
  @Override
  public final boolean isOut()
  {
    if(608 + mSizeH < mY)
    {
      return true;
    }
    return false;
  }
  @Override
  protected final void myMove()
  {
    mFallY += mSpeedY;
    // sway(30) = 8·30·30/64 = 112 with integer division, which is the widest swing.
    int dist = sway(mPeriod / 2);
    if(mPeriod < mCount)
    {
      mRight = !mRight;
      mCount = 0;
    }
    // The offset from the base is 112 − sway(count − 30): 0 at count 0, 112 at 30 and 0 at 60.
    // Each arc therefore returns to mBaseX before mRight flips after count 60.
    int x_dist = sway(mCount - mPeriod / 2);
    x_dist = dist - x_dist;
    setX(mBaseX + (mRight ? 1 : -1) * x_dist);
    int y_dist = mCount;
    if(mPeriod / 2 < y_dist)
    {
      y_dist = mPeriod - y_dist;
    }
    // Only the lift is divided by 8, so it falls 4.2 per call from its start and lifts up to
    // 112/8 = 14 mid-swing.
    setY(SKMUtil.toInt(mFallY - sway(y_dist) / 8));
  }
  private static int sway(int count)
  {
    int width = 8;
    // This equals count²/8 rounded down, so sway(10) = 800/64 = 12, and a negative count gives the
    // same result as its positive.
    return SKMUtil.toInt(width * count * count / 64);
  }
  @Override
  protected final void myPaint(SKMGraphics pG)
  {
    //本体
    pG.drawCenteringImage(mImages[isDamaging() ? 1 : 0][0], mDrawX, mDrawY);
    int y_dist = mCount;
    if(mPeriod / 2 < y_dist)
    {
      y_dist = mPeriod - y_dist;
    }
    int dist = y_dist * (mRight ? 1 : -1);
    // At the ends of a swing the circle is centered with lift −5 and size 20. At mid-swing it sits
    // 30 pixels toward the mRight side, lifted 900/80 − 5 = 6, and shrinks to 20 − 15 = 5.
    int lift = dist * dist / 80 - 5;
    int size = 20 + y_dist * (0 - 15) / (mPeriod / 2);
    setStateColor(pG, 255, 255, 0, 180);
    pG.fillOval(mDrawX - size / 2 + dist, mDrawY - size / 2 - lift, size, size);
  }
  
}
