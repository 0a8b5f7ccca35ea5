/*
 * Runs a boss that alternates between a pulsing central body patrolling the arena corners and four
 * FortressDrone units that attack while the body is hidden. myMove drives a phase machine timed by
 * mCount: 0 patrols and shoots, 1 shrinks the body and deploys the drones, 2 picks an attack
 * phase, 3–6 run drone attacks, 7 regroups the drones into the body, and 8 freezes the drones
 * after one was hit. Drone damage is not lost: each frame it is read back through restoreEnergy
 * and taken from the boss's own energy. Non-boss construction instead runs the short patterns 1
 * and 2, where the drones spiral into the body.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.BossEnemy;
import tank3.MainView;
import tank3.bullet.PlayerBullet;

/**
 * Fortress本体.
 * まわりにドローンが4つ
 * 
 * [Phase]
 *   0: 四隅を巡回しながら攻撃
 *   1: ドローンが出動
 *   2: 状態選択
 *   3: ドローンを左右から攻撃
 *   4: ドローンを上下から攻撃
 *   5: ドローンが全方向から攻撃
 *   6: ドローンが反射しながら動き回る
 *  →7へ 
 *   7: ドローンが待機
 *   8: ドローンが故障
 *  ⇒ HPが減ったら、動きが早くなる
 */

public final class FortressBoss2 extends BossEnemy {
	/**
	 * Upper bound for mSizeW while growing in pattern 2 and phase 7; also the size set directly
	 * for a non-boss instance.
	 */
	private final int maxSize = 200; //これ以上のサイズにはならない
	/**
	 * Always four drones; the phases address them by index as top (0), right (1), bottom (2) and
	 * left (3) once phase 1 has placed them.
	 */
	private FortressDrone [] drones;

	private int wobbleCount;
	private int targetX, targetY; //移動の目的地
	private int attackInterval;
	/**
	 * Frames between spread volleys in phase 0; lowered from 100 to 80 when enraged.
	 */
	private int wavePeriod;
	private boolean enraged; //HPが低くなり怒っている
	private boolean visible; //本体が見えているかどうか
	private boolean clockwise; //移動弾の角度を減らす向きかどうか
	/**
	 * While true, phase 0 toggles mIsThroughAttack on a timer; damaged clears it for good.
	 */
	private boolean canTrackPlayer;

	private double orbitAngle; //ドローン公転角度
	private double sprayAngle; //移動弾角度

	//コンストラクタ
	public FortressBoss2(int type) {
		// The 304 coordinates are the arena centre, used as the orbit and regroup point
		// throughout.
		super(1080, 304, 304, type);
		mSizeW = 100;
		mDamage = 65;
		mBrakeRate = 20;
		mBulletType = 31;
		updateBulletSpeed(true);
		setShotInfo(100, 1);
		mSpeed = 2.7;
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		setGuardRate(8, 0.3);//爆雷
		setGuardRate(12, 0.5);//小爆雷
		setGuardRate(0, 3.0); //半誘導弾
		setGuardRate(11, 3.0);//レーザー

		wavePeriod = 100;

		// Drones are registered with the manager here, so they exist and move as separate enemies
		// from construction on.
		drones = new FortressDrone[4];
		MainView mv = (MainView)SKM.getManager();
		for (int i = 0; i < drones.length; i++) {
			drones[i] = new FortressDrone();
			mv.addEnemyToFront(drones[i]);
		}

		// A non-boss instance starts at full size with the drones hidden, parked at the centre and
		// pass-through, and the body hittable.
		if (!isBoss()) {
			mSizeW = maxSize;
			setDronesVisible(false);
			setDronesThroughAttack(true);
			visible = true;
			mIsThroughAttack = false;
			deactivate();
		}
	}

