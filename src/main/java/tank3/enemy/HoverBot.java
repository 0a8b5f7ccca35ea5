/*
 * Drives and draws an enemy that drifts diagonally through blocks, bouncing off the edges of the
 * play area while bobbing up and down, drawn as a shell whose two halves open and close. The
 * constructor picks a random horizontal direction. myMove reflects the speeds and adds the bob to
 * mRealY each frame. myPaint animates the halves from mCount.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
 * 水平機．
 */
public final class HoverBot extends Enemy {
    public HoverBot(int aX, int aY, int aType) {
        super(3, aX, aY, aType);
        mMaxW = 26;
        mMaxH = 26;
        mSizeW = 20;
        mSizeH = 30;
        mSpeed = 1.7;
        mDamage = 31;
        mIsNotDieOut = true;    //画面外では消えない
        mIsNotGoOut = false;
        mIsThroughBlock = true;    //ブロックをすり抜ける。

        //ダメージ変更
        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);

        // A random sign gives a horizontal speed of +1.7 or -1.7; the vertical speed always starts
        // at +1.0.
        mSpeedX = ((SKM.getRandom().nextInt(2) == 0) ? 1 : -1) * mSpeed;
        mSpeedY = 1.0;
    }

    //	自章移動関数
    @Override
    protected final void myMove() {
        //反射
        if ((mX < (32 + mSizeW / 2)) || ((576 - mSizeW / 2) < mX)) {
            // Flipping the sign and adding one step at once moves the bot back toward the inside
            // on the same frame.
            mSpeedX = -mSpeedX;
            mRealX += mSpeedX;
        }
        // With mSizeH 30 the vertical band is 47 to 546, against 42 to 566 horizontally for mSizeW
        // 20.
        if ((mY < (32 + mSizeH / 2)) || ((576 - mSizeH) < mY)) {
            mSpeedY = -mSpeedY;
            mRealY += mSpeedY;
        }

        // The bob applies only below y 96 and repeats every 120 values of mCount: two 15-frame
        // rise and fall pairs, then a 30-frame pair. Each step is 0.01 times the squared distance
        // to the end of its segment, e.g. n=0 lifts 2.25 and n=60 lifts 9.0. Rising steps sum the
        // squares of 1..k and falling ones the squares of 0..k-1, so each cycle nets 13.5 upward
        // on top of mSpeedY.
        if ((96 < mY)) {
            //上下に加速運動する。
            int n = mCount % 120;
            if (n < 15) {
                mRealY -= 0.01 * ((n - 15) * (n - 15));
            } else if (n < 30) {
                mRealY += 0.01 * ((n - 15) * (n - 15));
            } else if (n < 45) {
                mRealY -= 0.01 * ((n - 45) * (n - 45));
            } else if (n < 60) {
                mRealY += 0.01 * ((n - 45) * (n - 45));
            } else if (n < 90) {
                mRealY -= 0.01 * ((n - 90) * (n - 90));
            } else {
                mRealY += 0.01 * ((n - 90) * (n - 90));
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics aG) {
        // a swings between -π/4 and π/4 with a 68-frame period. b is true in the first 34 frames,
        // while the sine is non-negative, and puts the hinge at the right edge; otherwise the
        // hinge is at the left edge.
        double a = 0.5 * Math.PI / 2 * Math.sin(mCount * Math.PI / 34);
        boolean b = (mCount % 68 < 34);

        //上半分
        if (b) {
            aG.rotate(a, mDrawX + mSizeW / 2, mDrawY);
        } else {
            aG.rotate(a, mDrawX - mSizeW / 2, mDrawY);
        }
        setStateColor(aG, 140, 140, 160);
        // An outer arc and then a narrower one shifted 1 down give the top dome two tones.
        aG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 0, 180);
        setStateColor(aG, 160, 160, 180);
        aG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + 1, mSizeW - 6, mSizeH - 2, 0, 180);

        //横帯
        setStateColor(aG, 255, 255, 100);
        aG.fillRect(mDrawX - mSizeW / 2, mDrawY - 3, mSizeW, 3);
        //円
        aG.fillOval(mDrawX - mSizeW / 4 - 2, mDrawY - mSizeH / 4 - 1, 3, 3);
        aG.fillOval(mDrawX + mSizeW / 4 - 2, mDrawY - mSizeH / 4 - 1, 3, 3);

        //縦線
        setStateColor(aG, 160, 160, 180);
        // With mSizeW 20, w is 5, so the four ribs land at mDrawX -7, -2, 3 and 8.
        int w = SKMUtil.toInt(mSizeW / 4);
        for (int i = 0; i < 4; i++) {
            int x = mDrawX - mSizeW / 2 + w / 2 + i * w + 1;
            aG.drawLine(x, mDrawY - 3, x, mDrawY);
        }

        // Undoing +a before the lower half is rotated by -a makes the halves open in opposite
        // directions.
        if (b) {
            aG.rotate(-a, mDrawX + mSizeW / 2, mDrawY);
        } else {
            aG.rotate(-a, mDrawX - mSizeW / 2, mDrawY);
        }

        //下半分
        if (b) {
            aG.rotate(-a, mDrawX + mSizeW / 2, mDrawY);
        } else {
            aG.rotate(-a, mDrawX - mSizeW / 2, mDrawY);
        }
        setStateColor(aG, 100, 100, 220);
        aG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 180, 180);
        setStateColor(aG, 120, 120, 240);
        aG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + 1, mSizeW - 6, mSizeH - 2, 180, 180);

        //横帯
        setStateColor(aG, 255, 255, 100);
        aG.fillRect(mDrawX - mSizeW / 2, mDrawY, mSizeW, 3);

        //縦線
        setStateColor(aG, 120, 120, 240);
        for (int i = 0; i < 4; i++) {
            int x = mDrawX - mSizeW / 2 + w / 2 + i * w + 1;
            aG.drawLine(x, mDrawY + 3, x, mDrawY);
        }

        // Reverses the lower half's -a, so the frame ends with no net rotation on aG.
        if (b) {
            aG.rotate(a, mDrawX + mSizeW / 2, mDrawY);
        } else {
            aG.rotate(a, mDrawX - mSizeW / 2, mDrawY);
        }
    }
}
