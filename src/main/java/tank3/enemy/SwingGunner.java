/*
 * Drives a stationary gunner made of a fixed triangular turret and a barrel that swings like a
 * pendulum. myMove advances the swing angle and fires from the barrel tip along the barrel.
 * myPaint rotates an upward barrel shape by the same angle about the same pivot, 9 px above the
 * centre, so the drawn tip and the muzzle stay together.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class SwingGunner
	extends Enemy
{
	private int[] localXs;
	private int[] localYs;
	private int[] worldXs;
	private int[] worldYs;
	private double swingAngle; // 振り子の角度
	private boolean swingingBack; // 振り子の切り替え

	public SwingGunner(int pX, int pY, int pType)
	{
		super(1, pX, pY, pType);

		// Spawns with y below 121 are moved 121 px further down.
		if (pY < 121)
		{
			setY(pY + 121);
		}
		mMaxH = 40;
		mMaxW = 40;
		mSizeH = 60;
		mSizeW = 60;
		mDamage = 30;
		mBulletSpeed = 2;
		mBulletType = 24;
		mShotType = 2;
		setShotInfo(10, 100);

		// The random start of mCount gives each gunner a different value at spawn.
		mCount = SKM.getRandom().nextInt(100);
		localXs = new int[] { -7, 7, 0 };
		localYs = new int[] { 9, 9, -9 };
		worldXs = new int[localXs.length];
		worldYs = new int[localYs.length];
	}

	@Override
	protected final void myMove()
	{
		double radian;

		// The angle starts at 0 and first swings negative by 0.04 per call.
		if (swingingBack)
		{
			swingAngle += 0.04;
		}
		else
		{
			swingAngle -= 0.04;
		}
		// The direction flips only after |swingAngle| exceeds π/2, so the swing overshoots
		// slightly to about ±1.61 rad.
		if (Math.PI / 2 < Math.abs(swingAngle))
		{
			swingingBack = !swingingBack;
		}

		// The turret points are only translated and never rotated, so the turret keeps its shape
		// while the barrel swings.
		for (int i = 0; i < localXs.length; i++)
		{
			worldXs[i] = localXs[i] + mX;
			worldYs[i] = localYs[i] + mY;
		}
		// At swingAngle 0 the barrel points up and the shot leaves at -90 degrees, along it.
		radian = swingAngle - Math.PI / 2;

		// The muzzle is 18 px from the pivot at (mX, mY - 9), matching the barrel length drawn in
		// myPaint.
		shotByRadian(mX + SKMUtil.toInt(18.0 * Math.sin(swingAngle)),
				(mY - 9) - SKMUtil.toInt(18.0 * Math.cos(swingAngle)), radian);
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		// 砲身を上向きの形で定義し、回転して描く。
		int[] xs = new int[] { 0, 7, 0, -7 };
		int[] ys = new int[] { 0, -18, -18, -18 };
		double cos = Math.cos(swingAngle);
		double sin = Math.sin(swingAngle);
		for (int i = 0; i < xs.length; i++)
		{
			// A standard rotation: the tip (0, -18) maps to (18 sin θ, -18 cos θ), the same offset
			// myMove fires from.
			double rx = xs[i] * cos - ys[i] * sin;
			double ry = xs[i] * sin + ys[i] * cos;
			xs[i] = mDrawX + SKMUtil.toInt(Math.round(rx));
			ys[i] = (mDrawY - 9) + SKMUtil.toInt(Math.round(ry));
		}

		setStateColor(g, 0, 150, 255);
		g.fillPolygon(worldXs, worldYs); // turetto
		g.fillPolygon(xs, ys); // tubo
	}
}
