/*
 * Runs a fixed spinning hazard at y 708. It ignores attacks, damage and homing until
 * setRotatingThrough(true) makes it hittable and starts it turning. myMove turns it 20 degrees per
 * step, and requestStop lets it finish by snapping back to its resting angle of plus or minus 45
 * degrees.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.Enemy;

/**
 * 回転する敵です。
 * 
 */
final class RotatingEnemy extends Enemy {
	private boolean facingRight;
	private boolean stopPending;
	private boolean rotating;
	/**
	 * pi/4 when the left argument was true, otherwise -pi/4.
	 */
	private final double targetAngle;
	private double angle;

	// y は使わず、常に 708 に置く
	RotatingEnemy(int x, int y, boolean left) {
		super(10000, x, 708, 203);
		facingRight = left;
		mIsThroughAttack = true;
		mIsThroughDamage = true;
		mIsThroughHoming = true;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsNoDamage = true;
		mSizeW = 48;
		mSizeH = 78;
		mMaxW = 48;
		mMaxH = 48;

		mDamage = 43;
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		targetAngle = (facingRight ? 1 : -1) * Math.PI / 4;
		angle = targetAngle;
	}

	@Override
	protected final void myMove() {
		if (rotating) {
			angle += (facingRight ? 1 : -1) * Math.PI / 9;
			if (angle > Math.PI) {
				angle -= 2 * Math.PI;
			}
			if (angle < -Math.PI) {
				angle += 2 * Math.PI;
			}
			if (stopPending) {
				// The window is 40 degrees wide and each step is 20, so every turn lands inside it
				// at least once.
				if ((targetAngle - Math.PI / 9 < angle && angle < targetAngle + Math.PI / 9)) {
					angle = targetAngle;
					stopPending = false;
					rotating = false;
				}
			}
		}
	}

	final void setRotating(boolean rotating) {
		this.rotating = rotating;
		// Clearing the pending stop keeps an old request from halting the next rotation early.
		if (!rotating) {
			this.stopPending = false;
		}
	}

	final boolean isRotating() {
		return rotating;
	}

	/**
	 * 回転中なら、元の角度に戻ったところで止まるようにする
	 */
	final void requestStop() {
		if (rotating) {
			stopPending = true;
		}
	}

	/**
	 * 回転しているときは当たり判定を有効にする
	 */
	final void setRotatingThrough(boolean rotate) {
		mIsThroughAttack = !rotate;
		mIsThroughDamage = !rotate;
		setRotating(rotate);
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// The image is drawn around the rotated draw center, mirrored when facingRight is set.
		g.rotate(angle, mDrawX, mDrawY);
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, facingRight, false);
	}
}
