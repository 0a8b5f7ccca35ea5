// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers
// (the tank3 sources), not from the original library.
package jp.ne.sk_mine.util.andr_applet.game;

/**
 * A piece of a map (GameMapBase.mBlocks): a character that other characters stop at, with a block
 * kind (tank3: 1 plain, 2 wall, 3 boss block, 4 warning, 5 minion).
 */
public class Block extends GameCharacter {

    protected int mBlockType;

    public Block() {
    }

    public int getBlockType() {
        return mBlockType;
    }

    /** Called when the map drops this block: it lets go of its images. */
    public void cleanUp() {
        mImages = null;
    }
}
