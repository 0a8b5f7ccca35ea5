/*
 * Provides the shared behaviour of boss enemies, with a long death sequence and an energy bar for
 * the screen. The constructor sets the boss defaults: a 260 tick death count, a big burst sound
 * and a visible energy meter. deadMove, deadAction and isDead stretch the death out over those
 * ticks. deadMove can spawn a ChildEnemy partway through, and deadAction stops the BGM for the
 * stage's own boss. paintEnergy draws the bar, whose colour comes from the same 30% and 10%
 * thresholds that isLowHealth and isCriticalHealth test. setPattern and deactivate both restart
 * mCount, so pattern timing measured in ticks starts again from zero.
 */
package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

public abstract class BossEnemy extends Enemy {

    /**
     * Current attack pattern; change it through setPattern so mCount restarts with it.
     */
    protected int pattern;
    protected boolean active;

    private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
    private final SKMFont valueFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);

    public BossEnemy(int energy, int x, int y, int type) {
        super(energy, x, y, type);
        mMaxDamageCount = 120;
        active = true;
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsPaintEnergyMeter = true;
        mDeadCount = 260;
        mBurstSound = "big_burst";
    }

    @Override
    public boolean isBoss() {
        // A true stage boss has a type from 400 to 499 whose last two digits equal the current
        // stage; for example type 403 is the boss only in stage 3.
        return 400 <= mType
            && mType < 500
            && mType % 100 == SKM.getManager().getStage();
    }

    public final boolean isActive() {
        return active;
    }

    public final void deactivate() {
        active = false;
        mCount = 0;
    }

    public final void setPattern(int newPattern) {
        pattern = newPattern;
        mCount = 0;
    }

    /**
     * The cast avoids integer division; 300 of 1000 energy gives 0.3 and counts as low.
     */
    protected final boolean isLowHealth() {
        return (double) mEnergy / mMaxEnergy <= 0.3;
    }

    protected final boolean isCriticalHealth() {
        return (double) mEnergy / mMaxEnergy <= 0.1;
    }

    /**
     * Keeps drawing the body until mCount reaches mDeadCount, 260 by default.
     */
    protected void burst(SKMGraphics graphics) {
        if (mCount < mDeadCount) {
            paintBody(graphics);
        }
    }

    @Override
    protected void deadMove() {
        // Only a boss-range enemy that is not this stage's boss spawns a type 509 ChildEnemy at
        // its position, once, at tick 210 with the default death count.
        if (mType % 100 != SKM.getManager().getStage() && mCount == mDeadCount - 50) {
            SKM.getManager().addEnemy(new ChildEnemy(mX, mY, 509));
        }
        updateDamagePaint();
    }

    @Override
    protected void deadAction() {
        super.deathX = mX;
        super.deathY = mY;
        // Only the stage's own boss stops and resets the BGM.
        if (isBoss()) {
            SKM.getManager().getBgmPlayer().stopAll();
            SKM.getManager().getBgmPlayer().reset();
        }
    }

    @Override
    public boolean isDead() {
        // With the default mDeadCount of 260, the boss counts as dead only after mCount passes
        // 290.
        return super.isDead() && mDeadCount + 30 < mCount;
    }

    public final void paintEnergy(SKMGraphics graphics) {
        if (active) {
            return;
        }
        // Bar length is energy divided by 8, so 800 maximum energy gives a 100 px frame.
        int maxBarWidth = mMaxEnergy / 8;
        int curBarWidth = mEnergy / 8;
        double hpRatio = (double) mEnergy / mMaxEnergy;
        int labelWidth = graphics.stringWidth("Boss");
        int totalWidth = maxBarWidth + labelWidth + 6;
        graphics.setColor(SKMColor.BLACK);
        graphics.fillRect(5, 5, totalWidth, 20);
        graphics.setColor(SKMColor.WHITE);
        graphics.setFont(titleFont);
        graphics.drawString("Boss", 6, 21);
        int colorR, colorG, colorB;
        if (hpRatio <= 0.1) {
            colorR = 255;
            colorG = 0;
            colorB = 0;
        } else if (hpRatio <= 0.3) {
            colorR = 255;
            colorG = 255;
            colorB = 0;
        } else {
            colorR = 0;
            colorG = 0;
            colorB = 255;
        }
        // Nine stripes, each 2 px tall, are lightened by 10 per row step and clamped to 255; for
        // blue, the bottom row at 16 becomes (160, 160, 255).
        for (int row = 0; row < 18; row += 2) {
            int shadeR = colorR + row * 10;
            int shadeG = colorG + row * 10;
            int shadeB = colorB + row * 10;
            if (255 < shadeR) {
                shadeR = 255;
            }
            if (255 < shadeG) {
                shadeG = 255;
            }
            if (255 < shadeB) {
                shadeB = 255;
            }
            graphics.setColor(new SKMColor(shadeR, shadeG, shadeB));
            graphics.fillRect(labelWidth + 5 + 4,
                row + 6,
                curBarWidth,
                2);
        }
        if (hpRatio < 0.1) {
            graphics.setColor(SKMColor.RED);
        } else if (hpRatio < 0.3) {
            graphics.setColor(SKMColor.YELLOW);
        } else {
            graphics.setColor(SKMColor.WHITE);
        }
        String hpText = mEnergy + "/" + mMaxEnergy;
        int hpTextWidth = graphics.stringWidth(hpText);
        graphics.setFont(valueFont);
        // The energy text is right-aligned to the end of the black frame.
        graphics.drawString(hpText, totalWidth - hpTextWidth, 20);
    }

    public static String getBossName() {
        // Message key is "boss" plus the stage number, such as "boss3".
        return SKM.getI18N().getString("boss" + SKM.getManager().getStage());
    }
}
