package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank3.ChildEnemy;
import tank3.Enemy;

/**
 * 死ぬと子供を残す親
 */
public abstract class SpawnOnDeathEnemy extends Enemy {
    protected int spawnAngle;

    public SpawnOnDeathEnemy(int type, int aW, int aH, int aImageNo) {
        // aW and aH are ignored; every such enemy starts at (304, 304).
        super(type, 304, 304, aImageNo);
        mMaxDamageCount = 120;
        mIsNotDieOut = true;
        mBurstType = 4;
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        // The child appears where the parent died and is given spawnAngle, which subclasses set.
        SKM.getManager().addEnemy(new ChildEnemy(mX, mY, spawnAngle));
    }
}
