/*
 * Provides a shield unit for FortressBoss2: it never keeps damage, since restoreEnergy refills it
 * and returns the loss for the boss to subtract. Its own phase machine handles stopping (0),
 * travelling to a point (1), edge patrols (2 and 3) and bouncing (4); the boss sets these phases
 * and polls currentPhase and takeReady. A player hit while pass-through clears ready, which the
 * boss reads once through takeReady.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Enemy;
import tank3.bullet.PlayerBullet;

/**
 * Fortressのドローン
 */

final class FortressDrone extends Enemy {

	private boolean visible;
	private boolean ready;
	private int wobbleCount;

	private int targetX, targetY;
	private double angle;
	private int timer;

	//コンストラクタ
	FortressDrone() {
		super(10000, -100, -100, 205);
		mSizeW = 100;
		mMaxW = 94;
		mDamage = 45;
		mBrakeRate = 20;
		mSpeed = 3.5;
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mMaxDamageCount = 120;
		setGuardRate(8, 0.3);//爆雷
		setGuardRate(12, 0.5);//小爆雷
		setGuardRate(0, 3.0); //半誘導弾

		visible = true;
		ready = true;
		// Random starting phase keeps the four drones from pulsing in step.
		wobbleCount = SKM.getRandom().nextInt(50); //揺れの初期位相
	}

	public final void setVisible(boolean b) {
		visible = b;
		// Hidden drones are excluded from homing.
		mIsThroughHoming = !b;
	}

	final void speedUp() {
		mSpeed += 2;
	}

	final boolean takeReady() {
		//準備OKかどうか
		boolean b = ready;
		ready = true;
		return b;
	}

	final int restoreEnergy() {
		int r = mMaxEnergy - mEnergy;
		mEnergy = mMaxEnergy;
		return r;
	}

	protected final void mySetPhase(int phase) {
		// Any phase change clears a pending not-ready flag.
		ready = true;

		// 0: 停止
		// 1: 指定位置まで移動後、停止
		// 2: 上下どこかの辺までいって移動を繰り返す
		// 3: 左右どこかの辺までいって移動を繰り返す
		// 4: 動き回り、壁に当ると反射する

		if (phase == 0) {
			//停止
			mSpeedX = mSpeedY = 0;

		} else if (phase == 2) {
			//縦移動を開始
			timer = SKM.getRandom().nextInt(100, 280);
			// Vertical start direction depends on side: a drone left of centre starts downward,
			// one right of centre starts upward.
			mSpeedY = (mX < 304 ? 1 : (-1)) * mSpeed;

		} else if (phase == 3) {
			//横移動を開始
			timer = SKM.getRandom().nextInt(100, 280);
			mSpeedX = (mY < 304 ? 1 : (-1)) * mSpeed;

		} else if (phase == 4) {
			//中心へ向けて移動
			angle = getRad(mX, mY, 304.0, 304.0);
			setSpeedByRadian(angle, mSpeed);
			// The first random turn in phase 4 comes after 50–79 frames of heading toward the
			// centre.
			timer = SKM.getRandom().nextInt(50, 80);
		}
	}

	final int currentPhase() {
		return mPhase;
	}

	protected final void moveTo(int x, int y) {
		//指定の位置に移動して休眠
		targetX = x;
		targetY = y;
		setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
		setPhase(1);
	}


