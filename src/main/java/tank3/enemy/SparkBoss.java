/*
 * Runs a mid-boss fight through five SparkTurret enemies: each frame myMove drains the damage the
 * turrets absorbed into the boss's own energy. As energy falls below two thirds and then one
 * third, it shortens the wait between turret charges and then enrages every turret. At zero it
 * kills every turret and then itself. It also builds the three-colour turret image set in the
 * static SparkTurret.images and releases its own copy of that set in finalize.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMSwapFilter;

import tank3.BossEnemy;
import tank3.MainView;

/**
 * スパーク・ボス
 *
 */
public final class SparkBoss
    extends BossEnemy
{
    // ハードモードか？
    private boolean hardMode;
    /** 砲台 */
    private SparkTurret[] turrets;
    /** The turret images this boss made; a later boss replaces SparkTurret.images with its own. */
    private SKMImage[][] turretImages;
    
    public SparkBoss(int type)
    {
        super(770, 304, 304, type);
        // Stage 9 is hard mode: energy doubles and mMaxEnergy follows, so the phase thresholds
        // below scale with it, and the turrets are built dark.
        hardMode = SKM.getManager().getStage() == 9;
        if (hardMode)
        {
            mEnergy <<= 1;
            mMaxEnergy = mEnergy;
        }
        mIsThroughAttack = true;
        mIsThroughHoming = true;
        pattern = hardMode ? 509 : 503; 
        // A mid-boss has no fight intro: it fights, and shows its meter, from the start.
        deactivate();
        // 画像
        SKMImage[] frames = SKMImageLoader.getInstance().loadImages("spark.png", 0, 0, 48, 48)[0];
        // Row 1 keeps the plain frames and rows 0 and 2 hold colour-swapped copies. SparkTurret
        // draws row phase-1, so each attack phase has its own colour. Frames are enlarged to
        // 96x96, which SparkTurret centres by subtracting 48.
        SparkTurret.images = turretImages = new SKMImage[3][frames.length];
        SKMSwapFilter filter = new SKMSwapFilter(1, 0, 0);
        SKMSwapFilter filterBack = new SKMSwapFilter(0, 0, 1);
        for (int i = 0; i < frames.length; i++)
        {
            frames[i].resize(96, 96);
            SparkTurret.images[1][i] = frames[i];
            SparkTurret.images[0][i] = SKMImageFuncs.getFilteredImage(frames[i], filter);
            SparkTurret.images[2][i] = SKMImageFuncs.getFilteredImage(frames[i], filterBack);
        }
        // 砲台
        MainView manager = (MainView) SKM.getManager();
        // One turret sits at the centre (304, 304), and the other four sit 180 px away from it on
        // both axes.
        turrets = new SparkTurret[5];
        turrets[0] = new SparkTurret(124, 124, hardMode);
        turrets[1] = new SparkTurret(484, 124, hardMode);
        turrets[2] = new SparkTurret(304, 304, hardMode);
        turrets[3] = new SparkTurret(124, 484, hardMode);
        turrets[4] = new SparkTurret(484, 484, hardMode);
        for (int i = 0; i < turrets.length; i++)
        {
            manager.addEnemy(turrets[i]);
        }
    }
    
    @Override
    protected final void myMove()
    {
        // 砲台が受けたダメージをボスのエネルギーから引く 
        for (int i = 0; i < turrets.length; i++)
        {
            // takeAbsorbed clears the turret's count as it returns it, so each hit is subtracted
            // only once.
            int e = turrets[i].takeAbsorbed();
            if (0 < e)
            {
                mEnergy -= e;
                if (mEnergy < 0)
                {
                    mEnergy = 0;
                }
                if (mEnergy == 0)
                {
                    // 残りの砲台も倒す
                    for (int j = 0; j < turrets.length; j++)
                    {
                        turrets[j].die();
                    }
                    // The boss is moved onto the turret that took the last hit before deadAction
                    // runs. The return stops the phase logic for the dead boss.
                    setXY(turrets[i].getX(), turrets[i].getY());
                    // このボスの死亡処理
                    deadAction();
                    kill();
                    return;
                }
            }
        }
        // Frames between charges: 280 in phase 0, 180 in phase 1, 90 in phase 2. Thresholds use
        // integer maths, so with mMaxEnergy 770, phase 1 starts below 513 and phase 2 below 256.
        // On the frame a phase changes, the old gap still applies.
        int gap = 280;
        if (mPhase == 0)
        {
            if (mEnergy < mMaxEnergy * 2 / 3)
            {
                mPhase = 1;
            }
        }
        else if (mPhase == 1)
        {
            gap = 180;
            if (mEnergy < mMaxEnergy / 3)
            {
                mPhase = 2;
                for (int i = 0; i < turrets.length; i++)
                {
                    // 怒らせてみる 
                    turrets[i].enrage();
                }
            }
        }
        else if (mPhase == 2)
        {
            gap = 90;
        }
        // Charges start on frames where mCount % gap == 1, for example 1, 281 and 561 in phase 0.
        if (mCount % gap == 1)
        {
            // 待機中の砲台をランダムに選んでチャージ
            SKMRandomTool rand = SKM.getRandom();
            int index;
            // The loop only ends once it draws a turret whose phase is 0, so a turret that is
            // already charging or firing is never restarted.
            do
            {
                index = rand.nextInt(turrets.length);
            }
            while (turrets[index].getPhase() != 0);
            // SparkTurret handles phases 1 to 3, each with its own shot settings and image row.
            turrets[index].setPhase(rand.nextInt(1, 4));
        }
    }
    
    @Override
    public final void finalize()
    {
        // 画像解放
        for (int i = 0; i < turretImages.length; i++)
        {
            for (int j = 0; j < turretImages[i].length; j++)
            {
                turretImages[i][j].release();
            }
        }
    }
    
}
