/*
 * Drives one eye of the twin-eye boss, which orbits the player tank at an angle and at a radius
 * its owner sets with setRadius. The eye idles until startOpening runs its 20-step opening and the
 * owner calls setPhase. mySetPhase then tunes shot frequency, bullet type and speed for phases 0
 * to 3, and raises them further once harden or superCharge have set their flags. myMove places the
 * eye on its orbit and runs the phase pattern, while healEnergy lets the owner read and reset the
 * damage the eye has taken.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.PlayerTank;

/**
 * Twin Eye Bossの目です
 * 
 */
final class BossEye extends Enemy {
	private SKMFlowString rainbowColor;
	/**
	 * Within phase 1 this is 0 while rotating to the next 45-degree mark, then counts 1 to 79
	 * while waiting, with the 3-way shot at 40.
	 */
	private int sweepStep;
	private PlayerTank mine;
	private double angle;
	// 自機からの距離
	private int radius;
	private int openTimer;
	private boolean opening;
	private boolean hardened;
	private boolean superCharged;
	private double sweepTarget;

	BossEye(int x, int y, double a) {
		super(10000, x, y, 211);
		mSizeH = 90;
		mSizeW = 90;
		mMaxH = 84;
		mMaxW = 84;

		mDamage = 77;
		mPowerRate = 1.5;
		mBrakeRate = 20;
		setShotInfo(50, 1);
		mIsThroughBlock = true;
		mIsNotGoOut = false;
		mIsNotDieOut = true;
		mDeadCount = 260;
		mMaxDamageCount = 120;
		setGuardRate(0, 0.8);
		setGuardRate(2, 1.5);
		setGuardRate(11, 4);
		setGuardRate(15, 5);

		// -1 keeps myMove idle until the owner sets a real phase.
		mPhase = -1;
		angle = a;
		opening = true;
		// The cast requires the player character to be a PlayerTank.
		mine = (PlayerTank) SKM.getManager().getMine();
		rainbowColor = new SKMFlowString();
		rainbowColor.rainbowOK(true);
	}

	protected final void mySetPhase(int next) {
		mIsThroughAttack = false;
		if (next == 0) {
			mShotFreq = 70;
			mBulletType = 23;
			mBulletSpeed = 3.5;
			mShotType = 0;
			// Shot values are set only here, so a phase picks up a harden or superCharge only the
			// next time it is entered.
			if (superCharged) {
				mShotFreq = 60;
			}
			if (hardened) {
				mBulletSpeed = 4.5;
			}
		} else if (next == 1) {
			mShotFreq = 1;
			mBulletType = 22;
			mBulletSpeed = 3;
			mShotType = 2;
			if (hardened) {
				mBulletSpeed = 4.0;
			}
			// 角度の補正を行う 0～2PI の間にする
			while (angle < 0) {
				angle += 2 * Math.PI;
			}
			while (angle > 2 * Math.PI) {
				angle += -2 * Math.PI;
			}
			// 現在の角度の次の PI/4 刻みの角度を求める
			for (double pos = Math.PI * 7 / 4; pos >= 0; pos -= Math.PI / 4) {
				if (pos <= angle) {
					sweepTarget = pos + Math.PI / 4;
					break;
				}
			}
		} else if (next == 2) {
			if (hardened) {
				mIsThroughAttack = true;
			}
			mShotFreq = 5;
			mBulletType = 52;
			mBulletSpeed = 8.8;
			mShotType = 0;
			SKM.getManager().playSound("boss7.rot");
		} else if (next == 3) {
			mShotFreq = 60;
			mBulletType = 53;
			mBulletSpeed = 5.0;
			mShotType = 0;
			SKM.getManager().playSound("boss7.rot");
		}
	}

	final void startOpening() {
		openTimer = 1;
	}

	final void setRadius(int r) {
		radius = r;
	}

	/**
	 * Refills the eye and returns how much it had lost, so each call reports only the damage taken
	 * since the previous call.
	 */
	final int healEnergy() {
		int diff = mMaxEnergy - mEnergy;
		mEnergy = mMaxEnergy;
		return diff;
	}

	final void harden() {
		hardened = true;
		mPowerRate = 1.75;
	}

	final void superCharge() {
		superCharged = true;
		mPowerRate = 2.0;
	}

