/*
 * A boss body that repeatedly moves in from one side toward the arena centre together with its
 * four OrbitArm enemies. It fires a gap shot during phases 6 to 8, then withdraws and picks a new
 * side. myMove runs a phase chain from 0 to 16, and each setPhase call reaches every arm through
 * mySetPhase, so body and arms stay in step. The position is radius along angle from (304, 304).
 * Energy restored through absorbEnergy widens the gap shot.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

final
class OrbitBoss extends Enemy {
	private final double orbitRadius = 80;
	private double radius;
	private double angle;
	private int absorbedEnergy;
	private int absorbCapacity = 700;
	private OrbitArm[] arms;
	OrbitBoss(int maxEnergy, int x, int y) {
		super(10000, 304, -130, 215);
		mBrakeRate = 20;
		mSpeed = 0;
		mDamage = 200;
		mBulletType = 32;
		mBulletSpeed = 6.2;
		setShotInfo(30, 10);
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsThroughBlock = true;
		mDeadCount = 260;
		mMaxDamageCount = 120;
		setGuardRate(2, 0.5);
		setGuardRate(4, 1.0/7);
		setGuardRate(15, 0.5);
		setGuardRate(0, 2.0);
		
		// The arms are created and registered with the MainView before setAngle, which needs the
		// filled array to orient them.
		arms = new OrbitArm[4];
		MainView mainView = (MainView)SKM.getManager();
		for (int i = 0; i < arms.length; i++) {
			arms[i] = new OrbitArm(i, orbitRadius);
			mainView.addEnemy(arms[i]);
		}
		mImages =  new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
		setAngle(Math.PI / 2);
	}
	final
	int absorbEnergy() {
		int diff = mMaxEnergy - mEnergy;
		absorbedEnergy += diff;
		mEnergy = mMaxEnergy;
		return diff;
	}

	private
	final
	void setAngle(double angle) {
		this.angle = angle;
		for (int i = 0; i < arms.length; i++) {
			arms[i].setAngle(this.angle);
		}
		setPhase(0);
		mSpeed = 0;
		// Each approach starts 534 px back from the centre along angle, e.g. angle π/2 puts the
		// body at (304, −230).
		radius = -534;
		if ((this.angle == 0) || (this.angle == Math.PI)) {
			mSizeW = 128;
			mSizeH = 140;
			mMaxW = 90;
			mMaxH = 120;
		} else {
			mSizeW = 140;
			mSizeH = 128;
			mMaxW = 120;
			mMaxH = 90;
		}
	}

    protected
    final
    void mySetPhase(int phase) {
		mSpeed = 0;
		for (int i = 0; i < arms.length; i++) {
			arms[i].setPhase(phase);
		}
	}

    @Override
    protected
    final
    void myMove() {
		MainView mainView = (MainView)SKM.getManager();
		// Phases 0, 2 and 4 push radius forward with speed rising by 1.8 per tick, while 11, 13
		// and 15 pull back the same way. Phases 1, 3, 5, 8, 10, 12 and 14 are pauses. Each of
		// these stages ends when mCount reaches 10, but phase 7 holds for 84 ticks.
		if ((mPhase == 0) || 
				(mPhase == 2) ||
				(mPhase == 4)) {
			mSpeed += 1.8;
			radius += mSpeed;
			if (mCount == 10) {
				setPhase(mPhase + 1);
				mainView.playSound("boss9.machine");
			}
		} else if ((mPhase == 1) ||
				(mPhase == 3) ||
				(mPhase == 5)) {
			if (mCount == 10) {
				setPhase(mPhase + 1);
			}
		} else if (mPhase == 6) {
			if (mCount == 1) {
				mainView.playSound("biribiri");
			} else if (mCount == 10) {
				setPhase(7);
				mainView.playSound("boss9.machine");
			}
		} else if (mPhase == 7) {
			if (mCount == 84) {
				setPhase(8);
				mainView.playSound("boss9.machine");
			}
		} else if (mPhase == 9) {
			if (mCount == 10) {
				setPhase(10);
				mainView.playSound("boss9.machine");
			}
		} else if ((mPhase == 11) ||
				(mPhase == 13) ||
				(mPhase == 15)) {
			mSpeed -= 1.8;
			radius += mSpeed;
			if (mCount == 10) {
				setPhase(mPhase + 1);
				mainView.playSound("boss9.machine");
			}
		} else if ((mPhase == 8) ||
				(mPhase == 10) ||
				(mPhase == 12) ||
				(mPhase == 14)) {
			if (mCount == 10) {
				setPhase(mPhase + 1);
			}
		} else if (mPhase == 16) {
			// After 60 ticks one of four sides, a multiple of π/2, is picked at random, and
			// setAngle restarts the cycle at phase 0.
			if (mCount == 60) {
				setAngle(SKM.getRandom().nextInt(4) * Math.PI / 2);
			}
		}
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		setXY(SKMUtil.toInt(304 + radius * cos), 
				SKMUtil.toInt(304 + radius * sin));
		if (6 <= mPhase && mPhase < 9) {
			// The gap grows with absorbed energy in integer steps, e.g. 350 absorbed gives 50 +
			// 14000/700 = 70, and none gives 50.
			int gap = 50 + 40 * absorbedEnergy / absorbCapacity;
			gapShot(mX + SKMUtil.toInt(64 * cos), 
					mY + SKMUtil.toInt(64 * sin), angle, gap);
		}
	}

	@Override
	protected
	final
	void deadAction() {
		// The arms die together with the body.
		super.deadAction();
		for (int i = 0; i < arms.length; i++) {
			arms[i].die();
		}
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
		g.rotate(angle, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 64, mDrawY - 70);
		g.rotate(-angle, mDrawX, mDrawY);
		SKMColor[] gradControlColor = {getStateColor(230, 230, 230), 
				getStateColor(200, 200, 130), getStateColor(80, 80, 30)};
		float[] gradControlPoint = {0.0f, 0.3f, 1.0f};
		SKMRadialGradient rGrad = new SKMRadialGradient(
				mDrawX - 5, mDrawY - 5, 
				30.0f, gradControlPoint, gradControlColor);
		g.setGradient(rGrad);
		g.fillOval(mDrawX - 15, mDrawY - 15, 30, 30);
		g.setGradient(null);
	}
	
	protected final void burst(SKMGraphics g) { drawBurst(g); }
}
