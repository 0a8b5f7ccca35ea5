/*
 * Runs a stationary turret boss. While active is set, it plays an entrance: it rises to y 304,
 * then turns its barrel under two pulse effects and calls deactivate. Otherwise it loops through
 * three attack phases on mCount thresholds. Apart from the phases, it keeps a pair of OrbitingShot
 * satellites and launches a new pair only after both previous ones reach zero energy. angle aims
 * the barrel, sets the muzzle point and rotates the treads in myPaint. A non-boss instance skips
 * the entrance, starting at 304 facing π/2, deactivated.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.EffectLoader;
import tank3.MainView;
import tank3.PlayerTank;

public final class FortressBoss3 extends BossEnemy {
	private final int bodyMargin = 10 * 2;
	private double angle;
	private EffectLoader pulse;
	private int shotWindow;
	private int shotTimer;
	private int sweepLimit;
	private int sweepTimer;
	/**
	 * Radii of the six ring images drawn at the barrel ends in phase 2; they shrink each frame and
	 * wrap back to 32.
	 */
	private int[] ringOffsets = {5 * 1, 5 * 4, 5 * 6, 5 * 2, 3 * 5, 5 * 5};
	private OrbitingShot leftSatellite;
	private OrbitingShot rightSatellite;
	private int spawnTimer;
	/**
	 * Frames until a satellite pair launches: 1600 for the first pair and 500 for every later one.
	 */
	private int spawnDelay;

	public FortressBoss3(final int type) {
		super(1200, 304, 424, type);

		mSizeW = 120;
		mSizeH = 120;
		mMaxW = 25 * 8 / 2;
		mMaxH = 25 * 8 / 2;

		mDamage = 4 * 20;

		mBrakeRate = 20;

		mShotType = 1;
		setShotInfo(50, 1);
		// (120 − 20) / 2 = 50, half the body width less the tread margin.
		mShotOption = (mSizeW - bodyMargin) / 2;

		setGuardRate(6, 0.5);
		setGuardRate(15, 0.5);
		setGuardRate(2, 1.5);
		setGuardRate(11, 3.0);

		spawnDelay = 40 * 40;
		if (!isBoss()) {
			setY(304.0);
			angle = Math.PI / 2;
			deactivate();
		}
	}

	@Override
	protected final void myMove() {
		MainView mv = (MainView)SKM.getManager();
		if (active) {
			if (pattern == 1) {
				if (mCount == 10) {
					mv.setScreenShake(true, 3);
				}
				// The body rises one pixel every other frame inside the three windows, so the
				// 120-pixel climb from 424 to 304 takes 240 rising frames spread around pauses.
				if ((30 < mCount && mCount < 80) || (130 < mCount && mCount < 180) || 230 < mCount) {
					if (mCount % 2 == 0) {
						setY(mY - 1);
					}
				}
				// Snaps exactly to 304, then hands over to the turning part of the entrance.
				if (mY <= 304) {
					mv.setScreenShake(true, 1);
					setY(304.0);
					setPattern(2);
					mv.playSound("doon");
				}
			} else if (pattern == 2) {
				if (mCount == 80 || mCount == 220) {
					mv.playSound("big_smoke");
					pulse = new EffectLoader(mX, mY, mSizeW + 40, 160);
				}
				// Each of the two 90-frame windows makes 45 one-degree steps, so the barrel turns
				// 90 degrees in all.
				if ((80 <= mCount && mCount < 170) || (220 <= mCount && mCount < 310)) {
					if (mCount % 2 == 0) {
						angle += Math.PI / 180;
					}
				}
				if (mCount == 370) {
					deactivate();
					pulse = null;
				}
			}
			// The pulse effect advances here only while the entrance runs, and is dropped once
			// finished.
			if (pulse != null) {
				pulse.update();
				if (pulse.isFinished()) {
					pulse = null;
				}
			}
			// Attack phases and satellites run only after the entrance ends.
			return;
		}

		// spawnTimer 0 means waiting for the satellites to die, and any positive value counts up
		// toward spawnDelay. At start both satellites are null, so the first pass sets it to 1.
		if (spawnTimer > 0) {
			spawnTimer++;
			if (spawnTimer == spawnDelay) {
				double base = getRadToMine(mX, mY);
				// The satellites leave at 120 degrees either side of the player direction, so
				// neither heads straight at the player.
				leftSatellite = new OrbitingShot(mX, mY, base + 2 * Math.PI / 3);
				rightSatellite = new OrbitingShot(mX, mY, base - 2 * Math.PI / 3);
				mv.addEnemy(leftSatellite);
				mv.addEnemy(rightSatellite);
				mv.playSound("fire");
				spawnTimer = 0;
				spawnDelay = 500;
			}
		} else {
			if (leftSatellite != null && leftSatellite.getEnergy() == 0) {
				leftSatellite = null;
			}
			if (rightSatellite != null && rightSatellite.getEnergy() == 0) {
				rightSatellite = null;
			}
			if (leftSatellite == null && rightSatellite == null) {
				spawnTimer = 1;
			}
		}

		SKMRandomTool rand = SKM.getRandom();
		if (mPhase == 0) {
			if (mCount == 1) {
				sweepLimit = rand.nextInt(40, 200);
				shotWindow = rand.nextInt(50, 100);
				mBulletSpeed = 5.4;
				mBulletType = 20;
				mShotFreq = 8;
			}
			// The barrel turns toward the player for sweepLimit frames, holds still for 50, then
			// rerolls; the shot timer cycles the same way with a 60-frame pause.
			if (sweepTimer < sweepLimit) {
				turnToward(0.02);
			} else if (sweepTimer == sweepLimit + 50) {
				sweepLimit = rand.nextInt(40, 200);
				sweepTimer = 0;
			}
			sweepTimer++;
			if (shotTimer < shotWindow) {
				fireAtPlayer();
			} else if (shotTimer == shotWindow + 60) {
				shotWindow = rand.nextInt(50, 100);
				shotTimer = 0;
			}
			shotTimer++;
			// Setup blocks test mCount 1, so each phase relies on its counter restarting. The
			// timers are zeroed here so phase 0 starts fresh when it returns.
			if (mCount == 40 * 10) {
				setPhase(1);
				sweepTimer = 0;
				shotTimer = 0;
			}
		} else if (mPhase == 1) {
			if (mCount == 1) {
				mBulletSpeed = 6.8;
				mBulletType = 38;
				mShotFreq = 15;
				mv.playSound("vanish");
				mIsNoDamage = true;
			}
			// The turn step grows with mCount, spinning the barrel backward ever faster while
			// damage is blocked. Over the 189 frames the angle drops by about 0.005 × 17955 ≈ 90
			// radians.
			if (mCount < 19 * 10) {
				angle -= mCount * 0.005;
			}
			if (mCount == 19 * 10) {
				mIsNoDamage = false;
			}
			// From frame 221 until 650 the barrel rotates 0.02 radians per frame and fires
			// wherever it points.
			if (22 * 10 < mCount) {
				angle += 0.02;
				fireAtPlayer();
			}
			if (mCount == 65 * 10) {
				setPhase(2);
			}
		} else if (mPhase == 2) {
			if (mCount == 1) {
				mBulletSpeed = 2;
				mBulletType = 41;
				mShotFreq = 40;
			}
			if (6 * 10 < mCount && mCount < 32 * 10) {
				double delta = turnToward(0.01);
				// Fires only when the barrel is within 30 degrees of the player, and the sound
				// plays only if shotByRadian reports a shot.
				if (delta < Math.PI / 6 && fireAtPlayer()) {
					mv.playSound("boss4.homing");
				}
			}
			for (int i = ringOffsets.length - 1; i >= 0; i--) {
				ringOffsets[i] -= 1.5;
				if (ringOffsets[i] < 0) {
					ringOffsets[i] = 32;
				}
			}
			if (mCount == 40 * 10) {
				setPhase(0);
			}
		}
	}

	// turns the barrel toward the player by at most the given step and returns the remaining gap
	private double turnToward(double step) {
		double dest = getRadToMine(mX, mY);
		// Shifts dest by whole turns until it lies within π of angle, so the barrel takes the
		// shorter way round. For example, angle 0.1 and dest 6.2 become dest ≈ −0.08, so the
		// barrel turns down.
		while (Math.PI < Math.abs(dest - angle)) {
			if (dest < angle) {
				dest += 2 * Math.PI;
			} else if (angle < dest) {
				dest -= 2 * Math.PI;
			}
		}
		// Nothing moves when the gap is at most step, so the barrel never overshoots and may rest
		// just short of the target.
		if (dest < angle && step < angle - dest) {
			angle -= step;
		} else if (angle < dest && step < dest - angle) {
			angle += step;
		}
		return Math.abs(dest - angle);
	}

	private final boolean fireAtPlayer() {
		// Fires along the barrel angle, wherever the player is, from a muzzle point half the body
		// width (60) out from the centre; returns whether a shot left.
		return shotByRadian(mX + SKMUtil.toInt((mSizeW / 2) * Math.cos(angle)), mY + SKMUtil.toInt((mSizeW / 2) * Math.sin(angle)), angle);
	}

	@Override
	protected final void deadAction() {
		super.deadAction();
		((MainView)SKM.getManager()).killBossStageEnemies();
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// Pattern 0 of the entrance draws nothing.
		if (active) {
			if (pattern == 0) {
				return;
			}
		}
		boolean clipped = false;
		if (active) {
			if (pattern == 1) {
				clipped = true;
				// Clips to a 120×120 box centred on (304, 304), spanning 244 to 364 in y. Starting
				// at y 424, the body lies wholly below the box, so it appears to emerge as it
				// rises.
				g.clipRect(304 - mSizeW / 2, 304 - mSizeH / 2, mSizeW, mSizeH);
			}
		}
		if (active) {
			if (pulse != null) {
				pulse.paint(g);
			}
		}
		// Treads, barrel and rings are drawn in the barrel's rotated frame. The rotation is undone
		// before the face, so the face stays upright.
		g.rotate(angle, mDrawX, mDrawY);
		g.setGradient(new SKMLinearGradient(mDrawX - 4, mDrawY, mDrawX + 4 * 4, mDrawY, new float[] {0f, 0.5f}, new SKMColor[]{getStateColor(0, 140, 0), getStateColor(0, 60, 0)}));
		g.fillRect(mDrawX - 8, mDrawY - mSizeW / 2 + bodyMargin, 4 * 4, mSizeW - 2 * bodyMargin);
		g.setGradient(new SKMLinearGradient(mDrawX, mDrawY - mSizeH / 2 + 7, mDrawX, mDrawY - (mSizeH / 2) + bodyMargin, new float[] {0f, 0.5f}, new SKMColor[]{getStateColor(130, 140, 130), getStateColor(80, 90, 80)}));
		g.fillRect(mDrawX - 7, mDrawY - mSizeH / 2, mSizeW / 2, bodyMargin);
		g.fillRoundRect(mDrawX - 21, mDrawY - mSizeH / 2, 16, bodyMargin, 10, 10);
		g.setGradient(new SKMLinearGradient(mDrawX, mDrawY + (mSizeH / 2) - bodyMargin + 7, mDrawX, mDrawY + mSizeH / 2, new float[] {0f, 0.5f}, new SKMColor[]{getStateColor(130, 140, 130), getStateColor(80, 90, 80)}));
		g.fillRect(mDrawX - 7, mDrawY + (mSizeH / 2) - bodyMargin, mSizeW / 2, bodyMargin);
		g.fillRoundRect(mDrawX - 21, mDrawY + (mSizeH / 2) - bodyMargin, 16, bodyMargin, 10, 10);
		g.setGradient(null);
		// Each ring sits at the barrel end, half the body width out, on one of the two tread
		// centres: six images, 60 degrees apart, starting from 22.5 degrees.
		if (mPhase == 2 && mEnergy > 0) {
			SKMImage ringImg = PlayerTank.getRingImage();
			int tx = mDrawX + (mSizeW / 2);
			int ty1 = mDrawY - mSizeH / 2 + bodyMargin / 2;
			int ty2 = mDrawY + mSizeH / 2 - bodyMargin / 2;
			for (int i = ringOffsets.length - 1; i >= 0; i--) {
				double r = (ringOffsets[i] * 4) / 5;
				double a2 = (22.5 + i * 60) * (Math.PI / 180);
				g.drawImage(ringImg, tx + SKMUtil.toInt(r * Math.cos(a2)) - 8, ty1 + SKMUtil.toInt(r * Math.sin(a2)) - 8);
			}
			for (int i = 0; i < ringOffsets.length; i++) {
				double r = (ringOffsets[i] * 4) / 5;
				double a2 = (22.5 + i * 60) * (Math.PI / 180);
				g.drawImage(ringImg, tx + SKMUtil.toInt(r * Math.cos(a2)) - 8, ty2 + SKMUtil.toInt(r * Math.sin(a2)) - 8);
			}
		}
		g.rotate(-angle, mDrawX, mDrawY);

		setStateColor(g, 235, 235, 230);
		g.fillOval(mDrawX - 30, mDrawY - 6 - 28, 60, 4 * 14);
		setStateColor(g, 255, 255, 250);
		g.fillOval(mDrawX - 30 + 2, mDrawY - 8 + 2 - 28, 50, 4 * 13);
		g.fillRect(mDrawX - 15, mDrawY + 18, 30, 14);
		setStateColor(g, 0, 0, 0);
		g.drawLine(mDrawX - 6, mDrawY + 15 + 4, mDrawX - 6, mDrawY + 15 + 14 + 2);
		g.drawLine(mDrawX + 6, mDrawY + 15 + 4, mDrawX + 6, mDrawY + 15 + 14 + 2);
		g.fillOval(mDrawX - 6 - 3, mDrawY + 9 - 4, 6, 8);
		g.fillOval(mDrawX + 6 - 3, mDrawY + 9 - 4, 6, 8);

		int lx = mDrawX - 15;
		int rx = mDrawX + 15;
		int ey = mDrawY - 9;
		g.setColor(SKMColor.BLACK);
		g.setGradient(new SKMRadialGradient(lx, ey, 7, new float[] {0f, 1f}, new SKMColor[]{getStateColor(255, 255, 0), getStateColor(0, 0, 0)}));
		g.fillOval(lx - 10, ey - 11, 20, 23);
		g.setGradient(new SKMRadialGradient(rx, ey, 7, new float[] {0f, 1f}, new SKMColor[]{getStateColor(255, 255, 0), getStateColor(0, 0, 0)}));
		g.fillOval(rx - 10, ey - 11, 20, 23);
		g.setGradient(null);

		SKMColor[] c;
		// A red shield gradient marks the phase 1 window while mIsNoDamage is set; otherwise the
		// shield is white.
		if (mIsNoDamage) {
			c = new SKMColor[] { getStateColor(new SKMColor(255, 255, 255, 0)), getStateColor(new SKMColor(255, 0, 0, 120)), getStateColor(SKMColor.RED)};
		} else {
			c = new SKMColor[] { getStateColor(new SKMColor(255, 255, 255, 0)), getStateColor(new SKMColor(255, 255, 255, 120)), getStateColor(SKMColor.WHITE)};
		}
		g.setGradient(new SKMRadialGradient(mDrawX, mDrawY, mSizeH / 2, new float[] {0.3f, 0.8f, 1.0f}, c));
		g.fillOval(mDrawX - 45, mDrawY - 45, 90, 90);
		g.setGradient(null);
		setStateColor(g, 255, 255, 255, 220);
		g.fillOval(mDrawX - 45 + 14, mDrawY - 45 + 14, 16, 16);
		// Cleared only when set above, pairing with the entrance clip.
		if (clipped) {
			g.clearClip();
		}
	}
}
