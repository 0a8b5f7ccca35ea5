package tank3;

final class LightTank extends PlayerTank {

    LightTank() {
        super(1);
        mMaxW -= 8;
        mMaxH -= 8;
        mBulletType = 2;
    }

    @Override
    public final void configure() {
        super.configure();
        setMaxEnergy(100);
        mEnergy = mMaxEnergy;
        setAcceleration(3.0);
        setBrakeRate(3.0);
    }

    @Override
    public final boolean setFireMode(boolean side) {
        boolean changed;
        if (changed = super.setFireMode(side)) {
            // The bullet type follows the mode only when the parent accepts the change: 3 in
            // side mode, 2 otherwise.
            mBulletType = side ? 3 : 2;
        }
        return changed;
    }
}
