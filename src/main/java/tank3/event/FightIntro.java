/*
 * Drives a boss-intro sequence as a four-phase state machine, with myRun advancing phases on the
 * event count and myPaint drawing each phase from the same fields. Phase 0 leaves the player
 * moving over the normal map, phase 1 stops the music while the screen darkens, and phase 2 lets
 * enemies move until the boss turns inactive. Phase 3 starts the boss music, shows flashing VS and
 * boss-name texts and a FIGHT title, then finishes. The flashTexts array is filled and cleared in
 * myRun and painted in myPaint.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlashString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.BossEnemy;
import tank3.MainView;
import tank3.PlayerTank;
import tank3.StageMap;

/** ボス登場イベント
 *
 */
public final class FightIntro extends EventBase {
	/**
	 * Phase 0 runs until the count reaches 80, then darkening starts; BLACK_END (210) is where
	 * phase 1 ends.
	 */
	private static final int NORMAL_TIME = 80; // 通常背景が動いている時間
	private static final int BLACK_START = NORMAL_TIME; // 暗くし始める時間
	private static final int BLACK_END = 210; // 暗くし終わる時間
	private static final int VS_DRAW = 10; // VS 表示開始
	/**
	 * With VS_DRAW at 10 these give 60 for the boss name and 180 for clearing the texts; like
	 * FINISH_TIME they are compared with the count during phase 3.
	 */
	private static final int BT_DRAW = VS_DRAW + 50; // ボス名表示開始
	private static final int BT_FADE = BT_DRAW + 120; // ボス名消える
	/**
	 * Derived from BLACK_END as 190 but compared with the phase 3 count, ten counts after the
	 * texts are cleared.
	 */
	private static final int FIGHT_DRAW = BLACK_END - 20; // FIGHT 表示開始
	private static final int FINISH_TIME = 250;
	/**
	 * Alpha cap of the black overlay, out of 255.
	 */
	private static final int BLACK_VALUE = 140; // 暗くする度合い
	/**
	 * Set once map.slide reports true, after which myPaint stops calling it.
	 */
	private boolean mapDrawn;
	/**
	 * VS とボス名の点滅文字列。表示していなければnull
	 */
	private SKMFlashString[] flashTexts = new SKMFlashString[3];

	/**
	 * Halts the player by zeroing both its speed and its add-speed before the event begins.
	 */
	public FightIntro() {
		setPhase(0);
		SKM.getManager().getMine().setSpeedXY(0, 0);
		SKM.getManager().getMine().setAddSpeedXY(0, 0);
		
		init();
	}

	protected final void myRun() {
		MainView manager = (MainView) SKM.getManager();
		BossEnemy boss = manager.getBoss();
		if (mPhase == 0) {
			if (mCount >= BLACK_START) {
				setPhase(1);
			}
		} else if (mPhase == 1) {
			// The music is stopped and reset once, when the count is 1 in phase 1.
			if (mCount == 1) {
				manager.getBgmPlayer().stopAll();
				manager.getBgmPlayer().reset();
			}
			if (mCount > BLACK_END) {
				setPhase(2);
				// Handing the boss pattern 1 enters phase 2, where enemies move until the boss is
				// inactive.
				boss.setPattern(1);
			}
		} else if (mPhase == 2) {
			manager.moveEnemies();
			if (!boss.isActive()) {
				//終了!
				setPhase(3);
				boolean isFinal = MainView.isFinalStage(manager.getStage());
				// The final stage picks "last_boss1" over "boss".
				manager.getBgmPlayer().play(isFinal ? "last_boss1" : "boss", true);
			}
		} else if (mPhase == 3) {
			if (mCount == VS_DRAW) {
				flashTexts[0] = new SKMFlashString("VS.", 
						304, 240, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 46), new SKMColor(255, 210, 150));
				flashTexts[0].setFlashMoveSpeed(3, -2);
				flashTexts[0].setFlashOffset(10, 0);
				flashTexts[0].setDFontSize(12);
				flashTexts[0].setDFadeoutAlpha(5);
				flashTexts[0].setShadow(true);
				flashTexts[0].setShadowColor(new SKMColor(200, 150, 100));
			}
			if (mCount == BT_DRAW) {
				flashTexts[1] = new SKMFlashString("\"" + BossEnemy.getBossName() + "\"", 
						304, 327, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 56), new SKMColor(255, 230, 150));
				flashTexts[1].setFlashMoveSpeed(-3, 2);
				flashTexts[1].setFlashOffset(-10, 0);
				flashTexts[1].setDFontSize(12);
				flashTexts[1].setDFadeoutAlpha(5);
				flashTexts[1].setShadow(true);
				flashTexts[1].setShadowColor(new SKMColor(200, 180, 100));
			}
			if (mCount == BT_FADE) {
				// Both texts are dropped at 180, and the null checks below then skip them.
				flashTexts[1] = flashTexts[0] = null;
			}
			if (mCount > FINISH_TIME) {
				finish();
			}
		}
		// The player is updated only before phase 3, so it stands still during the VS display.
		if (mPhase < 3) {
			PlayerTank mine = (PlayerTank) manager.getMine();
			mine.updateMotion();
			mine.updateStatus();
			mine.damageCount();
		}
		for (int i = flashTexts.length - 1; i >= 0; i--) {
			if (flashTexts[i] != null) {
				flashTexts[i].move();
			}
		}
	}

	protected final void myPaint(SKMGraphics g) {
		MainView manager = (MainView) SKM.getManager();
		StageMap map = (StageMap) manager.getMap();
		PlayerTank mine = (PlayerTank) manager.getMine();
		map.paint(g, 0);
		if (mPhase == 1) {
			// Overlay alpha is twice the count, capped at 140: a count of 30 gives 60, and the cap
			// is reached at 70.
			int a = mCount << 1;
			a = (a > BLACK_VALUE) ? BLACK_VALUE : a;
			g.setColor(new SKMColor(0, 0, 0, a));
			g.fillRect(0, 0, 608, 608);
		} else if (mPhase == 2) {
			g.setColor(new SKMColor(0, 0, 0, BLACK_VALUE));
			g.fillRect(0, 0, 608, 608);
		}
		mine.paint(g);
		manager.paintEnemies(g);
		mine.paintFront(g);
		if (mPhase == 3) { // VS と ボス名
			g.setColor(new SKMColor(0, 0, 0, BLACK_VALUE));
			g.fillRect(0, 0, 608, 608);
			for (int i = flashTexts.length - 1; i >= 0; i--) {
				if (flashTexts[i] != null) {
					flashTexts[i].paint(g);
				}
			}
			if (mCount > FIGHT_DRAW) {
				// The solid FIGHT loses 6 alpha per count, so at 200 its alpha is 195 and it
				// vanishes at 233.
				int a = 255 - (mCount - FIGHT_DRAW) * 6;
				if (a > 0) {
					g.setColor(new SKMColor(255, 100, 0, a));
					g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 74));
					g.drawCenteringString("FIGHT", 304, 284);
					// A second, growing copy loses 8 alpha per count while its font grows by 8
					// from 74; at 200 it has alpha 175 and size 154, and it vanishes at 222.
					a = 255 - ((mCount - FIGHT_DRAW) << 3);
					if (a > 0) {
						g.setColor(new SKMColor(255, 100, 0, a));
						g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 74 + ((mCount - FIGHT_DRAW) << 3)));
						g.drawCenteringString("FIGHT", 304, 284);
					}
				}
			}
		}
		// slide gets the current count each frame until it returns true.
		if (!mapDrawn) {
			mapDrawn = map.slide(g, mCount);
		}
	}

}
