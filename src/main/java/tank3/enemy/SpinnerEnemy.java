/*
 * A spinning turret. myMove gives it a new random drift heading at random intervals and turns the
 * shot direction 2 degrees per frame. myPaint draws rotating wedges from the same angle field, so
 * the picture stays in step with the bullet spiral.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;

import tank3.Enemy;

// Turret that drifts in random directions while firing in a rotating spiral.
public final class SpinnerEnemy extends Enemy {
    private int turnInterval;
    private int angle;
    private int timer;

    public SpinnerEnemy(int x, int y, int type) {
        super(45, x, y, type);
        mSizeW = 50;
        mSizeH = 50;

        mMaxW = 46;
        mMaxH = 46;
        mBulletSpeed = 4.0;
        mBulletType = 23;
        // Stages below 5 pass 40 to setShotInfo, later stages 30.
        int freq = SKM.getManager().getStage() < 5 ? 40 : 30;
        setShotInfo(24, freq);
        mShotType = 5;
        mDamage = 15;
        mSpeed = 0.6;
        mBrakeRate = 0.4;
        mIsReflectOutWall = true;
        SKMRandomTool r = SKM.getRandom();
        setSpeedByRadian(r.nextSignInt(180) * Math.PI / 180.0, mSpeed);
        turnInterval = r.nextInt(20, 220);
        angle = r.nextInt(90);

        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(2, 1.5);
    }

    @Override
    protected final void myMove() {
        // timer counts frames since the last turn. When it reaches turnInterval, the drift gets a
        // new random heading and the next interval comes from nextInt(100, 300), longer than the
        // first one's 20 to 220.
        if (timer++ == turnInterval) {
            SKMRandomTool r = SKM.getRandom();
            turnInterval = r.nextInt(100, 300);
            setSpeedByRadian(r.nextSignInt(180) * Math.PI / 180.0, mSpeed);
            timer = 0;
        }

        // A 2 degree step per frame makes one full turn of the spiral every 180 frames.
        angle += 2;
        shotByRadian(mX, mY, angle * Math.PI / 180.0);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        for (int i = 4; i > 0; i--) {
            // Layer i turns i times as fast as the shot angle, and its three rings, of radius 25,
            // 16 and 12, share its 60 degree arc.
            int drawAngle = -angle * i;
            setStateColor(g, 180, 180, 180);
            int s = mSizeW / 2;
            g.fillArc(mDrawX - s, mDrawY - s, s * 2, s * 2, drawAngle, 60);
            setStateColor(g, 120, 120, 120);
            s = mSizeW / 3;
            g.fillArc(mDrawX - s, mDrawY - s, s * 2, s * 2, drawAngle, 60);
            setStateColor(g, 0, 0, 0);
            s = mSizeW / 4;
            g.fillArc(mDrawX - s, mDrawY - s, s * 2, s * 2, drawAngle, 60);
        }
        setStateColor(g, 255, 40, 0);
        int s = 6;
        g.fillOval(mDrawX - s, mDrawY - s, s * 2, s * 2);
        setStateColor(g, 255, 255, 255);
        g.fillOval(mDrawX - s + 2, mDrawY - s + 2, 3, 3);
    }
}
