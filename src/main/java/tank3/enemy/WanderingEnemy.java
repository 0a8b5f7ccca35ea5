/*
 * Moves an enemy in pulsing straight runs along a random heading while it fires in bursts; myMove
 * derives both speed and shooting from mCount each frame, and myPaint swaps in the damaged image.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.Enemy;

public final class WanderingEnemy extends Enemy {
    private double angle;

    public WanderingEnemy(int aX, int aY, int aType) {
        // Spawns halfway between (aX, aY) and (304, 304).
        super(60, (aX + 304) / 2, (aY + 304) / 2, aType);
        mMaxW = 36;
        mMaxH = 36;
        mSizeW = 48;
        mSizeH = 48;

        mBulletSpeed = 5.0;
        mBulletType = 22;
        setShotInfo(24, 40);
        mShotType = 2;
        mDamage = 40;        //ダメージ量

        //ダメージ変更
        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);

        //角度は4度刻み
        angle = Math.toRadians(SKM.getRandom().nextInt(90) << 2);

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + aType + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    //	自章移動関数
    @Override
    protected final void myMove() {
        // Shoots during the first 3 of every 7 slots of length mShotFreq.
        if (mCount % (mShotFreq * 7) < mShotFreq * 3) {
            shot();
        }

        // The heading, a multiple of 4° from 0 to 356, is rerolled every 140 frames.
        if (mCount % 140 == 139) {
            //乱数を作り直す
            angle = Math.toRadians(SKM.getRandom().nextInt(90) << 2);
        }
        // The speed follows a 120-frame sine that peaks at 2.2; during its negative half the enemy
        // moves backward along angle.
        mSpeed = 2.2 * Math.sin(mCount * Math.PI / 60);
        setSpeedByRadian(angle, mSpeed);
    }

    //	描画用関数
    @Override
    protected final void myPaint(SKMGraphics aG) {
        aG.drawImage(mImages[(isDamaging()) ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
