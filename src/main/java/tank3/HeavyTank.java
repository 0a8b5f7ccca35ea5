/*
 * Defines the heavy player tank: type 2, bullet type 6, triple damage and a 60 px body, then 500
 * energy and slow acceleration and top speed in configure.
 */
package tank3;

final class HeavyTank extends PlayerTank {

    HeavyTank() {
        super(2);
        mBulletType = 6;
        mDamage *= 3;
        mMaxH = 56;
        mMaxW = 56;
        mSizeH = 60;
        mSizeW = 60;
        super.maxSpeed = 18.0;
    }

    @Override
    public final void configure() {
        super.configure();
        setMaxEnergy(500);
        mEnergy = mMaxEnergy;
        setAcceleration(1.5);
        setBrakeRate(5.0);
        setTopSpeed(2.0);
    }
}
