/*
 * Runs a shield enemy through a four-phase cycle kept in mPhase and timed by mCount: closed and
 * waiting, opening, firing two opposite shots, and closing. The shell halves separate by mOffset,
 * which myMove ramps up and down. myPaint reads mOffset, mAngle and the phase to draw the split
 * shell, its fading alpha and the core visible between the halves. mIsThroughAttack is true only
 * in the closed phase. mAngle turns in every other phase, in a direction chosen once at
 * construction.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMPolygon;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank3.Enemy;

/**
 * 開いて回転しながら二方向にたまを撃つ敵
 */
public final class ShieldEnemy extends Enemy
{
  private int mWaitTime;
  private int mOffset;
  private double mAngle;
  private boolean mClockwise;
  
  public ShieldEnemy(int startX, int startY, int type)
  {
    super(50, startX, startY, type);
    mMaxW = 30;
    mMaxH = 24;
    mSizeW = 40;
    mSizeH = 34;
    mIsThroughAttack = true;
    mDamage = 12;
    
    mBulletSpeed = 3.8;
    mBulletType = 20;
    setShotInfo(30, 12);
    
    setGuardRate(8, 0.5);
    setGuardRate(12, 0.5);
    setGuardRate(0, 3);
    
    SKMRandomTool random = SKM.getRandom();
    // The wait is drawn once here and reused on every cycle, because phase 3 returns to phase 0
    // with mCount reset.
    mWaitTime = random.nextInt(70, 150);
    mClockwise = random.nextInt(2) == 0;

  }
  @Override
  protected final void myMove()
  {
    if(mPhase == 0)
    {
      if(mCount == mWaitTime)
      {
        mPhase = 1;
        mCount = 0;
        mIsThroughAttack = false;
      }
    }
    else if(mPhase == 1)
    {
      if(mCount < 20)
      {
        // mOffset climbs to 9 at count 19 and holds there through counts 20–21 and all of phase 2.
        mOffset = mCount / 2;
      }
      if(mCount == 22)
      {
        mPhase = 2;
        mCount = 0;
      }
    }
    else if(mPhase == 2)
    {
      // Each move call in phase 2 requests a shot along mAngle and one opposite it. Because mAngle
      // turns 0.03 per call, the two streams sweep 3.6 radians over the 120 counts.
      shotByRadian(mX, mY, mAngle);
      shotByRadian(mX, mY, mAngle + Math.PI);
      if(mCount == 120)
      {
        mPhase = 3;
        mCount = 0;
      }
    }
    else if(mPhase == 3)
    {
      if(mCount < 20)
      {
        // Closing starts from 10 at count 0, so the gap widens by one before it shrinks to 1 at
        // count 19. Counts 20–21 set 0, which stops the core from being drawn.
        mOffset = 10 - mCount / 2;
      }
      else
      {
        mOffset = 0;
      }

      if(mCount == 22)
      {
        mPhase = 0;
        mCount = 0;
        mIsThroughAttack = true;
      }
    }
    
    if(mPhase != 0)
    {
      if(mClockwise)
      {
        mAngle += 0.03;
      }
      else
      {
        mAngle -= 0.03;
      }
    }
  }
  @Override
  protected final void myPaint(SKMGraphics pG)
  {
    //盾の表示
    if(0 < mOffset)
    {
      int[] px = {-15, 15, 15, -15};
      int[] py = {-mOffset, -mOffset, mOffset, mOffset};
      double sin = Math.sin(mAngle);
      double cos = Math.cos(mAngle);
      for(int i = 0; i < px.length; i++)
      {
        // Each corner is rotated by mAngle and moved to the draw position. This gives a band 30
        // wide and 2·mOffset tall, lined up with the rotated shell.
        double dist_x = px[i] * cos - py[i] * sin;
        double dist_y = px[i] * sin + py[i] * cos;
        px[i] = SKMUtil.toInt(mDrawX + dist_x);
        py[i] = SKMUtil.toInt(mDrawY + dist_y);
      }
      SKMPolygon p = new SKMPolygon(px, py);
      pG.clip(p);
      //あとで戻す
      pG.clipRect(mDrawX - 15, mDrawY - 15, 30, 30);
      setStateColor(pG, SKMColor.ORANGE);
      pG.fillOval(mDrawX - 10, mDrawY - 10, 20, 20);
      setStateColor(pG, SKMColor.WHITE);
      pG.fillOval(mDrawX - 10 + 3, mDrawY - 10 + 3, 7, 7);
      pG.clearClip();
    }
    //実体
    int alpha = 50;
    // Alpha is 50 when closed and rises to 240 at count 19 while opening. It is 255 while
    // firing and falls back while closing.
    if(mPhase == 1 && mCount > 0)
    {
      if(mCount < 20)
      {
        alpha += 200 * mCount / 20;
      }
      else
      {
        alpha = 255;
      }
    }
    else if(mPhase == 2)
    {
      alpha = 255;
    }
    else if(mPhase == 3)
    {
      if(mCount == 0)
      {
        alpha = 255;
      }
      else if(mCount < 20)
      {
        alpha += 200 * (20 - mCount) / 20;
      }
    }
    // The gradient center sits up and to the left of the upper half and moves with it by the same
    // mOffset.
    SKMRadialGradient myGrad = new SKMRadialGradient(mDrawX - mSizeW / 3, mDrawY - mSizeH / 3 - mOffset, mSizeW, new float[]{0.0f, 1.0f}, new SKMColor[]{getStateColor(120, 80, 120, alpha), getStateColor(80, 40, 80, alpha)});
    pG.setGradient(myGrad);
    // Rotating the canvas about the draw position lets both halves be drawn unrotated, the upper
    // one shifted up by mOffset and the lower one down. The reverse rotation and the null gradient
    // restore the state for later painting.
    pG.rotate(mAngle, mDrawX, mDrawY);
    pG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 - mOffset, mSizeW, mSizeH, 0, 180);
    pG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + mOffset, mSizeW, mSizeH, 180, 180);
    pG.rotate(-mAngle, mDrawX, mDrawY);
    pG.setGradient(null);
  }
}
