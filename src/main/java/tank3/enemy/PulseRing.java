/*
 * Runs an enemy through a four-step cycle driven by mPhase and mCount. In phase 0 it homes on the
 * getRadToMine angle and cannot be damaged. It then stops and opens a gap in its ring; it becomes
 * damageable once the gap passes 20 degrees. In phase 2 it fires a spread from the end of a
 * barrel, then closes again and becomes undamageable before restarting. myPaint draws the gap and
 * the barrel from the same phaseAngle and aimAngle that myMove updates.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class PulseRing
	extends Enemy
{
	private int armLength;
	private double aimAngle;
	private double phaseAngle;

	public PulseRing(int pX, int pY, int pType)
	{
		super(140, pX, pY, pType);

		mMaxH = 38;
		mMaxW = 38;
		mSizeH = 40;
		mSizeW = 40;
		mBulletSpeed = 8;
		mBulletType = 21;
		setShotInfo(20, 3);
		armLength = SKMUtil.toInt(mSizeW * 4 / 10);
		mSpeed = 0.8;
		mIsNoDamage = true;
		mDamage = 20;

		setGuardRate(10, 0.4);
		setGuardRate(4, 20.0);
		setGuardRate(14, 1.3);
	}

	@Override
	protected final void myMove()
	{
		if (mPhase == 0)
		{
			// 6 * 30 + 30 = 210 ticks of mCount are spent homing before the enemy stops and opens;
			// mCount is reset on every phase change so that each phase measures its own length.
			if (mCount < 6 * 30 + 30)
			{
				setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
			}
			else
			{
				mCount = 0;
				mPhase = 1;
				// Both speeds are cleared so that the enemy stands still while it opens, fires and
				// closes.
				mSpeedY = 0;
				mSpeedX = 0;
			}
		}
		else if (mPhase == 1) // 開く
		{
			phaseAngle += 0.008;
			// aimAngle is updated only while opening, so the barrel keeps this direction through
			// firing and closing.
			aimAngle = getRadToMine(mX, mY);
			if ((Math.PI / 9) < phaseAngle)
			{
				mIsNoDamage = false;
			}
			// At 0.008 rad per call, reaching 70 degrees (about 1.222 rad) takes roughly 153
			// calls.
			if (70 * Math.PI / 180 < phaseAngle) // 70度
			{
				mCount = 0;
				mPhase = 2;
			}
		}
		else if (mPhase == 2)
		{ // 発射
			SKMRandomTool r = SKM.getRandom();
			// Each shot starts at the barrel end, armLength = toInt(40 * 4 / 10) = 16 px out along
			// aimAngle, with random signed jitter on each axis.
			int bx = mX + r.nextSignInt(15) + SKMUtil.toInt(armLength * Math.cos(aimAngle));
			int by = mY + r.nextSignInt(15) + SKMUtil.toInt(armLength * Math.sin(aimAngle));
			// The nextSignInt value is divided by 90.0 to turn it into a small random angle offset
			// in radians.
			double angle = aimAngle + r.nextSignInt(10) / 90.0;
			shotByRadian(bx, by, angle);
			// Firing lasts until mCount reaches 14 * 4 = 56.
			if (mCount == 14 * 4)
			{
				mCount = 0;
				mPhase = 3;
			}
		}
		else if (mPhase == 3) // 閉じる
		{
			// Closing runs at 0.01 rad per call, which is slightly faster than the 0.008 used for
			// opening.
			phaseAngle -= 0.01;
			if (phaseAngle < (Math.PI / 9))
			{
				mIsNoDamage = true;
			}
			if (phaseAngle <= 0)
			{
				// phaseAngle is clamped to 0 so that the next opening starts from a full ring.
				phaseAngle = 0;
				mCount = 0;
				mPhase = 0;
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		/**
		 * 筒
		 */
		if (mPhase > 0)
		{
			// Three bars are defined along +x and turned by aimAngle; the dy formula subtracts the
			// y term, which mirrors them about the axis, and the bars are nearly symmetric.
			int[][][] tubo = {
					{ { 0, armLength - 2, armLength - 2, 0 }, { -7, -7, -4, -4 } },
					{ { 0, armLength, armLength, 0 }, { -2, -2, 1, 1 } },
					{ { 0, armLength - 2, armLength - 2, 0 }, { 6, 6, 3, 3 } } };

			for (int i = 0; i < tubo.length; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					int dx = SKMUtil.toInt(tubo[i][0][j] * Math.cos(aimAngle) + tubo[i][1][j] * Math.sin(aimAngle));
					int dy = SKMUtil.toInt(tubo[i][0][j] * Math.sin(aimAngle) - tubo[i][1][j] * Math.cos(aimAngle));
					tubo[i][0][j] = mDrawX + dx;
					tubo[i][1][j] = mDrawY + dy;
				}
			}
			setStateColor(g, 0, 70, 0, 255);
			g.fillPolygon(tubo[0][0], tubo[0][1]);
			g.fillPolygon(tubo[1][0], tubo[1][1]);
			g.fillPolygon(tubo[2][0], tubo[2][1]);
		}
		/**
		 * 本体 (開いている間は弧で描く)
		 */
		int cs = 140;
		// Eight concentric layers, each 2 px further in and 4 px smaller, go from green level 140
		// up to 175 in steps of 5.
		for (int i = 0; i < 8; i++)
		{
			setStateColor(g, cs / 2, cs, cs / 2, 255);
			if (mPhase == 0)
			{
				g.fillOval(mDrawX - mSizeW / 2 + (i << 1), mDrawY - mSizeH / 2 + (i << 1),
						mSizeW - 4 * i, mSizeH - 4 * i);
			}
			else
			{
				// fillArc takes degrees, so both angles are converted. The arc runs from -aa +
				// pa/2 through 360 - pa degrees, which leaves a gap pa degrees wide centred on
				// -aa; for example pa = 70 leaves a 70-degree gap facing the barrel. The angle is
				// negated because the arc angles run opposite to screen y.
				int pa = SKMUtil.toInt(phaseAngle * (180 / Math.PI));
				int aa = SKMUtil.toInt(aimAngle * (180 / Math.PI));
				g.fillArc(mDrawX - mSizeW / 2 + (i << 1), mDrawY - mSizeH / 2 + (i << 1),
						mSizeW - 4 * i, mSizeH - 4 * i, //
						-aa + pa / 2, 360 - pa);
			}
			cs += 5;
		}
	}
}
