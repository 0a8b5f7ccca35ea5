/*
 * One of four arms that slide along a line toward and away from the arena centre and fire in set
 * phases. The owning boss calls setAngle to orient it and setPhase to drive it. myMove turns the
 * phase into offset changes, rotates the offset by angle about (304, 304) and places the arm
 * there. Arms 0 and 1 are front arms, 2 and 3 back arms.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Bullet;
import tank3.Enemy;

final
class OrbitArm extends Enemy {
	private final double orbitRadius;
	private int index;
	private double offsetX;
	private double offsetY;
	private double angle;
	private boolean isFront;
	OrbitArm(int index, double orbitRadius) {
		super(10000, -100, -100, 216);
		this.index = index;
		this.orbitRadius = 80;
		isFront = (index < 2);
		mBrakeRate = 20;
		mSpeed = 0;
		mDamage = 100;
		mBulletType = 58;
		mBulletSpeed = (isFront) ? 8.3 : 5.6;
		setShotInfo(30, (isFront) ? 8 : 24);
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsNoDamage = true;
		mIsThroughBlock =  true;
		mDeadCount = 260;
		mImages =  new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	final
	void setAngle(double angle) {
		this.angle = angle;
		// Front arms start 80 further out, at −454, back arms at −374; even indices sit on the
		// negative side and odd indices on the positive side, 110 from the axis for front arms and
		// 210 for back arms, all before rotation.
		offsetX = -(374 + ((isFront) ? 1 : 0) * orbitRadius);
		offsetY = ((index % 2 == 0) ? -1 : 1) * ((isFront) ? 110 : 210);
		mSpeed = 0;
		// Width and height swap so the hit box follows the sprite's orientation.
		if ((this.angle == 0) || (this.angle == Math.PI)) {
			mSizeW = 68;
			mSizeH = 80;
			mMaxW = 50;
			mMaxH = 70;
		} else {
			mSizeW = 80;
			mSizeH = 68;
			mMaxW = 70;
			mMaxH = 50;
		}
	}

    protected
    final
    void mySetPhase(int phase) {
		mSpeed = 0;
	}

    @Override
    public
    final
    boolean isAttacked(GameCharacter gc) {
    	// These four bullet types pass through the arm without a hit.
    	if (gc instanceof Bullet) {
    		int t = gc.getBulletType();
    		if ((t == 6) || (t == 7) || 
    				(t == 10) || (t == 213)) {
    			return false;
    		}
    	}
		return super.isAttacked(gc);
	}
    
    @Override
    protected
    final
    void myMove() {
    	if ((mPhase == 0) || 
    			(mPhase == 2) ||
    			(mPhase == 4)) {
    		// mySetPhase zeroes mSpeed, so each approach phase starts from rest and gains 1.8 per
    		// tick; phases 11, 13 and 15 mirror this with −1.8.
    		mSpeed += 1.8;
    		offsetX += mSpeed;
    	} else if (mPhase == 6) {
    		if (isFront) {
    			mSpeed += 1.2;
    			// In phase 6 the two front arms close toward the axis and move inward; phase 9
    			// reverses both moves.
    			offsetY += ((index == 0) ? 1 : -1) * mSpeed;
    			offsetX += mSpeed / 2;
    		}
    	} else if (mPhase == 7) {
    		if (!isFront) {
    			// Back arms close toward the axis by 5 px per tick during phase 7.
    			offsetY += ((index == 2) ? 1 : -1) * 5;
    		}
    	} else if (mPhase == 9) {
    		if (isFront) {
    			mSpeed += 1.2;
    			offsetY += ((index == 0) ? -1 : 1) * mSpeed;
    			offsetX += -mSpeed / 2;
    		}
    	} else if ((mPhase == 11) ||
    			(mPhase == 13) ||
    			(mPhase == 15)) {
			mSpeed -= 1.8;
			offsetX += mSpeed;
    	}
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double x = offsetX * cos - offsetY * sin;
		double y = offsetX * sin + offsetY * cos;
		setXY(SKMUtil.toInt(304 + x),
				SKMUtil.toInt(304 + y));
		// Shots leave 34 px ahead of the arm along its angle.
		int shotX = mX + SKMUtil.toInt(34 * cos);
		int shotY = mY + SKMUtil.toInt(34 * sin);
		if (isFront) {
    		if ((mPhase == 5) ||
    			(mPhase == 10)) {
        		if (shotByRadian(shotX, shotY, angle)) {
        			// Only arm 0 of the front pair, and arm 2 of the back pair, plays the sound,
        			// so each pair gives one sound.
        			if (index == 0) {
            			SKM.getManager().playSound("big_fire");
        			}
        		}
    		}
		} else {
			if (mPhase == 7) {
	    		if (shotByRadian(shotX, shotY, angle)) {
    				if (index == 2) {
    					SKM.getManager().playSound("big_fire");
    				}
	    		}
			}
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
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 34, mDrawY - 40);
	}

	protected final void burst(SKMGraphics g) { drawBurst(g); }
}