	@Override
	protected final void myMove() {
		mSizeH = SKMUtil.toInt(3 * mSizeW / 4 + (mSizeW / 4 * Math.sin(wobbleCount * 10 * (Math.PI / 180))));
		mMaxH = mSizeH - 8;
		wobbleCount ++;

		if (mPhase == 1) {
			// Each axis stops once within one step of the target; arrival then sets phase 0
			// directly, which the boss's allDronesIdle waits for.
			if (Math.abs(mX - targetX) < Math.abs(mSpeedX)) mSpeedX = 0;
			if (Math.abs(mY - targetY) < Math.abs(mSpeedY)) mSpeedY = 0;
			if (mSpeedX == 0 && mSpeedY == 0) {
				mPhase = 0;
				return;
			}
		} else if (mPhase == 2) {
			//上下を跳ね返りつつ横移動
			if (mSpeedX == 0) {
				if (mSpeedY < 0 && mY < 90) {
					mSpeedY = - mSpeedY;
					setY(90.0); //マージン
				}
				if (0.0 < mSpeedY && 518 < mY) {
					mSpeedY = - mSpeedY;
					setY(518.0); //マージン
				}
				if (mCount == timer) {
					mSpeedX = (mX < 304 ? 1 : (-1)) * mSpeed;
					mSpeedY = 0;
				}
			} else {
				if (mSpeedX < 0 && mX < 90) {
					mSpeedX = 0;
					setX(90.0); //マージン
				}
				if (0.0 < mSpeedX && 518 < mX) {
					mSpeedX = 0;
					setX(518.0); //マージン
				}
				if (mSpeedX == 0) {
					timer = SKM.getRandom().nextInt(100, 280);
					// Resetting mCount lets the next timer compare against a fresh count for the
					// new vertical leg.
					mCount = 0;
					mSpeedY = (mX < 304 ? 1 : (-1)) * mSpeed;
				}
			}
		} else if (mPhase == 3) {
			//左右を跳ね返りつつ縦移動
			if (mSpeedY == 0) {
				if (mSpeedX < 0 && mX < 90) {
					mSpeedX = - mSpeedX;
					setX(90.0); //マージン
				}
				if (0.0 < mSpeedX && 518 < mX) {
					mSpeedX = - mSpeedX;
					setX(518.0); //マージン
				}
				if (mCount == timer) {
					mSpeedX = 0;
					mSpeedY = (mY < 304 ? 1 : (-1)) * mSpeed;
				}
			} else {
				if (mSpeedY < 0 && mY < 90) {
					mSpeedY = 0;
					setY(90.0); //マージン
				}
				if (0.0 < mSpeedY && 518 < mY) {
					mSpeedY = 0;
					setY(518.0); //マージン
				}
				if (mSpeedY == 0) {
					timer = SKM.getRandom().nextInt(100, 280);
					mCount = 0;
					mSpeedX = (mY < 304 ? 1 : (-1)) * mSpeed;
				}
			}
		} else if (mPhase == 4) {
			//飛び跳ねては反射を繰り返す
			if (mCount == timer) {
				// Random heading in 4° steps from 0° to 356°, renewed every 100–159 frames.
				angle = (SKM.getRandom().nextInt(90) * 4) * (Math.PI / 180);
				setSpeedByRadian(angle, mSpeed);
				timer = SKM.getRandom().nextInt(100, 160);
				mCount = 0;
			}

			// Bounds shrink with size, so the drone's edge stays inside 32–576; on contact the
			// heading turns back by 90°.
			if (mX < 32 + mSizeW / 2 || 576 - mSizeW / 2 < mX ||
					mY < 32 + mSizeH / 2 || 576 - mSizeH / 2 < mY) {
				//壁に当った
				angle -= (Math.PI/2);
				setSpeedByRadian(angle, mSpeed);
			}
		}
	}

	@Override
	public final boolean isAttacked(GameCharacter gc) {
		//当たるなら当る
		if ((gc instanceof PlayerBullet) && mIsThroughAttack && visible) {
			mIsThroughAttack  = false;
			boolean ret = super.isAttacked(gc);
			mIsThroughAttack  = true;
			return ret;
		}

		return super.isAttacked(gc);
	}

	@Override
	public final void damaged(int damage, GameCharacter gc) {
		super.damaged(damage, gc);

		if (mIsThroughAttack && visible) {
			if (gc instanceof PlayerBullet) {
				// Flags the hit for the boss's next takeReady poll and leaves the drone hittable.
				ready = false;
				mIsThroughAttack = false;
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		if (!visible) return;

		final int a = 120;

		//基盤
		setStateColor(g, 0, 100, 0, mIsThroughAttack ? 40 : a);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

		//スポーク
		setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : a);
		g.fillOval(mDrawX - (mSizeW / 4) / 2, mDrawY - mSizeH / 2, mSizeW /4, mSizeH);
		setStateColor(g, 0, 180, 120, mIsThroughAttack ? 40 : 255);
		g.fillOval(mDrawX - (mSizeW / 4) / 2, mDrawY - (mSizeW / 4) / 2, mSizeW /4, mSizeW /4);

		//中心部
		setStateColor(g, 0, 200, 140, mIsThroughAttack ? 30 : 255);
		int cs = 8;
		g.fillOval(mDrawX - (mSizeW / 4) / 2 + cs / 2, mDrawY - (mSizeW / 4) / 2 + cs / 2, (mSizeW /4) - cs, (mSizeW /4) - cs);
	}

}
