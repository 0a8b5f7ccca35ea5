/*
 * Moves an enemy that surges toward the player and then slows to a stop, over and over. Its speed
 * is |5·sin| of mCount in degrees, so it is 0 at every multiple of 180 frames and 5 at 90 frames
 * past each one. myMove turns a stored heading toward the player by 0.01 rad per frame and snaps
 * it straight at the player whenever the speed is zero. myPaint always draws the dart facing the
 * player, not along heading.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank3.Enemy;

/**
 * ホーミングダート
 *
 */
public final class HomingDart
    extends Enemy
{
    /** 角度 */
    private double heading;
    
    public HomingDart(int x, int y, int type)
    {
        super(50, x, y, type);
        mSizeW = 36;
        mSizeH = 30;
        mMaxW = 30;
        mMaxH = 30;
        mSpeed = 0.0;
        mDamage = 35;
        mIsNotDieOut = true;
        mIsThroughBlock = true;
    }
    
    @Override
    protected final void myMove()
    {
        // 弱→強→弱
        mSpeed = Math.abs(5 * Math.sin(mCount * (Math.PI / 180)));
        // 自機を追跡
        double toPlayer = getRadToMine(mX, mY) + Math.PI*2;
        // The snap happens exactly when sin is 0, so the dart never jumps to a new direction while
        // it is moving.
        if (mCount % 180 == 0)
        {
            heading = toPlayer;
        }
        if (toPlayer < heading)
        {
            heading -= 0.01;
        }
        else
        {
            if (heading < toPlayer)
            {
                heading += 0.01;
            }
        }
        setSpeedByRadian(heading, mSpeed);
    }
    
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // 自機方向に回転
        double rad = getRadToMine(mDrawX, mDrawY);
        // Each rotate in this method is undone in reverse order before returning; otherwise
        // anything drawn on g afterwards would stay rotated.
        g.rotate(rad, mDrawX, mDrawY);
        int[] x = { -mSizeW/2, +mSizeW/2, +mSizeW/5, +mSizeW/2 };
        int[] y = { 0,         -mSizeH/2,  0,         +mSizeH/2 };
        for (int i = 0; i < x.length; i++)
        {
            x[i] += mDrawX;
            y[i] += mDrawY;
        }
        setStateColor(g, 255, 255, 0);
        g.fillPolygon(x, y);
        // A half turn about the centre draws the same arrow mirrored, in the second colour.
        g.rotate(Math.PI, mDrawX, mDrawY);
        setStateColor(g, 160, 160, 255);
        g.fillPolygon(x, y);
        g.rotate(-Math.PI, mDrawX, mDrawY);
        // 噴射口
        setStateColor(g, 250, 80, 0);
        g.fillOval(mDrawX + mSizeW/8 - 4, mDrawY - 4, 8, 8);
        g.rotate(-rad, mDrawX, mDrawY);
    }
    
}
