/*
 * Drives a boss that first plays an entrance while active, then bounces inside the walled arena.
 * While enraged, or while it moves slowly, it fires a timed three-shot fan at the getRadToMine
 * angle. A separate phase machine, timed by frameCount, spins a spike and then settles it on one
 * of eight directions. After a blinking warning, it sends bullets across the field in that
 * direction from random points on the matching edge. myPaint reads spinAngle, spokeAngle, mPhase
 * and frameCount, so what it draws follows the same state that myMove advances.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.MainView;

public final class SpinBoss
	extends BossEnemy
{
	private int frameCount;
	private double mRadian;
	private double spokeAngle;
	private int aimSector; // 狙う方角 (アーム番号), 0-7
	private double spinAngle;
	private boolean enraged;

	public SpinBoss(int type)
	{
		super(1100, -200, 304, type);
		mDamage = 43;
		mBrakeRate = 0.01;
		mSizeW = 120;
		mSizeH = 120;
		mMaxW = 100;
		mMaxH = 100;
		mIsThroughBlock = true;
		mBulletType = 36;
		mBulletSpeed = 3.2;

		setShotInfo(40, 1);

		setGuardRate(0, 0.8);
		setGuardRate(4, 1.4);
		setGuardRate(15, 5.0);

		// spokeAngle is the spike direction: the spike polygon points along +x before it is
		// rotated.
		spokeAngle = -Math.PI / 4;
		if (!isBoss())
		{
			setX(304);
			deactivate(); // ボスでないときはスタート位置から
		}
	}

	@Override
	protected final void myMove()
	{
		MainView v = (MainView)SKM.getManager();
		int aTime;
		// While active, only the entrance runs, and the early return skips combat, braking and
		// frameCount.
		if (active)
		{
			if (pattern == 1)
			{
				if (mCount == 0)
				{
					// The entrance starts at 12 px per tick and loses 0.1 each call, so the boss
					// slides right, slows, then reverses and stops when it comes back to x = 304.
					mSpeedX = 12;
				}
				mSpeedX -= 0.1;
				spinAngle += Math.cos(mCount * Math.PI / 185.0 / 2);
				if ((mSpeedX < 0) && (mX <= 304))
				{
					// スタート位置についたらreturn
					setX(304);
					mSpeedX = 0;
					setPattern(2);
					return;
				}
			}
			else if (pattern == 2)
			{
				if (mCount == 30)
				{ // トゲ出現
					v.playSound("boss0.wind");
				}
				if ((30 <= mCount) && (mCount < 130))
				{
					// Between mCount 30 and 129, the added sin((mCount-30)π/100) traces half a
					// sine wave, so the spike speeds up and then slows to a stop.
					spokeAngle += Math.sin((mCount - 30) * Math.PI / 100);
				}
				if (mCount == 200)
				{
					// At mCount 200 the entrance ends, and later calls fall through to the combat
					// code.
					deactivate();
				}
			}

			return;
		}

		if (!enraged && isLowHealth())
		{
			enraged = true;
			v.playSound("short_dark");
		}
		//------------------------------------------------
		// 壁に跳ね返る
		//------------------------------------------------
		if (mX < mSizeW / 2 + 32)
		{
			mRealX = mSizeW / 2 + 32;
			mSpeedX = -mSpeedX;

			v.playSound("bowann");
		}
		else if (608 - mSizeW / 2 - 32 < mX)
		{
			mRealX = 608 - mSizeW / 2 - 32;
			mSpeedX = -mSpeedX;

			v.playSound("bowann");
		}
		if (mY < mSizeH / 2 + 32)
		{
			mRealY = mSizeH / 2 + 32;
			mSpeedY = -mSpeedY;

			v.playSound("bowann");
		}
		else if (608 - mSizeH / 2 - 32 < mY)
		{
			mRealY = 608 - mSizeH / 2 - 32;
			mSpeedY = -mSpeedY;

			v.playSound("bowann");
		}
		if (isDamaging())
		{
			// On the first tick of damage, any pending push in mAddSpeedX/Y becomes a tripled
			// velocity and is then cleared, so it is applied only once per hit.
			if (mDamageCount == 1)
			{
				if (mAddSpeedX != 0)
				{
					mSpeedX = 3 * mAddSpeedX;
					mAddSpeedX = 0;
				}
				if (mAddSpeedY != 0)
				{
					mSpeedY = 3 * mAddSpeedY;
					mAddSpeedY = 0;
				}
			}
		}
		/**
		 * ブレーキ
		 */
		if (0 < mSpeedX)
		{
			mSpeedX -= 0.1;
			if (mSpeedX < 0)
			{
				mSpeedX = 0;
			}
		}
		else if (mSpeedX < 0)
		{
			mSpeedX += 0.1;
			if (0 < mSpeedX)
			{
				mSpeedX = 0;
			}
		}
		if (0 < mSpeedY)
		{
			mSpeedY -= 0.1;
			if (mSpeedY < 0)
			{
				mSpeedY = 0;
			}
		}
		else if (mSpeedY < 0)
		{
			mSpeedY += 0.1;
			if (0 < mSpeedY)
			{
				mSpeedY = 0;
			}
		}

		//------------------------------------------------
		// 弾
		//------------------------------------------------
		aTime = mCount % 170;
		// aTime cycles every 170 ticks; the fan fires at aTime 90, 90+n and 90+2n, which is
		// 90/115/140 normally or 90/110/130 when enraged, all within one cycle.
		if (enraged || (Math.abs(mSpeedX) < 3 && Math.abs(mSpeedY) < 3))
		{
			spinAngle += 0.03;
			if (80 < aTime)
			{
				mBulletType = 36;
				mBulletSpeed = 2.0 + (enraged ? 0.5:0.0);
				mShotType = 2;
				int n = enraged ? 20:25;
				if (aTime == 90)
				{
					// The aim is captured at the first shot so that all three shots share one base
					// direction, spread by -30, 0 and +30 degrees.
					mRadian = getRadToMine(mX, mY);
					shotByRadian(mX, mY, mRadian - Math.PI / 6);
				}
				else if (aTime == 90 + n)
				{
					shotByRadian(mX, mY, mRadian);
				}
				else if (aTime == 90 + 2 * n)
				{
					shotByRadian(mX, mY, mRadian + Math.PI / 6);
				}
			}
		}
		if (mPhase == 0)
		{
			if (frameCount == 1)
			{
				v.playSound("boss0.wind");
			}
			spokeAngle += Math.sin(frameCount * Math.PI / 200);
			if (frameCount == 300)
			{
				mPhase = 1;
				frameCount = 0;
				// spokeAngle is wrapped into 0..2π so that the phase-1 approach toward a sector
				// angle in 0..7π/4 moves by the short steps below.
				while (spokeAngle < 0)
				{
					spokeAngle += 2 * Math.PI;
				}
				while (2 * Math.PI < spokeAngle)
				{
					spokeAngle -= 2 * Math.PI;
				}
				int n = 8; //アームの数
				aimSector = SKM.getRandom().nextInt(n);
			}
		}
		else if (mPhase == 1)
		{
			// Sector k faces k × 45 degrees; in screen coordinates sector 2 points down and sector
			// 6 points up.
			double radian = aimSector * Math.PI / 4; //360/8
			if (radian < spokeAngle)
			{
				spokeAngle -= 0.01;
			}
			else if (spokeAngle < radian)
			{
				spokeAngle += 0.01;
			}
			if (Math.abs(spokeAngle - radian) < 0.01)
			{
				mPhase = 2;
				frameCount = 0;
			}
		}
		else if (mPhase == 2)
		{
			// Phase 2 is an 80-frame pause, during which myPaint blinks the spike as a warning.
			if (frameCount == 80)
			{
				mPhase = 3;
				frameCount = 0;
			}
		}
		else if (mPhase == 3)
		{
			if (frameCount < 230)
			{
				// frameCount 0, 20, ..., 220 gives 12 bullets per volley.
				if (frameCount % 20 == 0)
				{
					mBulletType = 35;
					mBulletSpeed = 5.0 + (enraged ? 0.5:0.0);
					mShotType = 0;
					int x = 0, y = 0;

					// r covers 544 px, the field without its two 32 px walls. For straight sectors
					// it places the shot along the edge opposite the direction of travel.
					int r = SKM.getRandom().nextInt(544);
					double radian = aimSector * Math.PI / 4; //360/8
					double sx = Math.cos(radian), sy = Math.sin(radian);

					if (aimSector == 2 || aimSector == 6)
					{
						x = r + 32;
						if (sy < 0)
						{
							y = 608;
						}
					}
					else if (aimSector == 0 || aimSector == 4)
					{
						y = r + 32;
						if (sx < 0)
						{
							x = 608;
						}
					}
					else if (aimSector == 1)
					{
						// Diagonal sectors split r between the two edges that meet at the start
						// corner, with 2 * r covering up to 544 px on each; for sector 1, r = 100
						// gives (0, 200) and r = 400 gives (256, 0).
						if (r < 272)
						{
							y = 2 * r;
						}
						else
						{
							x = 2 * r - 544;
						}
					}
					else if (aimSector == 3)
					{
						if (r < 272)
						{
							x = 608;
							y = 2 * r;
						}
						else
						{
							x = 608 - (2 * r - 544);
						}
					}
					else if (aimSector == 5)
					{
						if (r < 272)
						{
							x = 608 - 2 * r;
							y = 608;
						}
						else
						{
							x = 608;
							y = 608 - (2 * r - 544);
						}
					}
					else if (aimSector == 7)
					{
						if (r < 272)
						{
							x = 2 * r;
							y = 608;
						}
						else
						{
							y = 608 - (2 * r - 544);
						}
					}
					shotByRadian(x, y, radian);
				}
			}
			// After the 230 firing frames, the boss waits until frame 450 before the spike starts
			// spinning again.
			if (frameCount == 450)
			{
				mPhase = 0;
				frameCount = 0;
			}

		}
		frameCount++;
	}

	@Override
	protected final void deadAction()
	{
		super.deadAction();
		// Stops the wind sound that the entrance and phase 0 start.
		SKM.getManager().stopSound("boss0.wind");
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		/**
		 * 目
		 */
		double th = spinAngle;
		// The arms and the eye rim are drawn in a frame turned by spinAngle; each per-arm rotate
		// is undone before the next arm.
		g.rotate(th, mDrawX, mDrawY);

		for (int i = 0; i < 4; i++)
		{
			// 軸
			double radian = i * Math.PI / 2;
			double py = Math.sin(radian + th);
			double px = Math.cos(radian + th);
			int x1 = mDrawX + SKMUtil.toInt(px * 40 + py * 10); //軸の根元
			int y1 = mDrawY + SKMUtil.toInt(py * 40 - px * 10);
			int x2 = mDrawX + SKMUtil.toInt(px * 40 - py * 20); // 先端
			int y2 = mDrawY + SKMUtil.toInt(py * 40 + px * 20);
			g.setGradient(new SKMLinearGradient(x1, y1, x2, y2,
					new float[] { 0.0f, 1.0f },
					new SKMColor[] { getStateColor(SKMColor.LIGHT_GRAY), getStateColor(SKMColor.DARK_GRAY), }));
			g.rotate(radian, mDrawX, mDrawY);
			g.fillRect(mDrawX + 40 - 5, mDrawY - 20, 15, 40//
			);
			g.rotate(-radian, mDrawX, mDrawY);
		}
		/**
		 * 目の縁
		 */
		g.setGradient(null);

		int x1 = mDrawX;
		int y1 = mDrawY;
		int x2 = mDrawX + mSizeW;
		int y2 = mDrawY;
		g.setGradient(new SKMLinearGradient(x1, y1, x2, y2,
				new float[] { 0.1f, 0.4f, 0.7f },
				new SKMColor[] { getStateColor(255, 255, 255), getStateColor(255, 0, 0), getStateColor(0, 0, 0), }));

		for (int i = 0; i < 4; i++)
		{
			double radian = i * Math.PI / 2;
			g.rotate(radian, mDrawX, mDrawY);
			g.fillArc(mDrawX + 40 - 4 + 10, mDrawY - 35, 24, 70, 90, 180);
			g.rotate(-radian, mDrawX, mDrawY);
		}
		/**
		 * 眼球
		 */
		g.rotate(-th, mDrawX, mDrawY);
		g.setGradient(null);
		g.setGradient(new SKMRadialGradient(mDrawX - 20, mDrawY - 20, 80.0f,
				new float[] { 0.0f, 0.2f, 1.0f },
				new SKMColor[] { getStateColor(255, 255, 255), getStateColor(100, 200, 255), getStateColor(0, 0, 0), }));
		g.fillOval(mDrawX - 40, mDrawY - 40, 80, 80);

		g.setGradient(null);

		/**
		 * とげ
		 */
		int[] dx = new int[] { 20, 0, 0, -20, -20, 0, 0 };
		int[] dy = new int[] { 0, 20, 5, 5, -5, -5, -20 };

		for (int i = 0; i < dx.length; i++)
		{
			dx[i] += mDrawX;
			dy[i] += mDrawY;
		}
		if ((active && pattern == 2 && 30 <= mCount && mCount < 80)
				|| (mPhase == 2))
		{
			// The spike blinks between red and yellow every 5 ticks during entrance mCount 30..79
			// and during the phase-2 warning.
			setStateColor(g, ((active ? mCount : frameCount) % 10 < 5) ? SKMColor.RED:SKMColor.YELLOW);
		}
		else if (mPhase == 3)
		{
			setStateColor(g, 255, 0, 0);
		}
		else
		{
			setStateColor(g, 255, 255, 0);
		}
		th = spokeAngle;
		g.rotate(th, mDrawX, mDrawY);
		g.fillPolygon(dx, dy);
		g.rotate(-th, mDrawX, mDrawY);
	}
}
