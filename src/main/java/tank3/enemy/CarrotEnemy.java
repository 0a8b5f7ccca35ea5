/*
 * A wandering carrot that serves as a child of the carrot boss. It changes heading at random
 * intervals and fires, and it turns away when it is blocked or near the arena edge. On the boss's
 * order it makes a short jump under gravity and then resumes its saved velocity. takeEnergyLost
 * and isDamagedTwice are how the boss reads its damage.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

import tank3.Enemy;

final class CarrotEnemy extends Enemy
{
	private int lastTurnCount;
	private int turnInterval;
	private double savedSpeedX;
	private double savedSpeedY;
	private boolean jumping;
	private int lastEnergy; // 前回確認時のHP
	private double moveAngle;
	
	public CarrotEnemy(int x, int y)
	{
		super(10000, x, y, 202);
		mMaxW = 36;
		mMaxH = 46;
		mSizeW = 40;
		mSizeH = 50;
		mDamage = 25;
		mSpeed = 2.7;
		mMaxDamageCount = 120;
		mBrakeRate = 20;
		mBulletSpeed = 3.6;
		mBulletType = 27;
		setShotInfo(10, SKM.getRandom().nextInt(150, 190));
		setGuardRate(4, 1/7.0);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2.0);
		// The first heading change happens when mCount - lastTurnCount reaches 2, and
		// lastTurnCount starts at 0.
		turnInterval = 2;
		lastEnergy = mEnergy;
		
		mImages = new SKMImage[2][];
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 40, 50)[0]; // 通常の画像
		mImages[1] = getDamagedImage(mImages[0]);
	}
	
	@Override
	protected final void myMove()
	{
		if (jumping)
		{
			// The jump starts with mSpeedY at -6 and adds 0.2 each frame, so the arc lasts roughly
			// 60 frames before mSpeedY passes 6.
			mSpeedY += 0.2;
			// Keeping lastTurnCount at mCount while airborne
			// restarts the turn timer on landing.
			lastTurnCount = mCount;
			if (6 < mSpeedY)
			{
				mSpeedX = savedSpeedX;
				mSpeedY = savedSpeedY;
				jumping = false;
			}
		}
		else
		{
			// 一定間隔で移動方向を変える
			if (mCount - lastTurnCount == turnInterval)
			{
				// 4度刻みのランダムな方向
				moveAngle = (SKM.getRandom().nextInt(90) << 2) * (Math.PI / 180); // ラジアンに変換
				setSpeedByRadian(moveAngle, mSpeed);
				// The check uses ==, so lastTurnCount must be reset together with each new
				// interval.
				turnInterval = SKM.getRandom().nextInt(20, 40);
				lastTurnCount = mCount;
			}
			gapShot(40);
		}
	}
	
	// 行き詰まり対策
	@Override
	public final int isAttackBlocks(SKMArray attacks)
	{
		// The heading is kept only when the base check reports no block and the centre is inside
		// the arena margins. With mSizeW 40 and mSizeH 50, those are x 52..556 and y 57..551.
		if ((super.isAttackBlocks(attacks) == -1) && (mX >= 32 + mSizeW / 2 && 576 - mSizeW / 2 >= mX && mY >= 32 + mSizeH / 2 && mY <= 576 - mSizeH / 2)) return -1;
		// Otherwise the heading turns a quarter circle. The method returns -1 in every case, so
		// the caller never treats this enemy as blocked.
		moveAngle -= Math.PI / 2;
		setSpeedByRadian(moveAngle, mSpeed);
		return -1;
	}

	public final void jump(boolean isLeft)
	{
		// The current velocity is saved here so that the landing code in myMove can restore it.
		savedSpeedX = mSpeedX;
		savedSpeedY = mSpeedY;
		mSpeedX = isLeft ? -2 : 2;
		mSpeedY = -6;
		jumping = true;
		SKM.getManager().playSound("carrot_jump");
	}
	
	// ボスへ伝える被ダメージ量と被弾判定
	public final int takeEnergyLost() { int t = lastEnergy - mEnergy; lastEnergy = mEnergy; return t; }
	public final boolean isDamagedTwice() {return (mDamageCount == 2); }

	@Override
	protected final void myPaint(SKMGraphics g) 
	{
		// 表示するコマを選ぶ
		int n = 0;
		// Frame 2 is used only while a jump and a damage flash happen together. Otherwise frames 1
		// and 0 alternate every 15 ticks.
		if (isDamaging() && jumping) n = 2;
		else if (mCount % 30 < 15) n = 1;

		g.drawImage(mImages[isDamaging() ? 1 : 0][n], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
}
