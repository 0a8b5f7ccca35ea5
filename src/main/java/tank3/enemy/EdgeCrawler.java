/*
 * Drives a wall-hugging enemy around the inside of a 608-unit square field. The constructor places
 * it on the left or right wall depending on the spawn x. myMove rerolls speed and fire mode on a
 * random timer, redirects velocity at each corner and updates the side index, and myPaint rotates
 * the drawing by that same index. angle, side and the swapped extents must stay in step, since
 * firing direction, hit size and drawing all follow the current wall.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

// Slides along the walls and fires away from its wall; while moving slowly it
// scatters volleys of small shots toward the player instead.
final class EdgeCrawler extends Enemy {
	private final int armOffset = 19;
	private final int reserveSpan = 62;
	/**
	 * Set once in the constructor to 32 + 58/2 = 61, so the body rides at x or y 61, or at 608 −
	 * 61 = 547.
	 */
	private final int edgeMargin;
	private double angle;
	private int retargetTimer;
	private int handSway;
	private int spinAngle;
	private int side;   // 0=left,1=top,2=right,3=bottom
	private boolean enraged;

	public EdgeCrawler(int energy, int x) {
		super(energy, x, 0, 207);
		mMaxW = 50;
		mMaxH = 2 * 47;
		mSizeW = 58;
		mSizeH = 2 * 50;//100
		mDamage = 60;
		mSpeed = 1.0;

		mBrakeRate = 20;
		mBulletType = 39;
		setShotInfo(30, 70);
		mBulletSpeed = 4.8;
		mShotType = 1;
		mShotOption = 35;

		mIsThroughBlock = true;
		mMaxDamageCount = 120;
		setGuardRate(6, 0.5);
		setGuardRate(15, 0.5);
		setGuardRate(2, 1.5);

		// distance between a wall and the body centre while crawling along it
		edgeMargin = 32 + mSizeW / 2;
		// A timer of 1 makes mCount % retargetTimer zero on the first move, so speed and fire mode
		// are rolled at once.
		retargetTimer = 1;
		// 304 is half of 608. Spawns left of the middle start on the left wall moving down with
		// angle 0, firing right; the others start on the right wall moving up with angle π.
		if (mX < 304) {
			setXY(edgeMargin, 405.0);
			angle = 0;
			mSpeedY = mSpeed;
		} else {
			setXY(608 - edgeMargin, 405.0);
			angle = Math.PI;
			mSpeedY = -mSpeed;
			side = 2;
		}

		mImages = new SKMImage[2][4];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[0][1] = new SKMImage("enemy" + mType + "_hand1.png");
		mImages[0][2] = new SKMImage("enemy" + mType + "_hand2.png");
		mImages[0][3] = new SKMImage("enemy" + mType + "_mini.png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected final void myMove() {
		if (mCount % retargetTimer == 0) {
			SKMRandomTool rand = SKM.getRandom();
			// The speed is a base of 2, plus 2 once enraged, plus a random term in tenths. Only a
			// term below −0.5 gives under 1.5 when calm, while an enraged body would need a term
			// below −2.5.
			mSpeed = 2 + (enraged ? 2 : 0) + rand.nextInt(-10, 20) / 10.0;
			if (mSpeed < 1.5) {
				// mShotFreq 1 doubles as the slow-mode flag tested below, which switches firing to
				// the volley branch.
				mShotFreq = 1;
			}else{
				mShotFreq = 80 + rand.nextSignInt(10);
			}
			// Only the axis in use is non-zero, so the new magnitude keeps the existing direction
			// sign.
			if (mSpeedX == 0) {
				mSpeedY = ((mSpeedY < 0) ? -1 : 1) * mSpeed;
			} else {
				mSpeedX = ((mSpeedX < 0) ? -1 : 1) * mSpeed;
			}
			retargetTimer = rand.nextInt(80, 300);
			// Resetting mCount restarts both this retarget cycle and the 140-frame volley cadence.
			mCount = 0;
		}
		// on reaching a corner, continue along the adjacent wall
		boolean turned = false;
		// At a corner the speed carries over to the new axis, with a sign chosen by which half of
		// the field the body is in. For example, climbing the left wall with mSpeedY −2 into the
		// top gives mSpeedX = −1 × −2 = 2, heading right. Top is tested first, so it wins over the
		// side checks.
		if (mY < edgeMargin) {
			side = 1;
			mSpeedX = ((mX < 304) ? -1 : 1) * mSpeedY;
			mSpeedY = 0;
			setY(edgeMargin);
			turned = true;
		} else if (mX < edgeMargin) {
			side = 0;
			mSpeedY = ((mY < 304) ? -1 : 1) * mSpeedX;
			mSpeedX = 0;
			setX(edgeMargin);
			turned = true;
		} else if (608 - edgeMargin < mX) {
			side = 2;
			mSpeedY = ((mY < 304) ? 1 : -1) * mSpeedX;
			mSpeedX = 0;
			setX(608 - edgeMargin);
			turned = true;
		} else if (608 - edgeMargin < mY) {
			side = 3;
			mSpeedX = ((mX < 304) ? 1 : -1) * mSpeedY;
			mSpeedY = 0;
			setY(608 - edgeMargin);
			turned = true;
		}
		if (turned) {
			// Side 0..3 maps to 0, π/2, π and 3π/2, so shots leave perpendicular to the wall, into
			// the field.
			angle = side * Math.PI / 2;
			// swap the extents so they match the rotated body
			int t = mSizeW; mSizeW = mSizeH; mSizeH = t;
			t = mMaxW; mMaxW = mMaxH; mMaxH = t;
		}
		handSway += (mSpeedX == 0) ? mSpeedY * 2 : mSpeedX * 2;
		// Tied to position along the wall, so the rotors turn only while the body travels.
		spinAngle = ((side == 0 || side == 2) ? mY : mX) * 5;
		if (mShotFreq == 1) {
			// The spread term is in tenths of a degree, converted to radians and added to the
			// heading toward the player. Spawn points jitter by nextSignInt(30), and speed varies
			// by nextSignInt(20)/10 around 4.
			if (mCount % 140 == 0) {
				SKMRandomTool rand = SKM.getRandom();
				MainView mv = (MainView)SKM.getManager();
				for (int i = 0; i < 8; i++) {
					mv.addEnemy(new ImageShot(
					mX + rand.nextSignInt(30),
					mY + rand.nextSignInt(30),
					getRadToMine(mX, mY) + Math.PI * rand.nextSignInt(150) / 10.0 / 180,
					4 + rand.nextSignInt(20) / 10.0,
					this, mImages[0][3]));
				}
				mv.playSound("boss0.shot");
			}
		} else if (shotByRadian(angle)) {
			SKM.getManager().playSound("bubble");
		}
	}

	/**
	 * Resetting retargetTimer to 1 forces a fresh roll on the next frame, so the extra 2 of speed
	 * takes effect at once.
	 */
	final void enrage() {
		enraged = true;
		mBulletSpeed += 2.0;
		retargetTimer = 1;
		SKM.getManager().playSound("short_dark");
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// rotate the body according to the wall it is crawling along
		double a = side * Math.PI / 2;
		// Parts are laid out for an upright body. Rotating about the draw centre turns them for
		// horizontal walls, and the rotation must be undone at the end so later painting is
		// unaffected.
		g.rotate(a, mDrawX, mDrawY);
		setStateColor(g, 100, 100, 100, 255);
		int rx = mDrawX - 29, uy = mDrawY - armOffset, dy = mDrawY + armOffset;
		g.fillArc(rx - 10, uy - 10, 20, 20, 90, 180);
		g.fillArc(rx - 10, dy - 10, 20, 20, 90, 180);
		setStateColor(g, 230, 180, 0, 255);//rotor
		for (int i = 0; i < 360; i += 45) {
			int dx = SKMUtil.toInt(13 * Math.cos((spinAngle + i) * (Math.PI / 180)));
			int dyy = SKMUtil.toInt(13 * Math.sin((spinAngle + i) * (Math.PI / 180)));
			g.drawLine(rx, uy, rx + dx, uy + dyy);
			g.drawLine(rx, dy, rx + dx, dy + dyy);
		}
		// handSway is in degrees; the two hand images shift by ±hx in opposite directions.
		int hx = SKMUtil.toInt(15 * Math.sin(handSway * (Math.PI / 180)));
		g.drawImage(mImages[isDamaging() ? 1 : 0][1], mDrawX - 29 + hx, mDrawY - reserveSpan / 2 - armOffset);
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 29, mDrawY - reserveSpan / 2);
		g.drawImage(mImages[isDamaging() ? 1 : 0][2], mDrawX - 29 - hx, mDrawY + reserveSpan / 2);
		g.rotate(-a, mDrawX, mDrawY);
	}
}
