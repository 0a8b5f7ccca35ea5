/*
 * Implements a 32 px breakable wall tile drawn from one cell of a block sheet. Only bullet types 0
 * to 19 and 213 can damage it. When a wall dies it removes itself from the StageMap. The first
 * such death since the last WallBlock was constructed also makes every WallBlock still in the map
 * die. The static chainDestroyed flag, shared by all instances, limits this to one chain.
 */
package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

// ============================================================
//  WallBlock
// ============================================================

public final class WallBlock extends BaseEnemy {

    // ---- 静的変数: 連鎖破壊を一度だけ行う ----
    private static boolean chainDestroyed = false;

    /**
     * Each new wall clears the shared flag, so creating any wall allows the chain again.
     */
    public WallBlock(int type, int x, int y, int w, int h) {
        super(type, x, y, w, h);
        mEnergy = 200;
        mMaxH = 32;
        mMaxW = 32;
        mBrake = 100.0;
        mMaxDamageCount = 1;
        mIsNoDamage = false;
        chainDestroyed = false;
    }

    public final void loadBlockImage(int stage, int tile) {
        // Images load only once. A later call with another tile has no effect.
        if (mImages == null) {
            // Cuts the 32 by 32 cell at x = tile * 32 from "block" + stage + ".png"; tile 3 starts
            // at x 96.
            mImages = SKMImageLoader.getInstance().loadImages(
                "block" + stage + ".png",
                tile * 32, 0,
                32, 32, 1, 1, null);
        }
    }

    @Override
    public final void move(SKMArray targets) {
        // Targets are ignored; the parent moves with null.
        super.move(null);
    }

    @Override
    public final void damaged(int damage, GameCharacter attacker) {
        // Damage from any other bullet type is dropped without effect.
        if (0 <= attacker.getBulletType() && attacker.getBulletType() <= 19
            || attacker.getBulletType() == 213) {
            super.damaged(damage, attacker);
        }
    }

    protected final void myPaint(SKMGraphics graphics) {
        if (mImages != null && mImages[0][0] != null) {
            // Offsetting by 16, half the tile, centres the image on the wall's position.
            graphics.drawImage(mImages[0][0], mX - 16, mY - 16);
        }
    }

    public final void paintAt(SKMGraphics graphics, int offsetX, int offsetY) {
        if (mImages != null && mImages[0][0] != null) {
            // Same centring, shifted by the given offsets.
            graphics.drawImage(mImages[0][0], mX - 16 + offsetX, mY - 16 + offsetY);
        }
    }

    protected final void deadAction() {
        StageMap stageMap;
        (stageMap = (StageMap) SKM.getManager().getMap()).removeBlock(this);
        // The flag is set before the loop, so later WallBlock deaths skip the chain until a new
        // WallBlock is constructed.
        if (!chainDestroyed) {
            chainDestroyed = true;
            SKMArray blocks;
            for (int i = (blocks = stageMap.getBlocks()).size() - 1; i >= 0; i--) {
                Block block;
                if ((block = (Block) blocks.get(i)) != null && block instanceof WallBlock) {
                    block.die();
                }
            }
        }
    }
}
