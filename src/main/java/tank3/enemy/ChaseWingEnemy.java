/*
 * A flying enemy with a fan that cycles through three phases, each driven by mCount. In the
 * approach phase it homes on the player while slowing down. In the wait phase it hovers in place.
 * In the dash phase it rushes at a random point near the player. Each phase resets mCount to 0
 * when it ends, so that the next phase's mCount == 1 setup runs on the following frame.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.Enemy;
import tank3.MainView;

public final class ChaseWingEnemy extends Enemy
{
	private int waitFrames;
	private int targetX;
	private int targetY;
	
	public ChaseWingEnemy(int x, int y, int imgNo)
	{
		super(30, x, y, imgNo);
		
		mMaxW = 12;
		mMaxH = 30;
		mSizeW = 50;
		mSizeH = 40;
		mSpeed = 0; // 最初は停止
		mDamage = 20;
		mIsNotDieOut = true;
		mIsThroughBlock = true;
		setGuardRate(4, 1/7.0);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2.0);
		// Starting in phase 1 with mCount 1 matches the wait phase's first-frame check, so
		// waitFrames is picked before it is compared.
		mPhase = 1; // 待機から開始
		mCount = 1;
		
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + imgNo + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected final void myMove()
	{
		// フェイズ0が自機への接近、フェイズ1が待機、フェイズ2が自機付近への突進
		if (mPhase == 0) // 自機への接近
		{
			// For example, a random value of 17 gives a starting speed of 3.7, which falls by 0.1
			// each frame. The direction is aimed at the player again every frame.
			if (mCount == 1) mSpeed = 2 + ((double)SKM.getRandom().nextInt(30)) / 10; // フェイズ開始時に速度をランダムで決定
			mSpeed -= 0.1; // 減速
			
			MainView manager = (MainView)SKM.getManager();
			setSpeedByRadian(getRad(mX, mY, manager.getMine().getX(), manager.getMine().getY()), mSpeed); // 自機へ直線移動
			
			// 減速しきったら次のフェイズをランダムで決定
			if (mSpeed < 1 || (distanceSqToTarget() <= mSpeed * mSpeed))
			{
				mCount = 0;
				int r;
				// Any other random value keeps phase 0. Because mCount was reset, a fresh speed is
				// then picked.
				if ((r = SKM.getRandom().nextInt(4)) == 0) mPhase++; // 待機
				else if (r <= 2) mPhase += 2; // 突進
			}
		}
		else if (mPhase == 1) // 待機
		{
			if (mCount == 1) // 最初のフレーム
			{
				// 待ち時間をランダムで決定、一定時間移動しないようにする
				waitFrames = SKM.getRandom().nextInt(80, 130);
				
				setSpeedXY(0, 0); // 動きを停止
			}
			
			// This is an exact match against the 80..130 frames picked on the first frame, so the
			// wait lasts that many frames.
			if (mCount == waitFrames)
			{
				mPhase = 0; // フェイズをリセットして、また移動から始める
				mCount = 0;
				return;
			}
		}
		else if (mPhase == 2) // 自機付近への突進
		{
			if (mCount == 1) // 1フレームだけ初期化を行う
			{
				mSpeed = 4.5; // 突進速度
				targetX = SKM.getManager().getMine().getX() + SKM.getRandom().nextInt(-40, 40);
				targetY = SKM.getManager().getMine().getY() + SKM.getRandom().nextInt(-40, 40);
				// The heading is set only once, so the dash follows a straight line to the point
				// chosen at its start.
				setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
			}
			
			// 目標地点に着いたか時間切れなら、待機か接近かをランダムで決定
			if (distanceSqToTarget() <= mSpeed * mSpeed || 120 < mCount)
			{
				mCount = 0;
				if (SKM.getRandom().nextInt(2) == 0) mPhase = 1; // 待機
				else mPhase = 0; // 接近
			}
		}
	}
	
	// 目標地点までの距離の二乗を計算
	private final double distanceSqToTarget() {
		double dx = targetX - mX;
		double dy = targetY - mY;
		// Comparing squared values against mSpeed * mSpeed avoids taking a square root.
		return dx * dx + dy * dy;
	}	

	@Override
	protected final void myPaint(SKMGraphics g)
	{
			// 胴体
			g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 6, mDrawY - 15);
			
			// 半透明の白
			setStateColor(g, 255, 255, 255, 120);
			
			// ファン
			double rad = (mCount % 4 < 2 ? 1 : -1) * Math.PI / 6;
			// The fan tilt flips between +30° and -30° every two frames. Each rotate is undone
			// right after its oval is drawn, so the next drawing is not tilted.
			g.rotate(rad, mDrawX + 5, mDrawY);
			g.fillOval(mDrawX + 5, mDrawY - 8, 20, 16);
			g.rotate(-rad, mDrawX + 5, mDrawY);
			
			// The left blade rotates the opposite way about a pivot on the other side, which
			// mirrors the right blade.
			g.rotate(-rad, mDrawX - 5, mDrawY);
			g.fillOval(mDrawX - 25, mDrawY - 8, 20, 16);			
			g.rotate(rad, mDrawX - 5, mDrawY);
	}
}
