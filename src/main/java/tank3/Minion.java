package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

/**
 * Block type 5: a room lock. It stands in the way and takes no damage; once no counted enemy of
 * the room is alive MainView makes it die, and it leaves the map's blocks.
 */
public final class Minion extends BaseEnemy {

    public Minion(int type, int x, int y, int w, int h) {
        super(type, x, y, w, h);
    }

    /** The tile (neighbour index 0-15) of minion{stage}.png, a strip of 32 x 32 tiles. */
    public final void loadBlockImage(int stage, int tile) {
        // Loads once, like WallBlock: the first cell of the span chooses the tile.
        if (mImages == null) {
            mImages = SKMImageLoader.getInstance().loadImages(
                "minion" + stage + ".png", tile * 32, 0, 32, 32, 1, 1, null);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        paintAt(g, 0, 0);
    }

    /** Paints the tile over every cell of the span, shifted by (dx, dy). */
    public final void paintAt(SKMGraphics g, int dx, int dy) {
        if (mImages == null || mImages[0][0] == null) {
            return;
        }
        for (int x = mX - mSizeW / 2; x < mX + mSizeW / 2; x += 32) {
            for (int y = mY - mSizeH / 2; y < mY + mSizeH / 2; y += 32) {
                g.drawImage(mImages[0][0], x + dx, y + dy);
            }
        }
    }

    @Override
    protected final void deadAction() {
        if (SKM.getManager().getMap() instanceof StageMap) {
            ((StageMap) SKM.getManager().getMap()).removeBlock(this);
        }
    }
}
