/*
 * A sphere that orbits a boss. Its radius grows to about 90, and its angle steps each frame by a
 * rate that depends on whether it is reversed and whether it holds a bullet. A bullet made by
 * shoot stays pinned to the sphere until setBulletAngle launches it or it dies. If the sphere dies
 * while still holding one, the bullet is launched at the player.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.Enemy;
import tank3.bullet.Bullet;

// ボスの周囲を周回するパーツ
final class OrbitEnemy2 extends Enemy
{
	private double angle;
	private int radius;
	private double angleStep;
	private boolean reverse;
	private BossEnemy center;
	private Bullet bullet;
	
	OrbitEnemy2(int x, int y, double angle, BossEnemy center)
	{
		super(10000, x, y, 218);
		mSizeH = 30;
		mSizeW = 30;
		mMaxH = 26;
		mMaxW = 26;
		mPowerRate *= 1.5;
		mBrakeRate = 20;
		mBulletType = 57;
		mBulletSpeed = 1.4;
		setShotInfo(60, 1);
		mIsNoDamage = true;
		mIsNotGoOut = false;
		mIsNotDieOut = true;
		mIsThroughBlock = true;
		this.angle = angle;
		this.center = center;
	}
	
	public final void shoot(double a)
	{
		bullet = new Bullet(mX, mY, a, 0, 57, 30, this);
		setBullet(bullet);
	}
	
	public final void setReverse(boolean b) { reverse = b; }
	public final void setAngleStep(double a) { angleStep = a; }
	public final void setBulletAngle(double a) { if (bullet != null) bullet.launch(a); }
	
	@Override
	protected final void myMove()
	{
		// The radius grows 2 per frame from 0, so the sphere reaches 90 after 45 frames.
		if (radius < 90) radius += 2;
		// A reversed sphere spins at -0.5 rad per frame no matter what. Otherwise, holding a
		// bullet slows the orbit to -0.03 rad per frame.
		if (reverse) angle -= 0.5;
		else if (this.bullet == null) angle += angleStep; // 弾を持っていない間は設定された角速度で周回
		else angle -= 0.03;
		int ax = center.getX() + SKMUtil.toInt(radius * Math.cos(angle));
		int ay = center.getY() + SKMUtil.toInt(radius * Math.sin(angle));
		setXY(ax, ay);
		
		if (bullet != null) {
			// The held bullet is moved onto the sphere every frame, so it rides along until it is
			// launched.
			bullet.setXY(ax, ay);
			if (bullet.isDead()) {
				// A dead bullet is dropped, which lets the orbit switch back to angleStep.
				bullet = null;
			}		
		}
	}
	// 消滅時に呼ばれるメソッド
	@Override
	protected final void deadAction()
	{
		if (bullet != null)
		{
			// 保持している弾を自機へ向けて飛ばす
			bullet.launch(getRadToMine(bullet.getX(), bullet.getY()));
		}
	}
	@Override
	protected final void myPaint(SKMGraphics g)
	{		
		// The gradient centre sits 3 px up and to the left of the sphere's centre, which gives the
		// shading a highlight. The gradient is cleared afterwards so later fills use plain
		// colours.
		g.setGradient(new SKMRadialGradient(mDrawX - 3, mDrawY - 3, mSizeW / 2,
				new float[] {0, 0.3f, 1},
				new SKMColor[] {SKMColor.WHITE, new SKMColor(180, 180, 180), new SKMColor(80, 80, 80)}));
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		
		g.setGradient(null);
	}
}
