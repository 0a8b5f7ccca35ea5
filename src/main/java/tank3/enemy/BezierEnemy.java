/*
 * Runs a hopping enemy. Phase 0 falls with growing downward speed. Phases 1 and 2 each wait, then
 * hop 60 px along a cubic Bezier arc. Phase 3 opens its shell, can be hurt only while open, fires
 * and closes, then returns to phase 1. damaged marks it burned on the first fire hit, which
 * whitens the body in myPaint and limits it to a single shot for the rest of its life instead of
 * one per cycle. myPaint draws a body whose pupils follow the player, plus upper and lower shell
 * images spread apart by bob.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Enemy;
import tank3.attack.FireAttack;

/**
 * ベジェ曲線を描いて跳ねながら移動する敵です
 * 
 */
public final class BezierEnemy extends Enemy {
	private SKMPoint startPoint;
	private SKMPoint controlPoint1;
	private SKMPoint controlPoint2;
	private SKMPoint endPoint;
	/** 炎の攻撃を受けて燃えているかどうか */
	private boolean burned;
	/** 燃やされた後に一発だけ撃つ */
	private boolean pendingShot;
	/**
	 * Pixel offset of each shell half from the center: it climbs to 10 while the shell opens in
	 * phase 3, returns to 0 as it closes, and also enlarges mMaxH.
	 */
	private int bob;// 上下の画像の開き具合

