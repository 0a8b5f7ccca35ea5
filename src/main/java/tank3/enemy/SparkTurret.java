/*
 * Runs a turret of SparkBoss that never keeps its losses: each frame myMove refills its energy and
 * stores the difference in absorbed, which the boss collects through takeAbsorbed. It idles at
 * phase 0, drawing nothing and with mIsThroughAttack set, until the boss gives it a phase of 1 to
 * 3. mySetPhase then picks that phase's shots, and myMove raises glow, fires until mCount passes
 * chargeEnd − 20, lowers glow back to 0 and returns to phase 0. myPaint draws a box that rises and
 * brightens with glow, with a spinning spark image on top at full glow.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.Enemy;
import tank3.MainView;

/**
 * スパーク・ボスの砲台
 * 
 */
final class SparkTurret
    extends Enemy
{
    /** 画像 */
    public static SKMImage[][] images;
    /** 最大輝き度 */
    private final int maxGlow = 20;
    /** 吸収したエネルギー */
    private int absorbed;
    /** 輝き度 */
    private int glow;
    /** カウンター */
    private int tick;
    /** フェーズ終了カウント */
    private int chargeEnd;
    /** 怒っているか？ */
    private boolean enraged;
    /** 暗黒砲台か？ */
    private boolean dark;
    
    SparkTurret(int x, int y, boolean dark)
    {
        super(10000, x, y, 206);
        this.dark = dark;
        mSizeW = mSizeH = 126;
        mMaxW = mMaxH = 70;
        mDamage = 66;
        if (dark)
        {
            // Dark turrets, built in hard mode, get 1.5 times mPowerRate.
            mPowerRate *= 1.5;
        }
        mBrakeRate = 20.0;
        setShotInfo(40, 1);
        mIsThroughAttack = true;
        mMaxDamageCount = 120; 
        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);
    }
    
    /**
     *  吸収したエネルギーを渡す 
     * @return
     */
    final int takeAbsorbed()
    {
        // A turret gone by other means (another boss's death clears the room) takes the boss
        // with it; otherwise the boss would wait for it for ever.
        if (isDying())
        {
            absorbed = mMaxEnergy;
        }
        int e = absorbed;
        // Clearing on each read means the boss subtracts each frame's damage once.
        absorbed = 0;
        return e;
    }
    
    /**
     * このタレットを怒らせる
     */
    final void enrage()
    {
        // This only takes effect at the next mySetPhase, which reads enraged to shorten chargeEnd
        // from 160 to 130. A turret already firing keeps its old window.
        enraged = true;
        SKM.getManager().playSound("short_dark");
    }
    
    /**
     * タレットのフェーズを返す
     * @return
     */
    final int getPhase()
    {
        return mPhase;
    }
    
    protected final void mySetPhase(int phase)
    {
        // chargeEnd bounds the firing window: with 160, glow starts fading once mCount passes 140;
        // with 130, once it passes 110.
        chargeEnd = enraged ? 130 : 160;
        if (phase == 1)
        {
            mShotFreq = 4;
            mBulletType = 33;
            mBulletSpeed = 9.4;
            mShotType = 0;
        }
        else if (phase == 2)
        {
            mShotFreq = 40;
            mBulletType = 24;
            mBulletSpeed = 4;
            mShotType = 4;
        }
        else if (phase == 3)
        {
            // Phase 3 shoots at long intervals: 80 plus a random offset, chosen once each time the
            // phase is set. mBulletSpeed is not set here, so it keeps whatever value it held
            // before.
            mShotFreq = 80 + SKM.getRandom().nextInt(20);
            mBulletType = 34;
            mShotType = 0;
        }
    }
    
    @Override
    protected final void myMove()
    {
        if (mEnergy != mMaxEnergy)
        {
            // absorbed is overwritten, not added to. It holds only the damage since the last
            // refill.
            absorbed = mMaxEnergy - mEnergy;
            mEnergy = mMaxEnergy;
        }
        // tick counts every frame, idle or not, and drives the spark image's frame and spin in
        // myPaint.
        tick++;
        MainView manager = (MainView) SKM.getManager();
        if (mPhase > 0)
        {
            // チャージ  
            if (mCount < 20)
            {
                // Glow rises by 1 per frame. From 0 it reaches maxGlow after 20 increments, at
                // which point attacks stop passing through the turret and the long charge sound
                // starts.
                glow++;
                if (glow == 1)
                {
                    manager.playSound("wake_up");
                }
                if (maxGlow <= glow)
                {
                    glow = maxGlow;
                    mIsThroughAttack = false;
                    manager.playSound("biribiri_long");
                    // Returning skips shooting on the frame full glow is reached.
                    return;
                }
            }
            // 消費 
            else if (chargeEnd-20 < mCount)
            {
                // Fading takes 20 frames back to 0. Then attacks pass through again, and phase 0
                // lets the boss pick this turret again.
                glow--;
                if (glow <= 0)
                {
                    glow = 0;
                    mIsThroughAttack = true;
                    mPhase = 0;
                    return;
                }
            }
            else
            {
                // 発射
                if (mPhase == 1)
                {
                    if (mCount == 60)
                    {
                        manager.playSound("rocket");
                    }
                    // Phase 1 fires only while mCount is 61 to 109, after the rocket sound at 60.
                    // This fits inside both the 130 and 160 windows.
                    if (60 < mCount && mCount < 110)
                    {
                        gapShot(100);
                    }
                }
                else if (mPhase == 2)
                {
                    gapShot(30);
                }
                else if (mPhase == 3)
                {
                    // rad is recomputed every frame, so both side shots follow the player.
                    double rad = getRadToMine(mX, mY);
                    // Two shots at 70 degrees on either side of getRadToMine. Only the first shot
                    // triggers the sound.
                    if (shotByRadian(mX, mY, rad+70*Math.PI/180))
                    {
                        manager.playSound("vanish");
                    }
                    shotByRadian(mX, mY, rad-70*Math.PI/180);
                }
            }
        }
    }
    
    @Override
    protected final void deadAction()
    {
        super.deadAction();
        // Stops the charge sounds that myMove starts when glow rises.
        SKM.getManager().stopSound("wake_up");
        SKM.getManager().stopSound("biribiri_long");
    }
    
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // images[phase - 1] is read only at full glow, which happens only while mPhase is 1 to 3;
        // glow is already 0 before mPhase returns to 0.
        final int phase = mPhase;
        if (glow == 0)
        {
            // An idle turret, with glow at 0, draws nothing.
            return;
        }
        int[] x1 = { 0, 44, 0, -44 };
        // Three quadrilaterals make a box. x1/y1 is a diamond top lifted by glow/2, and x2/y2 and
        // x3/y3 are the left and right faces, spanning −glow/2 to +glow/2. The box grows from flat
        // to 20 px tall as glow reaches 20.
        int[] y1 = { -44 - (glow / 2), -glow / 2, 44 - (glow/ 2), -glow / 2 };
        int[] x2 = { 0, -44, -44, 0};
        int[] y2 = { 44 - (glow / 2), -glow / 2, glow / 2, 44 + (glow/ 2) };
        int[] x3 = { 0, 44, 44, 0};
        int[] y3 = { 44 + (glow / 2), glow / 2, -glow / 2, 44 - (glow/ 2) };
        for (int i = 0; i < x1.length; i++)
        {
            x1[i] += mDrawX;
            y1[i] += mDrawY;
            x2[i] += mDrawX;
            y2[i] += mDrawY;
            x3[i] += mDrawX;
            y3[i] += mDrawY;
        }
        // The alpha is used only for dark turrets: glow 10 gives 255*10/20 = 127. Light turrets
        // stay opaque.
        int glowColor = 255 * glow / maxGlow;
        if (dark)
        {
            setStateColor(g, 65, 70, 75, glowColor);
        }
        else
        {
            setStateColor(g, 220, 100, 0);
        }
        g.fillPolygon(x1, y1);
        if (dark)
        {
            setStateColor(g, 25, 30, 35, glowColor);
        }
        else
        {
            setStateColor(g, 180, 60, 0);
        }
        g.fillPolygon(x2, y2);
        if (dark)
        {
            setStateColor(g, 5, 10, 15, glowColor);
        }
        else
        {
            setStateColor(g, 160, 40, 0);
        }
        g.fillPolygon(x3, y3);
        if (glow == maxGlow)
        {
            // The image makes one full turn every 80 ticks. The 96 px image is offset by 48 so it
            // is centred on the lifted top face.
            double rad = tick * Math.PI / 40.0;
            g.rotate(rad, mDrawX, mDrawY - (glow / 2));
            g.drawImage(images[phase-1][tick % 4], mDrawX - 48, mDrawY - 48 - (glow / 2));
            g.rotate(-rad, mDrawX, mDrawY - (glow / 2));
        }
    }
}
