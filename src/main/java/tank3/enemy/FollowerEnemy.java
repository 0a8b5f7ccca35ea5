/*
 * Drives a small enemy that either leads or trails another instance. A leader (null parent)
 * re-aims at the player at random intervals, often with a random skew. A follower chases its
 * parent only when more than 35 px away. Near the field edges the heading turns by a quarter turn.
 * A follower does not apply hits to its own energy but stores them for takePendingDamage, while a
 * leader both takes each hit and stores it.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Enemy;

final class FollowerEnemy extends Enemy {
	private FollowerEnemy parent;
	private boolean attackFlag;
	private int pendingDamage;
	private final int cooldown = 35;
	private int turnInterval;
	private double angle;
	FollowerEnemy(int _x, int _y, FollowerEnemy _parent, boolean _attackFlag) {
		super(10000, 304, 456, 204);
		mSizeW = 40;
		mSizeH = 40;
		mMaxW = 20;
		mMaxH = 20;
		mSpeed = 3.5;
		mDamage = 34;

		mBrakeRate = 20;
		setGuardRate(8, 0.3);
		setGuardRate(12, 0.5);
		setGuardRate(0, 3.0);
		parent = _parent;
		attackFlag=_attackFlag;
		turnInterval =2;
	}
	@Override
	protected final void myMove() {
		if (parent != null) {
			int dx=mX-parent.getX();
			int dy=mY-parent.getY();
			//親から35以上離れたら追いかける
			int range=35*35;
			// Comparing squared distances avoids a square root: dx=30, dy=20 gives 1300 > 1225, so
			// it chases.
			if(range<dx*dx+dy*dy) {
				// Aims at the parent's mTmpX/mTmpY, although the distance above is measured from
				// getX/getY.
				angle = getRad(mX, mY, parent.mTmpX,parent.mTmpY);
				setSpeedByRadian(angle, mSpeed);
			} else {
				mSpeedY = mSpeedX =0;
			}
		} else {
			// The first retarget comes when mCount reaches 2. Each retarget resets mCount and
			// draws the next interval from nextInt(80,130).
			if(mCount == turnInterval) {
				angle=getRadToMine(mX, mY);
				SKMRandomTool random = SKM.getRandom();
				// Two of the three outcomes add a skew from nextInt(-50,50) degrees; the third
				// heads straight at the player.
				if (random.nextInt(3) != 0) {
					angle +=random.nextInt(-50,50)*(Math.PI/180);
				}
				setSpeedByRadian(angle, mSpeed);
				mCount = 0;
				turnInterval = random.nextInt(80,130);
			}
		}
	}
	@Override
	public final int isAttackBlocks(SKMArray blocks) {
		// Margins are 32 px plus the size. While the enemy is outside them, the heading drops by
		// pi/2 on every call, and -1 is returned in every case.
		if (mX < mSizeW+32 || 576 - mSizeW < mX
				|| mY < 32 + mSizeH || SKM.getManager().getViewHeight() - 32 - mSizeH < mY) {
			angle -= Math.PI/2;
			setSpeedByRadian(angle, mSpeed);
		}
        return -1;
    }
	final void boostSpeed() {
		mSpeed+=0.1;
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.saveStroke();
		g.setStroke(5.0f);
		setStateColor(g, attackFlag?255:(isDamaging()?255:0), 0, 0);
		g.rotate(angle, mDrawX, mDrawY);
		g.drawOval(mDrawX-mSizeW/2,mDrawY-10, mSizeW, 20);
		g.rotate(-angle, mDrawX, mDrawY);
		g.restoreStroke();
	}
	@Override
	public final void damaged(int damagePoint, GameCharacter attacker) {
		if (parent == null) {
			super.damaged(damagePoint, attacker);
		}
		// This assigns rather than adds, so a second hit before takePendingDamage replaces the
		// first.
		pendingDamage=getRealDamage(damagePoint, attacker);
	}
	final int takePendingDamage() {
		int damagePoint=pendingDamage;
		pendingDamage=0;
		return damagePoint;
	}
	final void flashDamage() {
		mDamageCount=1;
	}
}
