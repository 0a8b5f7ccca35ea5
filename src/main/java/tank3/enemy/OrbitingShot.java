/*
 * Drives a satellite enemy that the boss launches in pairs. It drifts with decaying speed,
 * relaunches in a random direction whenever stopped, fires during part of every 250-frame cycle,
 * and draws a wobbling animated sprite.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

final class OrbitingShot extends Enemy {
	private double angle;

	OrbitingShot(final int x, final int y, final double angle) {
		super(1, x, y, 208);
		mSizeH = mSizeW = 60;
		mMaxH = mMaxW = 50;
		mDamage = 44;

		mBulletType = 42;
		mBulletSpeed = 1.4;
		setShotInfo(50, 40);
		mShotType = 4;

		mSpeed = 5;
		setSpeedByRadian(this.angle, mSpeed);

		mImages = new SKMImage[1][];
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 48, 48)[0];
		this.angle = angle;
		// A random start count staggers the firing window and animation between the two
		// satellites.
		mCount = SKM.getRandom().nextInt(40);
	}

	@Override
	protected final void myMove() {
		if (mCount % 2 == 0) {
			// Speed drops 0.1 every two frames, so from 5 it stops after about 100 frames and from
			// 3 after about 60, then relaunches.
			mSpeed -= 0.1;
		}
		if (mSpeed <= 0) {
			mSpeed = 3;
			// nextInt(90) shifted left by 2 yields a multiple of 4 degrees.
			angle = (SKM.getRandom().nextInt(90) << 2) * (Math.PI / 180);
		}
		setSpeedByRadian(angle, mSpeed);
		// Fires when mCount % 250 is 141 to 249, the last 109 frames of each cycle, subject to
		// shot timing.
		if (140 < mCount % 250) {
			shot();
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// The sprite circles the body position at radius 10 once every 20 frames, while the frame
		// index steps through 0..3 every 2 frames.
		int drawX = mDrawX - 24 + SKMUtil.toInt(10 * Math.cos((mCount * Math.PI / 10)));
		int drawY = mDrawY - 24 + SKMUtil.toInt(10 * Math.sin((mCount * Math.PI / 10)));
		g.drawImage(mImages[0][SKMUtil.toInt((mCount % 8) / 2)], drawX, drawY);
	}
}
