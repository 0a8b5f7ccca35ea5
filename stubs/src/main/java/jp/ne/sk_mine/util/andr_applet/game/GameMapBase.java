// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/** The map of the current room: its blocks (Block objects; null when there are none). */
public class GameMapBase {

    protected SKMArray mBlocks;

    public SKMArray getBlocks() {
        return mBlocks;
    }

    /** Paints the blocks; shift is a frame count or offset that subclasses may use. */
    public void paint(SKMGraphics g, int shift) {
        if (mBlocks != null) {
            for (int i = 0; i < mBlocks.size(); i++) {
                ((Block) mBlocks.get(i)).paint(g);
            }
        }
    }

    /** Cleans up and drops the blocks. */
    public void cleanUp() {
        if (mBlocks != null) {
            for (int i = mBlocks.size() - 1; 0 <= i; i--) {
                ((Block) mBlocks.get(i)).cleanUp();
            }
            mBlocks = null;
        }
    }
}
