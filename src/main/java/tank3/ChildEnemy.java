package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * What a defeated mid-boss (type 500 + its stage, 509 on the final stage) leaves behind: a
 * harmless little one that follows the player at a distance. It cannot be hit, hurts nobody, is
 * never counted as an enemy of the room and goes along to the next room with the player.
 */
public final class ChildEnemy extends Enemy {

    /** Keeps about this far from the player. */
    private static final int DISTANCE = 70;

    public ChildEnemy(int x, int y, int type) {
        super(1, x, y, type);
        mSizeW = 32;
        mSizeH = 32;
        mMaxW = 24;
        mMaxH = 24;
        mDamage = 0;
        mIsNoDamage = true;
        mIsThroughAttack = true;
        mIsThroughHoming = true;
        mIsThroughBlock = true;
        mIsNotDieOut = true;
        mIsNotGoOut = true;
        mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
    }

    @Override
    protected final void myMove() {
        final GameCharacter mine = SKM.getManager().getMine();
        final double dist = Math.hypot(mine.getX() - mX, mine.getY() - mY);
        if (DISTANCE < dist) {
            // Closes in faster the further behind it is.
            setSpeedByRadian(getRadToMine(mX, mY), Math.min(6.0, (dist - DISTANCE) / 10.0));
        } else {
            setSpeedXY(0, 0);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Bobs 3 px up and down.
        final int bob = (int) Math.round(3 * Math.sin(mCount * Math.PI / 30));
        final SKMImage image = mImages[0][0];
        g.drawImage(image, mDrawX - image.getWidth() / 2, mDrawY - image.getHeight() / 2 + bob);
    }
}
