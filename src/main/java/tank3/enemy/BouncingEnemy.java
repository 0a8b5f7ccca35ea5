/*
 * An enemy that drifts right while hopping. myMove adds a constant pull to the vertical speed and
 * restarts each hop at -4. When it dies it leaves a ChildEnemy where it fell.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank3.ChildEnemy;
import tank3.Enemy;

final class BouncingEnemy extends Enemy {

    BouncingEnemy(int x, int y) {
        super(1, x, y, 214);
        mSizeW = 50;
        mSizeH = 70;
        mMaxW = 46;
        mMaxH = 56;
        mIsThroughBlock = true;
        mIsNotGoOut = false;

        mSpeedX = 1;
        mSpeedY = -4;
    }

    @Override
    protected final void myMove() {
        // From -4 the speed grows 0.14 per frame and first passes 5.5 on the 68th frame (-4 + 68 ×
        // 0.14 = 5.52), which ends one hop.
        mSpeedY += 0.14;
        if (5.5 < mSpeedY) {
            mSpeedY = -4;
        }
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        // The child is only spawned when isOut() is false.
        if (!isOut()) {
            SKM.getManager().addEnemy(new ChildEnemy(mX, mY, 509));
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, mSizeH));
        g.drawCenteringShadowString("!?", mDrawX, mDrawY - 5, SKMColor.WHITE, SKMColor.BLUE);
    }
}
