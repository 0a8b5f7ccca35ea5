package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank3.ChildEnemy;
import tank3.Enemy;

/**
 * 死ぬと子供を残す親
 */
public abstract class SpawnOnDeathEnemy extends Enemy {
    protected int childType;

    public SpawnOnDeathEnemy(int energy, int x, int y, int type) {
        // x and y are ignored; every such enemy starts at (304, 304).
        super(energy, 304, 304, type);
        mMaxDamageCount = 120;
        mIsNotDieOut = true;
        mBurstType = 4;
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        // The child appears where the parent died and is given childType, which subclasses set.
        SKM.getManager().addEnemy(new ChildEnemy(mX, mY, childType));
    }
}