	@Override
	protected final void myMove() {
		MainView mv = (MainView)SKM.getManager();

		// Height pulses between 3/4 of the width minus and plus a quarter: for mSizeW 200 it
		// ranges 100–200, reaching 200 when wobbleCount is 18 (90°), with a 72-frame period.
		mSizeH = SKMUtil.toInt(3 * mSizeW / 4 + (mSizeW / 4 * Math.sin(wobbleCount * 5 * (Math.PI / 180))));
		mMaxW = mSizeW - 10;
		mMaxH = mSizeH - 10;
		wobbleCount ++;

		//辛くなったら速くなる
		if (!enraged && isLowHealth()) {
			enraged = true;
			mSpeed += 2;
			wavePeriod = 80;
			// Phases 3–5 fire fast bullets, so the enraged speed is reapplied to the fast setting
			// there and the slow one elsewhere.
			updateBulletSpeed(mPhase != 3 && mPhase != 4 && mPhase != 5);
			for (int i = 0; i < drones.length; i++) drones[i].speedUp();
			mv.playSound("short_dark");
		}

		//ドローンのエネルギーが減っているかどうか調べる
		for (int i = 0; i < drones.length; i++) {
			// Drones are refilled every frame and their loss is moved to the boss; a drone losing
			// 30 energy costs the boss 30.
			int diff = drones[i].restoreEnergy();
			if (diff != 0) {
				mEnergy -= diff;
				if (mEnergy < 0) mEnergy = 0;
				if (mEnergy == 0) {
					//ドローンがなくなった
					setXY(drones[i].getX(), drones[i].getY());
					mSizeH = 100;
					mSizeW = 100;
					die();
					visible = true;
					return;
				}
			}
		}



		/*********** Boss状態or雑魚状態 **************/
		if (active) {
			//雑魚状態
			if (pattern == 1 || pattern == 2) {

				//ドローンの旋回半径
				int r = 508 - mCount;
				// Radius shrinks one unit per frame from 508 and is clamped at 5, reached at
				// mCount 503; pattern 2 holds it at 5.
				if (pattern == 2 || r < 5) r = 5;

				//ドローンを旋回運動させる
				orbitAngle += - (((mCount % 50) / 10.0) * (Math.PI / 180));
				for (int i = 0; i < drones.length; i++) {
					//ドローンをFortressの周りに旋回させる
					int x = 304 + SKMUtil.toInt(r * Math.cos(orbitAngle + (i * Math.PI / 2)));
					int y = 304 + SKMUtil.toInt(r * Math.sin(orbitAngle + (i * Math.PI / 2)));

					drones[i].setXY(x, y);
				}

				if (pattern == 1 && r == 5) {
					setPattern(2);
				} else if (pattern == 2) {
					if (mCount == 20) {
						setDronesVisible(false);
						setDronesThroughAttack(true);
						visible = true;
						mIsThroughAttack = false;
						mv.playSound("bowann");
					}
					// Grows 2 per frame after frame 20; from 100 it reaches the 200 cap at frame
					// 70, before deactivate at 150.
					if (20 < mCount) {
						mSizeW += 2;
						if (maxSize < mSizeW) mSizeW = maxSize;
					}
					if (mCount == 150) deactivate();
				}
			}

			return; //雑魚状態のときはここまで
		}


		/*********** ボス状態 ****************/
		for (int i = 0; i < drones.length; i++) {
			// Any drone hit while pass-through reports not ready once; the boss then enters phase
			// 8 regardless of its current phase.
			if (!drones[i].takeReady()) {
				setPhase(8);
				break; //全部は調査しない
			}
		}

		if (mPhase == 0) {
			final int waitCount = 50;

			if (mCount == 1) {
				mSpeedY = 0;
				mSpeedX = 0;
				attackInterval = SKM.getRandom().nextInt(70, 140);
				updateBulletSpeed(true);
				canTrackPlayer = true; //自機を誘導
			}

			if (mCount == waitCount) {
				//まず左上に移動
				targetX = mSizeW / 2;
				targetY = mSizeW / 2;
				setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
			}

			if (waitCount < mCount) {
				if (canTrackPlayer) {
					// Position in the repeating cycle of length attackInterval+100: with
					// attackInterval 100, hittable from c 2, pass-through from c 100, and the
					// cycle restarts at c 199 with a new random interval.
					int c = (mCount - waitCount) % (attackInterval + 100); //自機追尾攻撃の発射時刻
					if (c == 2) {
						//当たるようにする
						mIsThroughAttack = false;
					} else if (c == attackInterval) {
						//自機貫通へ
						mIsThroughAttack = true;
					} else if (c == attackInterval + 100 -1) {
						attackInterval = SKM.getRandom().nextInt(70, 140);
						mCount = waitCount + 1; //最初からやり直し
					}
				}

				//スプレッド弾発射
				int t = mCount % wavePeriod;
				if (t == SKMUtil.toInt(wavePeriod / 2)) {
					nWay(mX, mY, getRadToMine(mX, mY), 4, Math.PI * 0.2);
				} else if (t ==  wavePeriod - 1) {
					nWay(mX, mY, getRadToMine(mX, mY), 3, Math.PI * 0.2);
				}

				//目的の場所に着いたかどうか
				if (Math.abs(mX - targetX) < Math.abs(mSpeedX)){
					mSpeedX = 0;
					setX(targetX);
				}
				if (Math.abs(mY - targetY) < Math.abs(mSpeedY)) {
					mSpeedY = 0;
					setY(targetY);
				}

				if (mSpeedX == 0 && mSpeedY == 0) {
					//目的の場所に着いてしまった

					//次の場所を計算
					if (targetX == mSizeW / 2 && targetY == mSizeW / 2) {
						//左上から右上へ
						targetX = 608 - mSizeW / 2;
					} else if (targetX == 608 - mSizeW / 2  && targetY == mSizeW / 2) {
						//右上から左下へ
						targetX = mSizeW / 2;
						targetY = 608 - mSizeW / 2;
					} else if (targetX == mSizeW / 2 && targetY == 608 - mSizeW / 2) {
						//左下から右下へ
						targetX = 608 - mSizeW / 2;
					} else if (targetX == 608 - mSizeW / 2 && targetY == 608 - mSizeW / 2) {
						//右下から真ん中へ
						targetX = 304;
						targetY = 304;
					} else {
						setPhase(1);
						mIsThroughAttack = false;
						return;
					}

					setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
				}
			}

		} else if (mPhase == 1) {
			//小さくなって消滅
			if (mCount < 30) return;
			if (mCount < 40) mSizeW -= 2;
			if (mCount == 40) {
				setVisible(false);
				mIsThroughAttack = true; //当らない
				setDronesVisible(true);
				setDronesThroughAttack(false);
				drones[0].moveTo(304, 90);
				drones[1].moveTo(518, 304);
				drones[2].moveTo(304, 518);
				drones[3].moveTo(90, 304);
			}
			if (40 < mCount) {
				// Drones switch themselves to phase 0 on arrival, so this waits until all four
				// have stopped.
				if (allDronesIdle(0)) setPhase(2); //ルーチンのスタート 
			}

		} else if (mPhase == 2) {
			//自機狙いTAMA無し

			//とりあえずランダムに次の状態へ
			if (mCount == 60) setPhase(SKM.getRandom().nextInt(3, 7)); //7以外

		} else if (mPhase == 3) {
			//ドローンを左右から攻撃
			if (mCount == 1 ) {
				// Top and bottom drones become pass-through and fire while right and left drones
				// roam vertically under drone phase 2.
				drones[0].setThroughAttack(true);
				drones[2].setThroughAttack(true);
				drones[1].setPhase(2);
				drones[3].setPhase(2);

				clockwise = false;
				sprayAngle = 0;
				updateBulletSpeed(false);
			}

			if (mCount % 10 == 1) {
				// Sweeps 3° per 10 frames; from 0 it climbs 3, 6, … 72, where passing 70° reverses
				// it, so the fan swings between about 0° and 72°.
				sprayAngle += (clockwise ? (-1) : 1) * 3 * (Math.PI / 180);
				if (sprayAngle < 0 || 70 * Math.PI / 180 < sprayAngle) {
					clockwise = !clockwise;
				}
				shotByRadian(drones[0].getX(), drones[0].getY(), sprayAngle);
				// The bottom drone fires the mirror of the top drone's angle by adding π.
				shotByRadian(drones[2].getX(), drones[2].getY(), sprayAngle + Math.PI);
			}

			if (mCount == 650) {
				drones[1].setPhase(0);
				drones[3].setPhase(0);
				setPhase(7);
			}

		} else if (mPhase == 4) {
			//ドローンを上下から攻撃
			if (mCount == 1 ) {
				drones[1].setThroughAttack(true);
				drones[3].setThroughAttack(true);
				drones[0].setPhase(3);
				drones[2].setPhase(3);

				clockwise = false;
				sprayAngle = 0;
				updateBulletSpeed(false);
			}

			if (mCount % 10 == 1) {
				sprayAngle += (clockwise ? (-1) : 1) * 3 * (Math.PI / 180);
				if (sprayAngle < 0 || 70 * Math.PI / 180 < sprayAngle) {
					clockwise = !clockwise;
				}
				// Offsets of π/2 and 3π/2 rotate the same sweep for the right and left drones.
				shotByRadian(drones[1].getX(), drones[1].getY(), sprayAngle + Math.PI/2);
				shotByRadian(drones[3].getX(), drones[3].getY(), sprayAngle + Math.PI/2 * 3);
			}

			if (mCount == 700) {
				drones[0].setPhase(0);
				drones[2].setPhase(0);
				setPhase(7);
			}

		} else if (mPhase == 5) {
			//ドローンが全方向から攻撃
			if (mCount == 1 ) {
				clockwise = false;
				sprayAngle = 0;
				updateBulletSpeed(false);
			}

			// Firing stops at frame 480, leaving 40 quiet frames before regrouping at 520.
			if (mCount < 480) {
				if (mCount % 10 == 1) {
					sprayAngle += (clockwise ? (-1) : 1) * 3 * (Math.PI / 180);
					if (sprayAngle < 0 || 70 * Math.PI / 180 < sprayAngle) {
						clockwise = !clockwise;
					}
					shotByRadian(drones[0].getX(), drones[0].getY(), sprayAngle);
					shotByRadian(drones[1].getX(), drones[1].getY(), sprayAngle + Math.PI/2);
					shotByRadian(drones[2].getX(), drones[2].getY(), sprayAngle + Math.PI);
					shotByRadian(drones[3].getX(), drones[3].getY(), sprayAngle + Math.PI / 2 * 3);
				}
			}

			if (mCount == 520) {
				setPhase(7);
			}

		} else if (mPhase == 6) {
			// ドローンが反射しながら動き回る
			if (mCount == 1) {
				// Drones bounce pass-through for 340 frames, then stop and become hittable until
				// phase 7 at 390.
				setDronesThroughAttack(true);
				for (int i = 0; i < drones.length; i++) {
					drones[i].setPhase(4);//反射移動
				}
			}

			if (mCount == 340) {
				setDronesThroughAttack(false);
				for (int i = 0; i < drones.length; i++) {
					drones[i].setPhase(0); //一時停止
				}

			}

			if (mCount == 390) setPhase(7);

		} else if (mPhase == 7) {
			//ドローンが待機

			if (mCount < 30) return;
			if (mCount == 30) {
				for (int i = 0; i < drones.length; i++)
					drones[i].moveTo(304, 304);
				// Regrowth starts at 100 and adds 2 per frame, reaching 200 after 50 frames and
				// handing back to phase 0.
				mSizeW = 100;
			}

			if (allDronesIdle(0)) {
				setDronesThroughAttack(true);
				setDronesVisible(false);
				setVisible(true);
				// Sound plays only on the first idle frame, because mIsThroughAttack is cleared
				// right after.
				if (mIsThroughAttack) mv.playSound("bowann");
				mIsThroughAttack = false; //当る

			}
			if (visible) {
				if (mSizeW < maxSize) {
					mSizeW += 2;
					if (maxSize <= mSizeW) {
						mSizeW = maxSize;
						setPhase(0);
					}
				}
			}

		} else if (mPhase == 8) {
			//ドローンが故障
			if (mCount == 1) {
				// Stops all drones and makes them hittable for 120 frames before regrouping.
				for (int i = 0; i < drones.length; i++) {
					drones[i].setPhase(0); //一時停止
					drones[i].setThroughAttack(false);
				}
			}

			if (mCount == 120) {
				setPhase(7);

			}
		}
	} //myMove()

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

