/*
 * Moves an orb-cluster enemy in straight runs along the axes and draws it as overlapping shaded
 * circles. The constructor fixes size, damage and shot settings. When the manager reports stage 5
 * it switches to faster bullets, another bullet type and a blue palette. myMove picks up, down,
 * left or right after a random number of counts and plays a sound whenever gapShot reports a shot.
 * myPaint reads the horizontal speed that myMove zeroes to choose between a vertical and a
 * horizontal animation, each built from drawOrb calls.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import tank3.Enemy;

/**
 * 球がうごきます
 */
public final class OrbEnemy extends Enemy
{
  private int mNextTurn;
  private int mLastTurn;
  private boolean mHard;
  
  public OrbEnemy(int startX, int startY, int type)
  {
    super(60, startX, startY, type);
    mSizeH = 40;
    mSizeW = 40;
    mMaxH = 34;
    mMaxW = 34;
    mSpeed = 1.0;
    mDamage = 12;

    mHard = SKM.getManager().getStage() == 5;
    mBulletSpeed = mHard ? 3.5 : 2.5;
    mBulletType = mHard ? 45 : 26;
    setShotInfo(10, SKM.getRandom().nextInt(130, 160));
    
    setGuardRate(4, 1.0 / 7);
    setGuardRate(11, 0.5);
    setGuardRate(8, 2);
    mCount = SKM.getRandom().nextInt(40);
    // mLastTurn starts at 0, so the first turn test passes once mCount equals its random start
    // plus one; a start of 17 turns at count 18.
    mNextTurn = mCount + 1;
  }
  @Override
  protected final void myMove()
  {
    // Intervals are measured from mLastTurn, so each turn comes mNextTurn counts after the
    // previous one.
    if(mCount - mLastTurn == mNextTurn)
    {
      mNextTurn = SKM.getRandom().nextInt(50, 200);
      // The angle is 0, π/2, π or 3π/2, so with mSpeed 1.0 one component is ±1 and the other is
      // only floating-point residue, such as cos(π/2) ≈ 6e-17.
      setSpeedByRadian(SKM.getRandom().nextInt(4) * Math.PI / 2, mSpeed);
      // Clearing components of magnitude under 1 keeps the ±1 component and makes the other
      // exactly 0, which the mSpeedX == 0 test in myPaint relies on.
      if(-1 < mSpeedX && mSpeedX < 1)
      {
        mSpeedX = 0;
      }
      if(-1 < mSpeedY && mSpeedY < 1)
      {
        mSpeedY = 0;
      }
      mLastTurn = mCount;
    }
    if(gapShot(10))
    {
      SKM.getManager().playSound("poi");
    }
  }
  private void drawOrb(SKMGraphics g, int centerX, int centerY, int radius)
  {
    //外側
    if(mHard)
    {
      setStateColor(g, 100, 140, 200);
    }
    else
    {
      setStateColor(g, 100, 160, 60);
    }
    g.fillOval(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
    //内側
    if(mHard)
    {
      setStateColor(g, 120, 160, 220);
    }
    else
    {
      setStateColor(g, 120, 180, 80);
    }
    // The inner disc starts 1 pixel in from the outer disc's corner and uses the integer 3/4 of
    // the radius, so radius 5 gives a diameter of 6 against 10 and the disc sits as an upper-left
    // highlight.
    g.fillOval(centerX - radius + 1, centerY - radius + 1, 2 * (3 * radius / 4), 2 * (3 * radius / 4));
    //枠線
    if(mHard)
    {
      setStateColor(g, 60, 60, 100);
    }
    else
    {
      setStateColor(g, 60, 100, 60);
    }
    g.drawOval(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
  }
  @Override
  protected final void myPaint(SKMGraphics g)
  {
    int offset;
    offset = 7;
    int lowerRadius = 6;
    // Zero horizontal speed covers both vertical movement and standing still. Later drawOrb calls
    // paint over earlier ones, so the radius-11 body covers the smaller orbs drawn before it.
    if(mSpeedX == 0)
    {
      //上下移動
      int count = mCount % 40;
      if(count < 20)
      {
        drawOrb(g, mDrawX - offset - 6, mDrawY - 4, 5);
        drawOrb(g, mDrawX + offset, mDrawY + 10, lowerRadius);
        drawOrb(g, mDrawX, mDrawY, 11);
        drawOrb(g, mDrawX, mDrawY - 14, 5);
        drawOrb(g, mDrawX + 6 + 7, mDrawY, 5);
        drawOrb(g, mDrawX - offset, mDrawY + 13, lowerRadius);
      }
      else
      {
        drawOrb(g, mDrawX + 6 + offset, mDrawY - 4, 5);
        drawOrb(g, mDrawX - offset, mDrawY + 10, lowerRadius);
        drawOrb(g, mDrawX, mDrawY, 11);
        drawOrb(g, mDrawX, mDrawY - 14, 5);
        drawOrb(g, mDrawX - 6 - offset, mDrawY, 5);
        drawOrb(g, mDrawX + offset, mDrawY + 13, lowerRadius);
      }
    }
    else
    {
      //左右移動
      int count = mCount % 80;
      // Within the 80-count cycle, counts 0–19 and 41–59 show mirrored spread poses. The other
      // counts, including exactly 40, stack every orb on the center column.
      if(count < 20)
      {
        drawOrb(g, mDrawX + offset + 1, mDrawY, 5);
        drawOrb(g, mDrawX - offset, mDrawY + 13, lowerRadius);
        drawOrb(g, mDrawX, mDrawY, 11);
        drawOrb(g, mDrawX, mDrawY - 14, 5);
        drawOrb(g, mDrawX - offset - 1, mDrawY, 5);
        drawOrb(g, mDrawX + offset, mDrawY + 13, lowerRadius);        
      }
      else if(40 < count && count < 60)
      {
        drawOrb(g, mDrawX - offset - 1, mDrawY, 5);
        drawOrb(g, mDrawX + offset, mDrawY + 13, lowerRadius);
        drawOrb(g, mDrawX, mDrawY, 11);
        drawOrb(g, mDrawX, mDrawY - 14, 5);
        drawOrb(g, mDrawX + offset + 1, mDrawY, 5);
        drawOrb(g, mDrawX - offset, mDrawY + 13, lowerRadius);        
      }
      else
      {
        drawOrb(g, mDrawX, mDrawY, 11);
        drawOrb(g, mDrawX, mDrawY - 14, 5);
        drawOrb(g, mDrawX, mDrawY + 3, 5);
        drawOrb(g, mDrawX, mDrawY + 13, lowerRadius);                
      }
    }
  }
  
}
