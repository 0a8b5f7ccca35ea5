/*
 * An invisible enemy that is only a 94x30 hit box dealing 36 damage, immune to damage and ignored
 * by homing.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import tank3.Enemy;

/**
 * 描画を持たない、当たり判定だけの敵。
 */
public final class Missile extends Enemy {
	
	/**
	 * コンストラクタ。
	 * damage, width, height は使われない。
	 * @param x 中心x座標
	 * @param y 中心y座標
	 */
	public Missile (int x, int y, int damage, int width, int height) {
		super(10000, x, y, 212);
        mDamage = 36;
        mMaxW = 94;
        mMaxH = 30;
        mIsNoDamage = true;
        mIsThroughDamage = true;
        mIsThroughHoming = true;
        mIsNotDieOut = true;
        mIsNotGoOut = true;
        mIsNoRemain = true;
	}

	/**
	 * Nothing is drawn; only the hit box acts.
	 */
	@Override
	protected final void myPaint(SKMGraphics g) {
	}
}
