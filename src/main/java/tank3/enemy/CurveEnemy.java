/*
 * An enemy that hops between resting spots. After a random pause, it builds a cubic Bézier curve
 * from its current position to a point near the player. It then sets its position straight from
 * the curve for 60 frames and pauses again. Phase 0 computes the four curve points and phase 1
 * reads them, so the curve always exists before it is sampled.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class CurveEnemy extends Enemy
{
	private int waitFrames; // 次の移動まで待機するフレーム数
	private SKMPoint startPoint;
	private SKMPoint controlPoint1;
	private SKMPoint controlPoint2;
	private SKMPoint endPoint;
	
	public CurveEnemy(int x, int y, int imgNo)
	{
		super(15, x, y, imgNo);
		
		mSizeW = 36;
		mSizeH = 20;
		mMaxW = 32;
		mMaxH = 18;
		mDamage = 35;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsThroughBlock = true;
		setGuardRate(6, 0.5);
		setGuardRate(15, 0.5);
		setGuardRate(2, 1.5);
		
		mImages = new SKMImage[2][];
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + imgNo + ".png", 0, 0, 36, 20)[0]; // 通常の画像
		mImages[1] = getDamagedImage(mImages[0]);
		
		// 最初の待ち時間をランダムで決定、一定時間移動しないようにする
		waitFrames = SKM.getRandom().nextInt(30, 100);
	}

	@Override
	protected final void myMove()
	{
		// Phase 0 only counts frames until mCount reaches waitFrames. The enemy does not move
		// here.
		if (mPhase == 0) // 移動前の待ち時間
		{
			if (mCount == waitFrames)
			{
				MainView manager = (MainView)SKM.getManager();
				SKMRandomTool r = SKM.getRandom();
				int endX = manager.getMine().getX() + r.nextInt(-50, 50);
				int endY = manager.getMine().getY() + r.nextInt(-50, 50);

				// 移動開始時の自機付近の地点を終点とする
				startPoint = new SKMPoint(mX, mY);
				// Both control points sit at the end point's height, a quarter and three quarters
				// of the way across; e.g. mX 100, endX 200 gives x 125 and 175.
				controlPoint1 = new SKMPoint((double)mX * 3 / 4 + (double)endX / 4, mY + ((double)(endY - mY)));
				controlPoint2 = new SKMPoint((double)mX * 1 / 4 + (double)endX / 4 * 3, mY + ((double)(endY - mY)));
				endPoint = new SKMPoint(endX, endY);
				
				mPhase++; // 次はベジェ曲線に沿って移動
				mCount = 0;
				return;
			}
		}
		else if (mPhase ==1) // ベジェ曲線に沿って移動
		{
			// t runs from 0 to 1 over 60 frames, and t = 1 puts the enemy exactly on endPoint. For
			// example, with x values 100, 125, 175 and 200, t = 0.5 gives 12.5 + 46.875 + 65.625 +
			// 25 = 150.
			double t = (double)mCount / 60;
			double x = (1 - t) * (1 - t) * (1 - t) * startPoint.getX() + 3 * (1 - t)  * (1 - t) * t * controlPoint1.getX() + 3 * (1 - t) * t * t * controlPoint2.getX() + t * t * t * endPoint.getX(); // 3次ベジェ曲線の一般式
			double y = (1 - t) * (1 - t) * (1 - t) * startPoint.getY() + 3 * (1 - t)  * (1 - t) * t * controlPoint1.getY() + 3 * (1 - t) * t * t * controlPoint2.getY() + t * t * t * endPoint.getY();
			SKMPoint point = new SKMPoint(x, y);
			// Position is set directly rather than through a speed, so blocks and braking do not
			// bend the path.
			setXY(SKMUtil.toInt(point.getX()), SKMUtil.toInt(point.getY()));

			if (mCount == 60)
			{
				// 移動後の待ち時間をランダムで決定、一定時間移動しないようにする
				waitFrames = SKM.getRandom().nextInt(20, 90);
				
				mPhase = 0; // フェイズをリセットして、また待機から始める
				mCount = 0;
			}
		}		
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		// mCount / 8 is integer division, so each of the three frames shows for 8 ticks.
		g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][SKMUtil.toInt(mCount / 8) % 3], mDrawX, mDrawY);		
	}
}
