package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * A bullet its shooter holds (pins to itself with setXY) until it launches it.
 */
public class Bullet extends tank3.Bullet {

    private static final double LAUNCH_SPEED = 4.0;

    private boolean mIsLaunched;

    public Bullet(int x, int y, double angle, double speed, int shape, int type, GameCharacter master) {
        super(x, y, angle, speed, shape, type, master);
        mMaxW = 14;
        mMaxH = 14;
        mSizeW = 20;
        mSizeH = 20;
    }

    /** Sends the bullet off at the angle; from then on it no longer follows its holder. */
    public final void launch(double rad) {
        mIsLaunched = true;
        mAngle = rad;
        setSpeedByRadian(rad, LAUNCH_SPEED);
    }

    @Override
    public void setXY(double x, double y) {
        if (!mIsLaunched) {
            super.setXY(x, y);
        }
    }
}
