/*
 * Runs an invisible boss body at (304, 304) that owns two BossEye enemies and takes its damage
 * from them: each step it drains both eyes with healEnergy and subtracts the total from its own
 * energy. When active it plays an intro that pulls the player up, brings the eyes together
 * vertically and opens them; otherwise the eyes start open at center height. It then alternates
 * phase 0 with phases 1 to 3 and passes each phase to both eyes. It hardens and supercharges the
 * eyes at low and critical health, and ties their orbit radius to the player's distance from the
 * center.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.MainView;
import tank3.PlayerTank;

/**
 * Twin Eye Boss。２機のEyeがついています。 ４フェーズ。
 * 
 */
public final class TwinEyeBoss2 extends BossEnemy {
	private final double baseDistance;
	private final double slope;
	private int phaseCounter;
	private BossEye leftEye;
	private BossEye rightEye;
	private boolean entering;
	private boolean firstStageTriggered;
	private boolean secondStageTriggered;

	public TwinEyeBoss2(int type) {
		super(1440, 304, 304, type);
		mSizeH = 90;
		mSizeW = 90;
		mIsThroughHoming = true;
		mIsThroughAttack = true;
		MainView mgr = (MainView) SKM.getManager();
		baseDistance = 224;
		// sqrt(92416) is 304, so slope is -224/304: the eye radius falls from 224 with the player
		// at the center to 0 at 304 px away, and is 112 at 152 px.
		slope = -baseDistance / Math.sqrt(92416.0);
		leftEye = new BossEye(80, -100, 0);
		mgr.addEnemy(leftEye);
		rightEye = new BossEye(528, 708, Math.PI);
		mgr.addEnemy(rightEye);

		// Without the boss intro the eyes jump to center height and open at once, and entering
		// holds phase 0 back until mCount passes 150.
		if (!isBoss()) {
			leftEye.setY(304.0);
			rightEye.setY(304.0);
			leftEye.startOpening();
			rightEye.startOpening();
			updateEyes();
			deactivate();
			entering = true;
		}
	}

	/**
	 * 本体のダメージは両目が受けたダメージの合計
	 */
	@Override
	protected final void myMove() {
		if (active) {
			MainView mgr = (MainView) SKM.getManager();
			if (pattern == 1) {
				PlayerTank mine = (PlayerTank) mgr.getMine();
				if (304 >= mine.getY()) {
					setPattern(2);
				} else {
					// Lifts the player 3 px per step, clamped at 304, until it reaches that
					// height.
					int newY = mine.getY() - 3;
					if (newY < 304) {
						newY = 304;
					}
					mine.setY(newY);
				}
				return;
			} else if (pattern == 2) {
				// 左右の目が分離する演出の場合
				if (mCount < 70) {
					return;
				}
				// Starting at 8.95 at count 70 and dropping 0.1 per count, the eyes close in from
				// -100 and 708 at mirrored speeds until the left eye reaches 304.
				double rate = 10 - 1.05;
				double speed = rate - (mCount - 70) / 10.0;
				leftEye.setSpeedXY(0, speed);
				rightEye.setSpeedXY(0, -speed);
				if (304 <= leftEye.getY()) {
					leftEye.setY(304.0);
					rightEye.setY(304.0);
					leftEye.setSpeedXY(0, 0);
					rightEye.setSpeedXY(0, 0);
					setPattern(3);
				}
				return;
			} else if (pattern == 3) {
				if (mCount == 70) {
					leftEye.startOpening();
					rightEye.startOpening();
					mgr.playSound("boss7.eye");
				}
				if (mCount == 200) {
					deactivate();
					updateEyes();
					setPhase(0);
				}
				return;
			}
			return;
		}

		if (entering) {
			updateEyes();
			if (150 < mCount) {
				setPhase(0);
				entering = false;
			}
			return;
		}
		// healEnergy resets each eye, so the shared energy only drops here; any loss marks the
		// body as damaged.
		int damage1 = leftEye.healEnergy();
		int damage2 = rightEye.healEnergy();
		if (damage1 > 0 || damage2 > 0) {
			mDamageCount = 1;
		}
		mEnergy -= damage1 + damage2;

		// Both eyes die with the body; the music stops only for the boss version.
		if (mEnergy <= 0) {
			mEnergy = 0;
			leftEye.die();
			rightEye.die();
			if (isBoss()) {
				SKM.getManager().getBgmPlayer().stop();
			}
			die();
			return;
		}
		// Each stage triggers once, raising both eyes' power and shot settings.
		if (!firstStageTriggered && isLowHealth()) {
			firstStageTriggered = true;
			leftEye.harden();
			rightEye.harden();
			SKM.getManager().playSound("short_dark");
		}
		if (!secondStageTriggered && isCriticalHealth()) {
			secondStageTriggered = true;
			leftEye.superCharge();
			rightEye.superCharge();
			SKM.getManager().playSound("short_dark");
		}

		// BossEyeとの距離が変わる演出
		updateEyes();
		if (mPhase == 0) {
			if (mCount == 500) {
				// phaseCounter values 0, 1, 2, 3 give phases 1, 2, 3, 1, so every other 500-count
				// span is phase 0.
				int next = 1 + (phaseCounter++) % 3;
				setPhase(next);
				return;
			}
		} else if (mPhase == 1) {
			if (mCount == 500) {
				setPhase(0);
				return;
			}
		} else if (mPhase == 2) {
			if (mCount == 500) {
				setPhase(0);
				return;
			}
		} else if (mPhase == 3) {
			if (mCount == 500) {
				setPhase(0);
				return;
			}
		}
	}

	@Override
	public final void setPhase(int p) {
		// Both eyes take the same phase as the body.
		super.setPhase(p);
		leftEye.setPhase(p);
		rightEye.setPhase(p);
	}

	private final void updateEyes() {
		MainView mgr = (MainView) SKM.getManager();
		PlayerTank mine = (PlayerTank) mgr.getMine();
		int diffX = mine.getX() - 304;
		int diffY = mine.getY() - 304;
		double dist = Math.sqrt(diffX * diffX + diffY * diffY);
		leftEye.setRadius(SKMUtil.toInt(slope * dist + baseDistance));
		rightEye.setRadius(SKMUtil.toInt(slope * dist + baseDistance));
	}

	@Override
	protected final void deadAction() {
		super.deadAction();
		MainView mgr = (MainView) SKM.getManager();
		// Defeat also clears the boss stage's other enemies.
		mgr.killBossStageEnemies();
	}

	@Override
	protected final void burst(SKMGraphics g) {
		// 本体は何も珍しいエフェクトは出さない
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// なし
	}
}
