/*
 * A spinning stick topped with three balls that moves diagonally at speed 2. isAttackBlocks is
 * overridden to test the next position ahead of time: on a block hit or on leaving the 32 to 576
 * playfield, it turns the heading by -90 degrees and keeps the current position. It always reports
 * no block to the caller. Guard rates scale the damage taken from certain attack kinds.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import tank3.Enemy;

/**
 * 回転しながら斜めに移動し、ブロックや画面端で向きを変える敵。
 */
public final class Wheel extends Enemy {
	
	private double heading;		// 進行方向
	private double spin;		// 回転角度
	
	/**
	 * コンストラクタ。
	 * @param x 中心x座標
	 * @param y 中心y座標
	 * @param type 種類
	 */
	public Wheel (int x, int y, int type) {
		super(5, x, y, type);
        mSizeH = 42;
        mSizeW = 42;
        mMaxH = 30;		// 当たり判定の大きさ
        mMaxW = 30;
        mDamage = 20;
        mSpeed = 2;
        SKMRandomTool random = SKM.getRandom();
        // The possible headings are 45, 135, 225 and 315 degrees, which are always diagonal.
        heading = (45 + random.nextInt(4) * 90) * (Math.PI / 180);
        setSpeedByRadian(heading, mSpeed);
        setGuardRate(2, 0.5);	// ダメージ1/2
        setGuardRate(14, 0.5);
        setGuardRate(6, 2);
        // The random starting spin and count keep separate wheels out of sync.
        spin = random.nextInt(100) / (double)100;
        mCount = random.nextInt(100);
	}

	@Override
	protected final void myMove() {
		// The spin rate varies between 1.5 and 3.5 times π/90, which is 3 to 7 degrees per tick.
		spin += (2.5 + Math.sin(mCount / 10))* Math.PI/90;
	}

	@Override
	public final int isAttackBlocks(SKMArray map) {
		
		// 実移動の前の座標
		double rX = mRealX, rY = mRealY;
		mRealX = rX  + mSpeedX; 
		mRealY = rY + mSpeedY; 
		if (super.isAttackBlocks(map) == -1	// ブロックに当たらず範囲内の時
				&& mX >= 32 + mSizeW/2 && 576 - mSizeW/2 >= mX	
		        && mY >= 32 + mSizeH/2 && 576 - mSizeH/2 >= mY)	{
			setXY(rX, rY);
		} else {										// ブロックに当たったか範囲外の時
			// Turning by -90 degrees keeps the heading diagonal; for example, 45 degrees becomes
			// -45 degrees.
			heading -= Math.PI / 2;
			setXY(rX, rY);
			setSpeedByRadian(heading, mSpeed);
		}
		// -1 is returned even after a bounce, so the caller never treats the wheel as blocked.
		return -1;
	}
	
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.rotate(spin, mDrawX, mDrawY);
		// With mSizeH at 42, baseLength is 40 and ballSize is 12. That leaves a stick of 40 - 36 =
		// 4 px under the three balls.
		int baseLength = mSizeH - 2;
		int top = mDrawY - baseLength / 2;
		int ballSize = baseLength / 4 + 2;
		setStateColor(g, 0, 180, 0);
		g.fillOval(mDrawX - ballSize / 2, top, ballSize, ballSize);
		setStateColor(g, 0, 185, 0);
		g.fillOval(mDrawX - ballSize / 2 + 2, top + 2, ballSize - 4, ballSize - 4);
		top += ballSize;
		setStateColor(g, 255, 255, 255);
		g.fillOval(mDrawX - ballSize / 2, top, ballSize, ballSize);
		top += ballSize;
		setStateColor(g, 255, 180, 180);
		g.fillOval(mDrawX - ballSize / 2, top, ballSize, ballSize);
		setStateColor(g, 255, 185, 185);
		g.fillOval(mDrawX - ballSize / 2 + 2, top + 2, ballSize - 4, ballSize - 4);
		top += ballSize;
		int stickLength = baseLength - 3 * ballSize;
		setStateColor(g, 200, 180, 120);
		g.fillRect(mDrawX - 2, top, 5, stickLength);
	}
}
