/*
 * A crane beam, 488 long, enters from off screen in one of four directions and carries two
 * CraneArm enemies at its leading tip. The constructor registers both arms with the manager and
 * parks everything off screen. fire starts a run only while ready. myMove spreads the arms during
 * the approach, reverses the beam at count 84 at a slower speed, and at count 240 stops it and
 * sets ready again. Because the arms are separate enemies, deadAction kills them too.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank3.Enemy;

/**
 * 画面の外から進入し、途中で折り返すクレーン。
 * 先端に2本の機械腕を持つ。
 */
final class CraneTrap extends Enemy {
	private CraneArm leftArm, rightArm;
	private int direction;
	private boolean ready;
	
	CraneTrap () {
		super(10000, 0, 0, 200);
        mIsNoDamage = true;
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsThroughBlock = true;	// 壁抜け
        mDamage = 40;
        mBurstType = 0;	// 爆発をナシに
        ready = true;
        leftArm = new CraneArm();
        rightArm = new CraneArm();
		SKM.getManager().addEnemy(leftArm);
		SKM.getManager().addEnemy(rightArm);
		place(0, 0);
	}

	/**
	 * 方向と位置を決めて配置し、引数の方向へ移動させる。
	 * 位置が-1の時は、位置をランダムに決める。
	 * @param d 方向
	 * @param pos 位置
	 */
	final void fire (int d, int pos) {
		// A fire call during a run in progress is ignored.
		if (!ready)
			return;
		place(d, pos);
        if (d == 0)
        	mSpeedY = 10;	// 下へ 
        else if (d == 1)
        	mSpeedY = -10;	// 上へ
        else if (d == 2)
        	mSpeedX = 10;
        else
        	mSpeedX = -10;
		// ready stays false until myMove sees mCount reach 240.
		ready = false;
	}
	
	private void place (int d, int pos) {
		if (pos == -1) // 位置が指定されない場合はランダムに決める
			pos = SKM.getRandom().nextInt(80, 528);
        direction = d;
        // Resetting mCount restarts the timeline that myMove keys on: reverse at 84, stop at 240.
        mCount = 0;	// カウンター
        int x, y;
        if (direction == 0 || direction == 1) { // 上下方向移動の場合
            mMaxW = 40;		// 当たり判定の幅
            mSizeW = 40;	// 画像の幅
            mMaxH = 488;	// 高さ
            mSizeH = 488;
            x = pos;
            // Direction 0 starts above the screen at -608 and moves down. Direction 1 starts below
            // at 1216 and moves up.
            y = (direction == 0) ? -608 : 608 * 2;
        } else {				// 左右方向移動の場合
            mMaxW = 488;
            mSizeW = 488;
            mMaxH = 40;
            mSizeH = 40;
            x = (direction == 2) ? -608 : 608 * 2;
            y = pos;
        }
        setXY(x, y);
        // The arms take the same direction value as their side, so their boxes match the beam's
        // orientation.
        leftArm.setSide(d);
        leftArm.setXY(x, y);
        rightArm.setSide(d);
        rightArm.setXY(x, y);
	}

	@Override
	protected final void myMove() {
		int time = 240;
		// This check comes before the ready return, so the stop happens on the exact tick the run
		// ends.
		if (mCount == time) {	// 一度往復したので、停止して次の動作を待つ
			ready = true;
			 mSpeedY = 0;
			 mSpeedX = 0;
		}
		if (ready)	// 準備中
			return;
		int t = 84;
		if (mCount == t) {  // 逆方向へ移動
			if (direction == 0)
				 mSpeedY = -4;	// 上へ 
	        else if (direction == 1)
	        	 mSpeedY = 4;	// 下へ
	        else if (direction == 2)
	        	 mSpeedX = -4;
	        else if (direction == 3)
	        	 mSpeedX = 4;
	        SKM.getManager().playSound("crane");
		}
		int diff = 0;
		if (mCount < t) {
			// The arms spread by mCount/4 on each side. That is 10 px at count 40 and about 20 px
			// just before 84. From 84 on, diff is 0 and the arms sit closed.
			diff = SKMUtil.toInt((mCount) / 4);	// 腕の開き幅
		} 
        if (direction == 0) {	// 上−下方向
        	// Each arm is placed just beyond the beam's tip, flanking the axis. Adding the current
        	// speed, less one pixel, keeps the arm up with the beam this tick.
        	leftArm.setXY(mX - leftArm.getSizeW()/2 - diff, SKMUtil.toInt(mY + mSizeH / 2 + leftArm.getSizeH() / 2 + mSpeedY - 1));
        	rightArm.setXY(mX + rightArm.getSizeW() / 2 + diff, SKMUtil.toInt(mY + mSizeH / 2 + rightArm.getSizeH() / 2 + mSpeedY - 1));
        } else if (direction == 1) {	// 下−上方向
        	leftArm.setXY(mX - leftArm.getSizeW()/2 - diff, SKMUtil.toInt(mY - mSizeH / 2 - leftArm.getSizeH() / 2 + mSpeedY + 1));
        	rightArm.setXY(mX + rightArm.getSizeW() / 2 + diff, SKMUtil.toInt(mY - mSizeH / 2 - rightArm.getSizeH() / 2 + mSpeedY + 1));
        } else if (direction == 2) {	// 左−右方向
        	leftArm.setXY(SKMUtil.toInt(mX + mSizeW / 2 + leftArm.getSizeW() / 2 + mSpeedX - 1), mY - leftArm.getSizeH()/2 - diff);
        	rightArm.setXY(SKMUtil.toInt(mX + mSizeW / 2 + rightArm.getSizeW() / 2 + mSpeedX - 1), mY + rightArm.getSizeH() / 2 + diff);
        } else {	// 右−左方向
        	leftArm.setXY(SKMUtil.toInt(mX - mSizeW / 2 - leftArm.getSizeW() / 2 + mSpeedX + 1), mY - leftArm.getSizeH()/2 - diff);
        	rightArm.setXY(SKMUtil.toInt(mX - mSizeW / 2 - rightArm.getSizeW() / 2 + mSpeedX + 1), mY + rightArm.getSizeH() / 2 + diff);
        }
	}
	
	@Override
	protected final void deadAction () {
		// The arms are separate enemies in the manager, so they must be killed here or they would
		// outlive the beam.
		leftArm.die();
		rightArm.die();
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		float[] colorRates = new float[]{0f, 0.2f, 1f};
		SKMColor[] colors = new SKMColor[]{
				new SKMColor(100, 120, 100),
				new SKMColor(100, 150, 100),
				new SKMColor(100, 80, 100)};
		SKMLinearGradient lg;
		// The gradient always runs across the beam's width, horizontally for vertical travel and
		// vertically for horizontal travel.
		if (direction < 2)
			lg = new SKMLinearGradient(
					mDrawX - mSizeW / 2, 0,
					mDrawX + mSizeW / 2, 0,
					colorRates, colors);
		else
			lg = new SKMLinearGradient(
					0, mDrawY - mSizeH / 2,
					0, mDrawY + mSizeH / 2,
					colorRates, colors);
		g.setGradient(lg);
		g.fillRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		g.setGradient(null);
	}
}