		// A player hit during pass-through ends the phase 0 toggling and leaves the body hittable.
		if (mIsThroughAttack && visible) {
			if (gc instanceof PlayerBullet) {
				//貫通の切り替えを止めさせる
				canTrackPlayer = false;
				mIsThroughAttack = false;
			}
		}
	}

	@Override
	protected final void deadAction() {
		super.deadAction();

		// Which group of enemies is cleared depends on whether the body was showing when it died.
		if (visible) ((MainView)SKM.getManager()).killNormalEnemies();
		else ((MainView)SKM.getManager()).killBossStageEnemies();
	}

	public final void setVisible(boolean f) {
		visible = f;
		// A hidden body is also excluded from homing.
		mIsThroughHoming = !f;
	}

	private final void updateBulletSpeed(boolean isSlow) {
		if (isSlow) {
			// Slow 3.8 or fast 6.6, each 0.4 higher once enraged (4.2 or 7.0).
			mBulletSpeed = 3.8 + (enraged ? 0.4 : 0);
		} else {
			mBulletSpeed = 6.6 + (enraged ? 0.4 : 0);
		}
	}

	private final void setDronesVisible(boolean f) {
		//ドローンの可視化
		for (int i = 0; i < drones.length; i++) {
			drones[i].setVisible(f);
			// Hidden drones are parked at the centre, so they reappear from there.
			if (!f) drones[i].setXY(304.0, 304.0);
		}
	}

	private final void setDronesThroughAttack(boolean f) {
		for (int i = 0; i < drones.length; i++) {
			drones[i].setThroughAttack(f);
		}
	}

	private final boolean allDronesIdle(int idleType) {
		//全ドローンがフェーズ0かどうか
		for (int i = 0; i < drones.length; i++) {
			if (drones[i].currentPhase() != 0)
				return false;
		}
		return true;
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// Only drawn while visible; the drones draw themselves.
		if (!visible) return; //描くドローンだけ

		final int a = 120;

		//基盤
		setStateColor(g, 0, 100, 0, mIsThroughAttack ? 40 : a);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

		//スポーク
		setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : a);
		g.fillOval(mDrawX - (mSizeW / 4) / 2, mDrawY - mSizeH / 2, mSizeW /4, mSizeH);
		setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : 255);
		g.fillOval(mDrawX - (mSizeW / 4) / 2, mDrawY - (mSizeW / 4) / 2, mSizeW /4, mSizeW /4);

		//中心部
		setStateColor(g, 0, 180, 120, mIsThroughAttack ? 30 : 255);
		int cs = 12;
		g.fillOval(mDrawX - (mSizeW / 4) / 2 + cs / 2, mDrawY - (mSizeW / 4) / 2 + cs / 2, (mSizeW /4) - cs, (mSizeW /4) - cs);
		setStateColor(g, 0, 200, 140, mIsThroughAttack ? 20 : 255);
		cs = 24;
		g.fillOval(mDrawX - (mSizeW / 4) / 2 + cs / 2, mDrawY - (mSizeW / 4) / 2 + cs / 2, (mSizeW /4) - cs, (mSizeW /4) - cs);

	}
	
}