	@Override
	protected final void myMove() {
		if (opening) {
			if (openTimer > 0) {
				// The timer runs only after startOpening; at 20 the eye stops opening and the
				// phase logic begins on the next step.
				if (++openTimer >= 20) {
					opening = false;
				}
			}
			return;
		}
		if (mPhase == -1) {
			return;
		}

		// Every active phase first places the eye radius pixels from the player along angle.
		setXY(SKMUtil.toInt(mine.getX() + radius * Math.cos(angle)),
				SKMUtil.toInt(mine.getY() + radius * Math.sin(angle)));
		if (mPhase == 0) {
			double lv = 0.1;
			if (superCharged) {
				lv = 0.4;
			} else if (hardened) {
				lv = 0.2;
			}
			// Swings back and forth with a period of 400 counts. With lv 0.4, speed passes 0.2
			// only while the sine exceeds 0.5, at counts 34 to 166 of each period; lower levels
			// never let the eye pass through attacks.
			double speed = lv * Math.sin(mCount * Math.PI / 200);
			mIsThroughAttack = 0.2 < speed;
			angle += speed;

			shot();
		} else if (mPhase == 1) {
			if (sweepStep == 0) {
				// 角度を下げる。PI/4 回ったら射撃待ちへ
				angle -= Math.PI / 45;
				// Turns 4 degrees per step; once it passes one mark below sweepTarget, it snaps to
				// that mark, lowers sweepTarget to it and starts the pause.
				if (angle < sweepTarget - Math.PI / 4) {
					sweepStep = 1;
					sweepTarget -= Math.PI / 4;
					angle = sweepTarget;
				}
			} else {
				// 自機方向に3wayを出す
				if (sweepStep == 40) {
					double rad = getRadToMine(mX, mY);
					nWay(mX, mY, rad, 3, Math.PI / 3);
				}
				sweepStep++;
				if (sweepStep == 80) {
					sweepStep = 0;
				}
			}
		} else if (mPhase == 2) {
			rainbowColor.move();
			// Spin rate in degrees per step is 10, 15 once hardened and 20 once supercharged.
			// After count 100 it fires two bullets, 30 degrees either side of getRad's angle for
			// (304, 304).
			double lv = 10;
			if (superCharged) {
				lv = 20;
			} else if (hardened) {
				lv = 15;
			}
			double speed = lv * (Math.PI / 180);
			angle += -speed;
			if (100 < mCount) {
				double rad = getRad(mX, mY, 304, 304);
				shotByRadian(mX, mY, rad + Math.PI / 6);
				shotByRadian(mX, mY, rad - Math.PI / 6);
			}
			return;
		} else if (mPhase == 3) {
			double lv = 10;
			if (superCharged) {
				lv = 20;
			} else if (hardened) {
				lv = 15;
			}
			double speed = lv * (Math.PI / 180);
			angle += speed;
			if (100 < mCount) {
				// Bullets start 123 px from (304, 304) in the direction opposite to rad and fly
				// along rad.
				double rad = getRad(mX, mY, 304, 304);
				shotByRadian(304 + SKMUtil.toInt(123 * Math.cos(Math.PI + rad)),
						304 + SKMUtil.toInt(123 * Math.sin(Math.PI + rad)), rad);
			}

		}
	}

	@Override
	protected final void deadMove() {
		updateDamagePaint();
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// Core
		int r = mSizeW / 2 - 6;
		g.setGradient(new SKMRadialGradient(mDrawX - r + 18, mDrawY - r + 18, r * 2,
				new float[] { 0.0F, 0.2F, 1.0F }, new SKMColor[] { getStateColor(255, 180, 180),
						getStateColor(225, 0, 0), getStateColor(0, 0, 0) }));
		g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
		g.setGradient(null);

		// 外装
		SKMColor coreTsuyai;
		SKMColor coreKage;
		if (opening) {
			// Shell colors scale with openTimer/50 in integer math: at openTimer 20 the light tone
			// is (168, 168, 198) and the shade is (54, 54, 156).
			coreTsuyai = new SKMColor(160 + 20 * openTimer / 50, 160 + 20 * openTimer / 50,
					160 + 95 * openTimer / 50);
			coreKage = new SKMColor(90 - 90 * openTimer / 50, 90 - 90 * openTimer / 50, 90 + 165 * openTimer
					/ 50);
		} else if (mPhase == 2) {
			coreTsuyai = rainbowColor.getColor();
			coreKage = coreTsuyai;
		} else if (superCharged) {
			coreTsuyai = getStateColor(255, 180, 180);
			coreKage = getStateColor(255, 0, 0);
		} else if (hardened) {
			coreTsuyai = getStateColor(255, 255, 180);
			coreKage = getStateColor(255, 255, 0);
		} else {
			coreTsuyai = getStateColor(180, 180, 255);
			coreKage = getStateColor(0, 0, 255);
		}
		drawOrb(g, mDrawX, mDrawY, 8, coreTsuyai, coreKage, 0);
		// Side orbs sit 26 px from the center, since 7 * 90 / 24 truncates to 26; the half orbs at
		// 39 px cap the core edges.
		drawOrb(g, mDrawX - 7 * mSizeW / 24, mDrawY, 7, coreTsuyai, coreKage, 0);
		drawOrb(g, mDrawX + 7 * mSizeW / 24, mDrawY, 7, coreTsuyai, coreKage, 0);

		drawOrb(g, mDrawX - r, mDrawY, 6, coreTsuyai, coreKage, 1);
		drawOrb(g, mDrawX + r, mDrawY, 6, coreTsuyai, coreKage, 2);

	}

	/**
	 * Mode 0 fills a disc, mode 1 the left half and mode 2 the right half; any other mode draws
	 * nothing.
	 */
	private final void drawOrb(SKMGraphics g, int drawX, int drawY, int r, SKMColor coreTsuyai,
			SKMColor coreKage, int mode) {
		g.setGradient(new SKMRadialGradient(drawX - r * 2 / 5, drawY - r * 2 / 5, r * 2, new float[] { 0.0F,
				0.2F, 1.0F }, new SKMColor[] { coreTsuyai, coreKage, getStateColor(0, 0, 0) }));
		if (mode == 0) {
			g.fillOval(drawX - r, drawY - r, r * 2, r * 2);
		} else if (mode == 1) {
			g.fillArc(drawX - r, drawY - r, r * 2, r * 2, 90, 180);
		} else if (mode == 2) {
			g.fillArc(drawX - r, drawY - r, r * 2, r * 2, 270, 180);
		}
		g.setGradient(null);
	}

	protected final void burst(SKMGraphics g) {
		paintBurst(g);
	}
}
