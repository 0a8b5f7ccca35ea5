/*
 * A boss enemy that fades in, switches the background music, then alternates between drifting
 * attack phases and a stationary barrier phase. myMove runs a phase machine keyed on mPhase and
 * mCount and sets the inherited bullet fields that shot and shotByRadian use. It also keeps the
 * boss inside the arena. isAttacked reads the barrierActive flag set by myMove to reflect bullets,
 * and myPaint uses the same phase and flag to draw the aura and barrier. absorbEnergy refills
 * energy and, once more than 400 has been restored in total, sets the enraged flag that speeds up
 * later attacks.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Bullet;
import tank3.Enemy;

final
class FinalBoss extends Enemy {
	private int frameCount;
	private SKMImage[][] images;
	/**
	 * Running total of energy restored by absorbEnergy; nothing here clears enraged once this
	 * total passes 400.
	 */
	private int energyGain;
	/**
	 * Set from mCount 60 of phase 4 until that phase ends; while set, isAttacked reflects bullets
	 * and myPaint tints the barrier with the rainbow colour.
	 */
	private boolean barrierActive;
	private boolean toggled;
	private boolean enraged;
	/**
	 * Direction to the player, recorded at the end of every myMove; phase 3 fires 120 degrees to
	 * either side of it and myPaint rotates the sprite by it.
	 */
	private double lastAngle;
	private double moveAngle;
	private double baseAngle;
	private SKMFlowString flowString;
	FinalBoss(int x, int y, SKMImage[][] images) {
		super(10000, x, y, 217);
		mSizeW = 100;
		mSizeH = 100;
		mMaxW = 120;
		mMaxH = 120;
		mDamage = 63;
		mBrakeRate = 0.8;
		setShotInfo(80, 120);
		mSpeed = 0;
		mIsThroughBlock = true;
		mIsNotGoOut = true;
		// Starts immune to homing and attacks; phase 1 clears both flags when the fight begins.
		mIsThroughHoming = true;
		mIsThroughAttack = true;
		mMaxDamageCount = 120;
		mDeadCount = 260;
		setGuardRate(2, 0.8);
		setGuardRate(6, 0.3);
		setGuardRate(12, 0.5);
		
		this.images = images;
		flowString = new SKMFlowString();
		flowString.rainbowOK(true);
	}

	final
	int absorbEnergy() {
		// The missing amount is both returned and added to energyGain, e.g. two refills of 300
		// give a total of 600, which passes 400 and enrages the boss.
		int diff = mMaxEnergy - mEnergy;
		energyGain += diff;
		if (400 < energyGain) {
			enraged = true;
		}
		mEnergy = mMaxEnergy;
		return diff;
	}

    @Override
    protected
    final
    void myMove() {
		++frameCount;
		if (mPhase == 0) {
			// Phase 0 is the 100-tick fade-in drawn by myPaint; at its end the looping boss track
			// is swapped in.
			if (mCount == 100) {
				mPhase = 1;
				mCount = 0;
				SKM.getManager().getBgmPlayer().stop();
				SKM.getManager().getBgmPlayer().play("last_boss2", true);
			}
		} else if (mPhase == 1) {
			if (mCount == 100) {
				mPhase = 2;
				mCount = 0;
				mIsThroughHoming = false;
				mIsThroughAttack = false;
			}
		} else if ((mPhase == 2) ||
				(mPhase == 3)) {
			if (mCount == 1) {
				if (mPhase == 2) {
					mBulletType = 59;
					if (enraged) {
						mBulletSpeed = 7;
						mShotFreq = 110;
					} else {
						mBulletSpeed = 6;
						mShotFreq = 130;
					}
				} else {
					mBulletType = 60;
					if (enraged) {
						mBulletSpeed = 5;
						mShotFreq = 170;
					} else {
						mBulletSpeed = 4;
						mShotFreq = 200;
					}
				}				
				mBulletOption = 0;
			}
			if (mSpeed == 0) {
				// Outside 100..508 head back toward the centre; otherwise move away from the
				// player.
				if ((mX < 100) || 
						(508 < mX) ||
						(mY < 100) || 
						(508 < mY)) {
					moveAngle = getRad(mX, mY, 304.0, 304.0) 
					+ SKM.getRandom().nextSignInt(20) * (Math.PI / 180);
				} else {
					moveAngle = getRadToMine(mX, mY) + Math.PI
							+ SKM.getRandom().nextSignInt(120) * (Math.PI / 180);
				}
			}
			// The curve 2(1 − cos(π·mCount/120)) starts at 0, peaks at 4 when mCount is 120 and
			// falls back to 0 at 240, so the boss surges and stops smoothly.
			mSpeed = 2.0 * (1 + Math.cos(Math.PI + Math.PI * mCount / 120));
			setSpeedByRadian(moveAngle, mSpeed);
			if (mPhase == 2) {
				if (shot()) {
					SKM.getManager().playSound("bowann");
				}
			}
			if (mPhase == 3) {
				shotByRadian(mX, mY, lastAngle + Math.PI * 2 / 3);
				shotByRadian(mX, mY, lastAngle - Math.PI * 2 / 3);
			}
			mIsNoDamage = isDamaging();
			// After 520 ticks the next phase is drawn at random; from phase 3 a draw of 3 becomes
			// 4, so phase 3 never follows itself.
			if (mCount == 520) {
				mIsNoDamage = false;
				if (mPhase == 3) {
					mPhase = SKM.getRandom().nextInt(2, 4);
					if (mPhase == 3) {
						mPhase = 4;
					}
				} else {
					mPhase = SKM.getRandom().nextInt(2, 5);
				}
				mCount = 0;
			}
		} else if (mPhase == 4) {
			int[] burstStarts = {80, 0, 0};
			if (enraged) {
				burstStarts[1] = 160;
				burstStarts[2] = 240;
			} else {
				burstStarts[1] = 200;
				burstStarts[2] = 320;
			}
			if (mCount == 1) {
				setSpeedXY(0, 0);
				toggled = false;
				mShotFreq = 3;
				mBulletType = 61;
				mBulletSpeed = 4.8;
			}
			for (int i = 0; i < burstStarts.length; i++) {
				if (mCount == burstStarts[i]) {
					// Option 1 can be chosen for at most one burst per phase 4 run; once picked,
					// toggled forces option 0 on the later bursts.
					if (toggled) {
						mBulletOption = 0;
					} else {
						mBulletOption = SKM.getRandom().nextInt(2);
						if (mBulletOption == 1) {
							toggled = true;
						}
					}
					baseAngle = 4 * SKM.getRandom().nextInt(90) * (Math.PI / 180);
					break;
				}
			}
			// Every third tick the boss steps 2 px left or right in turn, so it shakes in place
			// while stationary.
			if (mCount % 3 == 0) {
				if (mCount % 6 == 0) {
					setX(mX - 2);
				} else {
					setX(mX + 2);
				}
			}
			if (mCount == 60) {
				barrierActive = true;
				SKM.getManager().playSound("biribiri");
			}
			for (int i = 0; i < burstStarts.length; i++) {
				// Each burst covers 24 ticks and j = (mCount − start)/3 runs 0 to 7, so the burst
				// starting at 80 aims at baseAngle plus 0, 45, … 315 degrees, a full ring.
				if ((burstStarts[i] <= mCount) && (mCount < burstStarts[i] + 24)) {
					int j = (mCount - burstStarts[i]) / 3;
					shotByRadian(mX, mY, baseAngle + (Math.PI * j / 4));
					break;
				}
			}
			// The barrier drops 80 ticks after the last burst starts, at tick 400 normally or 320
			// when enraged, with bursts at 80, 200, 320 or 80, 160, 240.
			if (mCount == burstStarts[2] + 80) {
				barrierActive = false;
				mPhase = SKM.getRandom().nextInt(2, 5);
				mCount = 0;
			}
		}
		// With size 100 the half-extent is 55, so the boss is held between 87 and 553 on each
		// axis; crossing a limit clamps it, reverses that velocity component and realigns
		// moveAngle with the bounced velocity.
		final int shadowW = 11 * mSizeW / 20;
		final int shadowH = 11 * mSizeH / 20;
		if (mX < shadowW + 32) {
			mRealX = shadowW + 32;
			mSpeedX = -mSpeedX;
			moveAngle = Math.atan2(mSpeedY, mSpeedX);
		} else if (32 + 576 - shadowW < mX) {
			mRealX = 32 + 576 - shadowW;
			mSpeedX = -mSpeedX;
			moveAngle = Math.atan2(mSpeedY, mSpeedX);
		}
		if (mY < shadowH + 32) {
			mRealY = shadowH + 32;
			mSpeedY = -mSpeedY;
			moveAngle = Math.atan2(mSpeedY, mSpeedX);
		} else if (32 + 576 - shadowH < mY) {
			mRealY = 32 + 576 - shadowH;
			mSpeedY = -mSpeedY;
			moveAngle = Math.atan2(mSpeedY, mSpeedX);
		}
		lastAngle = getRadToMine(mX, mY);
		flowString.move();
		flowString.move();
	}
	
	@Override
	public final boolean isAttacked(GameCharacter chara) {
		boolean isAttacked = super.isAttacked(chara);
		if (isAttacked) {
			if (chara instanceof Bullet) {
				// While the barrier is up, any bullet other than type 10 is reflected: the boss
				// borrows the bullet's type, speed and option, fires one shot with the bullet's
				// coordinates, restores its own settings, removes the bullet and reports no hit.
				if (barrierActive && chara.getBulletType() != 10) {
					int savedType = mBulletType;
					double savedSpeed = mBulletSpeed;
					int savedFreq = mShotFreq;
					int savedOption = mBulletOption;
					mBulletType = chara.getBulletType();
					mBulletSpeed = chara.getSpeed();
					mShotFreq = 1;
					mBulletOption = ((Bullet)chara).getOption();
					if (mBulletSpeed <= 0) {
						mBulletSpeed = 3.0;
					}
					shot(chara.getX(),chara.getY());
					mBulletType = savedType;
					mBulletSpeed = savedSpeed;
					mShotFreq = savedFreq;
					mBulletOption = savedOption;
					chara.kill();
					SKM.getManager().playSound("barrier");
					return false;
				}
			}
		}
		return isAttacked;
	}
	
	@Override
	protected
	final
	void deadMove() {
		super.deadMove();
		updateDamagePaint();
	}

	@Override
	protected
	final
	void myPaint(SKMGraphics g) {
		int alpha = 255;
		if (mPhase == 0) {
			alpha = SKMUtil.toInt(255 * mCount / 100.0);
		}
		if (mPhase != 0) {
			final int auraSize = 20 + SKMUtil.toInt(6 * Math.sin(frameCount * Math.PI / 60));
			SKMColor[] color = {getStateColor(255, 255, 255),
					getStateColor(210, 210, 210), 
					getStateColor(120, 120, 120)};
			float[] fraction = {0.0f, 0.3f, 1.0f};
			g.setGradient(new SKMRadialGradient(
					mDrawX - 8, mDrawY - 8, 
					auraSize, 
					fraction, color));
			g.fillOval(mDrawX - 20, mDrawY  - 20, 40, 40);
			g.setGradient(null);
			final double angle = lastAngle;
			g.rotate(angle, mDrawX, mDrawY);
			g.drawImage(images[isDamaging() ? 1 : 0][0], mDrawX - (mSizeW / 2), mDrawY - (mSizeH / 2));
			g.rotate(-angle, mDrawX, mDrawY);
		}
		final int barrierSize = 64 + ((mCount % 6 < 3) ? 0 : 1);
		float[] grad = {0.0f, 0.8f, 1.0f};
		SKMColor[] color = new SKMColor[3];
		if (mPhase == 0) {
			color[0] = new SKMColor(160, 160, 160, alpha);
			color[1] = new SKMColor(100, 100, 100, alpha);
			color[2] = new SKMColor(40, 40, 40, alpha);
		} else if (mPhase == 1) {
			// Over phase 1 the inner colour fades from opaque to clear and the middle ring from
			// alpha 255 to 120, e.g. 128 and 188 at mCount 50.
			final int colorAlpha = 255 - 255 * mCount / 100;
			final int alphaUp = 135 - 135 * mCount / 100;
			color[0] = new SKMColor(255, 255, 255, colorAlpha);
			color[1] = new SKMColor(255, 255, 255, 120 + alphaUp);
			color[2] = new SKMColor(255, 255, 255);
		} else if (mIsNoDamage) {
			color[0] = new SKMColor(255, 0, 0, 0);
			color[1] = new SKMColor(255, 0, 0, 120);
			color[2] = new SKMColor(255, 0, 0);
		} else {
			if (barrierActive) {
				SKMColor c = flowString.getColor();
				final int red = c.getRed();
				final int green = c.getGreen();
				final int blue = c.getBlue();
				color[0] = new SKMColor(red, green, blue, 0);
				color[1] = new SKMColor(red, green, blue, 120);
				color[2] = new SKMColor(red, green, blue);
			} else {
				color[0] = new SKMColor(255, 255, 255, 0);
				color[1] = new SKMColor(255, 255, 255, 120);
				color[2] = new SKMColor(255, 255, 255);
			}
		}
		g.setGradient(new SKMRadialGradient(mDrawX, mDrawY, barrierSize,
				grad, color));
		g.fillOval(mDrawX - barrierSize, mDrawY  - barrierSize, barrierSize * 2,
				barrierSize * 2);
		g.setGradient(null);
	}

	protected final void burst(SKMGraphics g) { drawBurst(g); }
}
