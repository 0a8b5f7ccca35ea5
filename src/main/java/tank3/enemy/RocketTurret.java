/*
 * Runs a turret that answers damage with one rocket. In phase 0 it waits for isDamaging. Then
 * phase 1 splits its two image halves apart, launches at mCount 50 and closes again before
 * resetting at 80. The launch trail is an EffectLoader held here, advanced in myMove and drawn in
 * myPaint until it reports finished.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

import tank3.EffectLoader;
import tank3.Enemy;

/**
 * ロケット砲台
 */
public final class RocketTurret extends Enemy {
    /**
     * Pixels each half is pushed outward; the hitbox width also grows by twice this amount.
     */
    private int spread;
    private EffectLoader launchTrail;
    private SKMImage bulletImage;

    public RocketTurret(int aX, int aY, int aType) {
        // Spawns halfway between (aX, aY) and (304, 304).
        super(65, (aX + 304) / 2, (aY + 304) / 2, aType);
        mSizeW = 48;
        mSizeH = 52;
        mMaxW = mSizeW - 6;
        mMaxH = mSizeH - 6;
        mDamage = 60;
        mBrakeRate = 20.0;
        mBulletSpeed = 5.0;
        mBulletType = 37;
        setShotInfo(2 * 10, 1);

        //ダメージ変更
        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(2, 1.5);

        mImages = new SKMImage[2][];
        // The sheet is cut into 24×52 frames; this row holds the left and right halves drawn side
        // by side, and row 1 holds a damaged copy.
        mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + aType + ".png", 0, 0, 24, 52)[0];
        mImages[1] = getDamagedImage(mImages[0]);

        bulletImage = new SKMImage("bullet37.png");
    }

    //	自章移動関数
    @Override
    protected final void myMove() {
        if (mPhase == 0) {
            //被弾したら
            if (isDamaging()) {
                mPhase = 1;
                mCount = 0;
            }
        } else if (mPhase == 1) {
            //広がる
            if (mCount < 14) {
                // Opens for 14 frames, taking spread from 0 to 14, then holds.
                spread++;
            }

            if (mCount == 50) {
                // The trail and a rocket at angle -π/2 start together at mCount 50; after this
                // frame the missile is no longer drawn.
                launchTrail = new EffectLoader(mX, mY, 128);
                shotByRadian(mX, mY, -Math.PI / 2);
                SKM.getManager().playSound("rocket");

            }

            //収縮
            if (66 < mCount) {
                // Closes from mCount 67 to 79, which leaves spread at 1; the reset at 80 clears it
                // to 0.
                spread--;
            }
            mMaxW = mSizeW + 2 * spread - 6;

            if (80 <= mCount) {
                mPhase = 0;
                mCount = 0;
                spread = 0;
            }
        }

        // Runs outside the phase checks, so the trail keeps animating after the turret returns to
        // phase 0.
        if (launchTrail != null) {
            launchTrail.update();
            if (launchTrail.isFinished()) launchTrail = null;
        }
    }

    //	描画用関数
    @Override
    protected final void myPaint(SKMGraphics aG) {
        //Missile
        if (mPhase == 1 && mCount <= 50) {
            int shake = 0;
            if (20 < mCount) {
                // After frame 20 the waiting missile shakes by ±2 pixels, switching every 2
                // frames.
                shake = (mCount % 4 < 2) ? 2 : -2;
            }
            aG.drawImage(bulletImage, mDrawX - 20 + shake, mDrawY - 25);
        }

        aG.drawImage(mImages[(isDamaging()) ? 1 : 0][0], mDrawX - mSizeW / 2 - spread, mDrawY - mSizeH / 2);
        aG.drawImage(mImages[(isDamaging()) ? 1 : 0][1], mDrawX + spread, mDrawY - mSizeH / 2);

        if (launchTrail != null) launchTrail.paint(aG);
    }
}