	public BezierEnemy(int x, int y) {
		super(50, x, y, 209);
		mSizeW = 32;
		mSizeH = 46;
		mMaxW = 26;
		mMaxH = 36;

		mDamage = 21;
		mBulletSpeed = 2;
		mBulletType = 46;
		setShotInfo(20, 1);
		// Starts invulnerable; only phase 3 clears this, between counts 72 and 142.
		mIsNoDamage = true;
		setGuardRate(4, 1 / 7.0);
		setGuardRate(6, 1 / 2.0);
		setGuardRate(0, 3);

		mImages = new SKMImage[2][];
		// Entries 0 and 1 of this row are drawn as the upper and lower shell halves; row 1 holds
		// the damaged variant.
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 30, 24)[0];
		mImages[1] = getDamagedImage(mImages[0]);
		
	}

	@Override
	protected final void myMove() {
		// 落下します
		if (mPhase == 0) {
			mSpeedY += 0.2;
			// Speed grows by 0.2 per step, and at mCount 20 it is cleared before the hop cycle
			// starts.
			if (mCount == 20) {
				mSpeedY = 0;
				mCount = 0;
				mPhase = 1;
			}
		} else if (mPhase == 1 || mPhase == 2) {
			if (mCount < 60) {
				return;
			}
			// The hop is planned once, at count 60: half the time toward the player with up to 30
			// degrees of jitter, otherwise in a random multiple of 10 degrees. For rad 0 the end
			// is 60 px right, up is raised to 40, and the control points sit 15 and 45 px right
			// and 40 px above the start, giving an arch.
			if (mCount == 60) {
				SKMRandomTool r = SKM.getRandom();
				double rad;
				if (r.nextInt(2) == 0) {
					rad = getRadToMine(mX, mY) + r.nextInt(-30, 30) * (Math.PI / 180);
				} else {
					rad = r.nextInt(36) * 10 * (Math.PI / 180);
				}
				int endX = mX + SKMUtil.toInt(60 * Math.cos(rad));
				int endY = mY + SKMUtil.toInt(60 * Math.sin(rad));
				int up = Math.abs(endY - mY) * 2;
				if (up < 40) {
					up = 40;
				}
				startPoint = new SKMPoint(mX, mY);
				controlPoint1 = new SKMPoint((3 * mX + endX) / 4.0, mY - Math.abs(up));
				controlPoint2 = new SKMPoint((1 * mX + 3 * endX) / 4.0, mY - Math.abs(up));
				endPoint = new SKMPoint(endX, endY);
			}
			// t runs from 0 at count 60 in steps of 1/30 through the four Bernstein weights;
			// counts 90 to 119 hold still.
			if (mCount < 90) {
				double t = (mCount - 60) / 30.0;
				double a0 = (1 - t) * (1 - t) * (1 - t);
				double a1 = 3 * (1 - t) * (1 - t) * t;
				double a2 = 3 * (1 - t) * t * t;
				double a3 = t * t * t;
				double x = a0 * startPoint.getX() + a1 * controlPoint1.getX() + a2
						* controlPoint2.getX() + a3 * endPoint.getX();
				double y = a0 * startPoint.getY() + a1 * controlPoint1.getY() + a2
						* controlPoint2.getY() + a3 * endPoint.getY();
				SKMPoint q = new SKMPoint(x, y);
				setXY(SKMUtil.toInt(q.getX()), SKMUtil.toInt(q.getY()));
			}

			// Phase 1 goes to 2 and phase 2 goes to 3, so two hops come before each opening.
			if (mCount == 120) {
				mPhase++;
				mCount = 0;
			}
		} else if (mPhase == 3) {
			if (mCount < 50) {
				return;
			}
			if (mCount == 72) {
				mIsNoDamage = false;
			}
			// Even counts 50 to 68 raise bob ten times, to 10; even counts 140 to 158 lower it
			// back to 0.
			if (mCount < 70 && mCount % 2 == 0) {
				bob++;
			}
			if (mCount == 100) {
				// Once burned, the shot fires 30 px below center only if the flag from the first
				// fire hit is still set, so later cycles don't fire at all.
				if (burned) {
					if (pendingShot) {
						shotFrom(mX, mY + 30);
						pendingShot = false;
					}
				} else {
					shot();
				}
			}

			if (mCount == 142) {
				mIsNoDamage = true;
			}
			if (140 <= mCount && mCount < 160 && mCount % 2 == 0) {
				bob--;
			}
			// Hit box height follows the opening: bob 10 gives 56, and a closed shell gives 36.
			mMaxH = 36 + bob * 2;

			if (mCount == 200) {
				mPhase = 1;
				mCount = 0;
			}
		}
	}

	@Override
	public final void damaged(int damagePower, GameCharacter from) {
		super.damaged(damagePower, from);
		// The flag is set only once, so the burn sound and the extra shot happen only on the first
		// fire hit.
		if ((from instanceof FireAttack) && !burned) {
			// 火をつける
			burned = true;
			pendingShot = true;
			SKM.getManager().playSound("burn");
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		if (burned) {
			setStateColor(g, 255, 255, 255);
		} else {
			setStateColor(g, 0, 0, 0);
		}
		g.fillOval(mDrawX - 8, mDrawY - 10, 16, 20);
		setStateColor(g, 255, 255, 0);

		int eyeXLeft = mDrawX - 4;
		int eyeXRight = mDrawX + 4;
		int eyeY = mDrawY - 1;
		GameCharacter mine = SKM.getManager().getMine();
		int manX = mine.getX();
		int manY = mine.getY();
		int w = 2;
		int move1X = 0;
		int move2X = 0;
		int moveY = 0;

		// On each axis, a pupil shifts 2 px toward the player only when the player lies more than
		// 2 px past that eye's center; otherwise it stays centered.
		if (manX < eyeXLeft - w) {
			move1X = -w;
		} else if (eyeXLeft + w < manX) {
			move1X = w;
		}
		if (manX < eyeXRight - w) {
			move2X = -w;
		} else if (eyeXRight + w < manX) {
			move2X = w;
		}
		if (manY < eyeY - w) {
			moveY = -w;
		} else if (eyeY + w < manY) {
			moveY = w;
		}

		g.fillOval(eyeXLeft + move1X - w, eyeY + moveY - w, 2 * w, 2 * w);
		g.fillOval(eyeXRight + move2X - w, eyeY + moveY - w, 2 * w, 2 * w);

		// The upper half rises and the lower half drops by bob, so the gap widens as the shell
		// opens.
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 15, mDrawY - 19 - bob);
		g.drawImage(mImages[isDamaging() ? 1 : 0][1], mDrawX - 15, mDrawY - 3 + bob);
		
	}

	/**
	 * Fires one bullet at angle rad with a temporary speed and bullet option 1, then restores the
	 * previous speed and sets the option to 0.
	 */
	public final void shotAtSpeed(int initX, int initY, double rad, double speed) {
		double s = mBulletSpeed;
		mBulletSpeed = speed;
		mBulletOption = 1;
		shotByRadian(initX, initY, rad);
		mBulletOption = 0;
		mBulletSpeed = s;
	}
}
