package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import tank3.bullet.AnimatedBullet;
import tank3.bullet.HomingBullet;
import tank3.bullet.MissileBullet;
import tank3.bullet.ShardBullet;
import tank3.bullet.SpiralBullet;

/**
 * Base of every enemy: energy, damage flash, death burst and sound, and the shots. Shots are
 * tank3.Bullet objects (or the bullet class the bullet type names) kept in this enemy's own
 * mBullets, where GameView moves them and tests them against the player.
 */
public class Enemy extends GuardedCharacter {

    /** Length of the first, steady part of the damage flash; later the flash blinks. */
    private static final int FLASH_FRAMES = 8;

    /** Position at death (BossEnemy writes it). */
    protected int deathX, deathY;
    /** Sound played when this enemy dies (null: none). */
    protected String mBurstSound;
    /** Multiplier of this enemy's attack power (contact and bullets). */
    protected double mPowerRate = 1.0;
    /** Bounces off the edges of the field instead of leaving it. */
    protected boolean mIsReflectOutWall;
    /** Attacks pass through: not hittable while set. */
    protected boolean mIsThroughAttack;
    /** Takes no damage from touching the player. */
    protected boolean mIsThroughDamage;
    /** How much of the extra speed (knock-back, dash) is lost per frame. */
    protected double mBrakeRate = 1.0;
    /** Position before this frame's move; followers head for their parent's. */
    protected int mTmpX, mTmpY;

    protected double mBulletSpeed = 3.0;
    protected int mBulletOption;
    /** Frames between shots. */
    protected int mShotFreq = 30;
    /** 0 plain; 1 the bullet starts mShotOption px out along its heading (a muzzle). */
    protected int mShotType;
    protected int mShotOption;

    /** At most this many of this enemy's bullets fly at once. */
    private int mMaxBullets = 20;
    private int mShotClock;
    private int mLastShotClock = Integer.MIN_VALUE / 2;

    public Enemy(int energy, int x, int y, int type) {
        mEnergy = energy;
        mMaxEnergy = energy;
        mType = type;
        mBulletType = 21;
        mSizeW = 32;
        mSizeH = 32;
        mMaxW = 28;
        mMaxH = 28;
        setXY(x, y);
        mTmpX = mX;
        mTmpY = mY;
    }

    // ---- movement ----

    @Override
    public void move(SKMArray blocks) {
        mTmpX = mX;
        mTmpY = mY;
        mShotClock++;
        super.move(blocks);
        if (isDying()) {
            return;
        }
        if (mIsReflectOutWall) {
            reflectOutWall();
        }
        // The extra speed fades by mBrakeRate a frame.
        final double add = Math.hypot(mAddSpeedX, mAddSpeedY);
        if (add <= mBrakeRate) {
            mAddSpeedX = 0;
            mAddSpeedY = 0;
        } else {
            mAddSpeedX *= (add - mBrakeRate) / add;
            mAddSpeedY *= (add - mBrakeRate) / add;
        }
    }

    private void reflectOutWall() {
        final int halfW = mMaxW / 2;
        final int halfH = mMaxH / 2;
        if (mX - halfW < 0 && mSpeedX < 0 || FIELD_SIZE < mX + halfW && 0 < mSpeedX) {
            mSpeedX = -mSpeedX;
            mAddSpeedX = -mAddSpeedX;
            setX(Math.max(halfW, Math.min(FIELD_SIZE - halfW, mRealX)));
        }
        if (mY - halfH < 0 && mSpeedY < 0 || FIELD_SIZE < mY + halfH && 0 < mSpeedY) {
            mSpeedY = -mSpeedY;
            mAddSpeedY = -mAddSpeedY;
            setY(Math.max(halfH, Math.min(FIELD_SIZE - halfH, mRealY)));
        }
    }

    /** Puts this enemy at (x, y); FortressBoss2 moves its drones with it. */
    protected void moveTo(int x, int y) {
        setXY(x, y);
    }

    /** True when the body lies wholly outside the field. */
    public boolean isOut() {
        final int halfW = mSizeW / 2;
        final int halfH = mSizeH / 2;
        return mX + halfW < 0 || FIELD_SIZE < mX - halfW
            || mY + halfH < 0 || FIELD_SIZE < mY - halfH;
    }

    /** Index of the block this enemy touches, or -1. */
    public int isAttackBlocks(SKMArray blocks) {
        return super.hitBlockIndex(blocks);
    }

    @Override
    protected final int hitBlockIndex(SKMArray blocks) {
        return isAttackBlocks(blocks);
    }

    public void setX(double x) {
        setXY(x, mRealY);
    }

    protected final void setSpeedByDegree(double degree, double speed) {
        setSpeedByRadian(degree * Math.PI / 180.0, speed);
    }

    /** Angle (rad) from (x1, y1) to (x2, y2). */
    protected final double getRad(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    public void setPhase(int phase) {
        mPhase = phase;
        mCount = 0;
        mySetPhase(phase);
    }

    protected void mySetPhase(int phase) {
    }

    /** Lets go of this enemy's bullets. */
    public void cleanUp() {
        clearBullets();
    }

    // ---- being hit ----

    @Override
    public boolean isAttacked(GameCharacter attacker) {
        if (mIsThroughAttack) {
            return false;
        }
        return super.isAttacked(attacker);
    }

    public final void setThroughAttack(boolean through) {
        mIsThroughAttack = through;
    }

    @Override
    public void damaged(int damage, GameCharacter attacker) {
        final GameView view = SKM.getManager();
        if (mIsThroughDamage && view != null && attacker == view.getMine()) {
            return;
        }
        if (mIsNoDamage || isDying()) {
            return;
        }
        if (attacker != null) {
            // Knock-back away from the attacker.
            final double rad = Math.atan2(mY - attacker.getY(), mX - attacker.getX());
            mAddSpeedX = 2 * Math.cos(rad);
            mAddSpeedY = 2 * Math.sin(rad);
            if (view instanceof MainView) {
                ((MainView) view).spawnEffect(attacker.getX(), attacker.getY(), 0);
            }
        }
        super.damaged(getRealDamage(damage, attacker), attacker);
    }

    @Override
    public void die() {
        if (!isDying() && mBurstSound != null && SKM.getManager() != null) {
            SKM.getManager().playSound(mBurstSound);
        }
        super.die();
    }

    /** Contact damage, scaled by mPowerRate. */
    @Override
    public int getDamage() {
        return (int) Math.round(mDamage * mPowerRate);
    }

    // ---- damage flash ----

    /** In the damage flash: steady at first, blinking for the rest of mMaxDamageCount. */
    protected final boolean isDamaging() {
        return 0 < mDamageCount && (mDamageCount <= FLASH_FRAMES || mDamageCount % 8 < 4);
    }

    /** Advances the damage flash (the move does it while alive, deadMove overrides call this). */
    protected final void updateDamagePaint() {
        if (0 < mDamageCount) {
            mDamageCount++;
            if (mMaxDamageCount < mDamageCount) {
                mDamageCount = 0;
            }
        }
    }

    /** Brightened copies of the images, shown while damaged. */
    protected final SKMImage[] getDamagedImage(SKMImage[] images) {
        if (images == null) {
            return null;
        }
        final SKMImage[] result = new SKMImage[images.length];
        final SKMRateFilter filter = new SKMRateFilter(1.8);
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                result[i] = SKMImageFuncs.getFilteredImage(images[i], filter);
            }
        }
        return result;
    }

    protected final SKMColor getStateColor(int r, int g, int b) {
        return getStateColor(r, g, b, 255);
    }

    /** The colour, turned half-way to white while damaged. */
    protected final SKMColor getStateColor(int r, int g, int b, int a) {
        if (isDamaging()) {
            return new SKMColor((r + 255) / 2, (g + 255) / 2, (b + 255) / 2, a);
        }
        return new SKMColor(r, g, b, a);
    }

    protected final SKMColor getStateColor(SKMColor color) {
        if (!isDamaging()) {
            return color;
        }
        return getStateColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    protected final void setStateColor(SKMGraphics g, int r, int gr, int b) {
        g.setColor(getStateColor(r, gr, b));
    }

    protected final void setStateColor(SKMGraphics g, int r, int gr, int b, int a) {
        g.setColor(getStateColor(r, gr, b, a));
    }

    protected final void setStateColor(SKMGraphics g, SKMColor color) {
        g.setColor(getStateColor(color));
    }

    // ---- death paint ----

    @Override
    protected void burst(SKMGraphics g) {
        drawBurst(g);
    }

    /**
     * The default explosion: one burst for a short death, bursts scattered over the body for a
     * long one. Burst type 0 draws nothing.
     */
    protected final void drawBurst(SKMGraphics g) {
        if (mBurstType == 0) {
            return;
        }
        final SKMImage[] frames = sBurstImages;
        final int n = frames.length;
        if (mDeadCount <= 30) {
            final int f = Math.min(n - 1, Math.max(0, mCount * n / Math.max(1, mDeadCount)));
            drawBurstFrame(g, frames[f], mDrawX, mDrawY);
            return;
        }
        // Three bursts overlap, each 16 frames long, placed at fresh spots over the body.
        final int period = 16;
        for (int k = 0; k < 3; k++) {
            final int t = mCount + k * period / 3;
            final int seed = (t / period) * 3 + k + mType;
            final int ox = (int) ((seed * 7919L % 101) - 50) * mSizeW / 100;
            final int oy = (int) ((seed * 104729L % 101) - 50) * mSizeH / 100;
            drawBurstFrame(g, frames[(t % period) * n / period], mDrawX + ox, mDrawY + oy);
        }
    }

    private static void drawBurstFrame(SKMGraphics g, SKMImage image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x - image.getWidth() / 2, y - image.getHeight() / 2);
        }
    }

    protected final void paintBurst(SKMGraphics g) {
        drawBurst(g);
    }

    /** The body while dying, with explosions over it. */
    protected final void paintBody(SKMGraphics g) {
        myPaint(g);
        drawBurst(g);
    }

    // ---- shooting ----

    /** At most maxBullets bullets in flight, one shot every freq frames. */
    protected final void setShotInfo(int maxBullets, int freq) {
        mMaxBullets = maxBullets;
        mShotFreq = freq;
    }

    /** A bullet the enemy made itself (a held bullet); it flies and hits like any other. */
    protected final void setBullet(Bullet bullet) {
        mBullets.add(bullet);
    }

    /** Aimed at the player from this enemy's centre. */
    protected final boolean shot() {
        return shot(mX, mY);
    }

    /** Aimed at the player from (x, y). */
    protected final boolean shot(int x, int y) {
        return shotByRadian(x, y, getRadToMine(x, y));
    }

    protected final boolean shotFrom(int x, int y) {
        return shot(x, y);
    }

    protected final boolean shotByRadian(double rad) {
        return shotByRadian(mX, mY, rad);
    }

    /**
     * Fires one bullet from (x, y) at the angle. Shots fired in the same frame all count as one
     * shot, so a volley is limited by mShotFreq as a whole.
     */
    protected final boolean shotByRadian(int x, int y, double rad) {
        if (mMaxBullets <= mBullets.size()
            || mShotClock != mLastShotClock && mShotClock - mLastShotClock < mShotFreq) {
            return false;
        }
        int bx = x;
        int by = y;
        if (mShotType == 1) {
            bx += (int) Math.round(mShotOption * Math.cos(rad));
            by += (int) Math.round(mShotOption * Math.sin(rad));
        }
        mBullets.add(createBullet(bx, by, rad));
        mLastShotClock = mShotClock;
        return true;
    }

    /** The bullet class the bullet type names; any other type is a plain Bullet. */
    private Bullet createBullet(int x, int y, double rad) {
        switch (mBulletType) {
        case 18:
            return new MissileBullet(x, y, rad, mBulletSpeed, 18, 18, this);
        case 20:
            return new ShardBullet(x, y, rad, mBulletSpeed, 20, 20, this);
        case 25:
            return new SpiralBullet(x, y, rad, mBulletSpeed, 25, 25, this, mBulletOption);
        case 37:
            return new AnimatedBullet(x, y, rad, mBulletSpeed, 37, 37, this, mBulletOption);
        case 48:
            return new HomingBullet(x, y, rad, mBulletSpeed, 48, 48, this);
        default:
            break;
        }
        return new Bullet(x, y, rad, mBulletSpeed, mBulletType, mBulletType, this);
    }

    /** A ring of bullets gap degrees apart, the first aimed at the player. */
    protected final boolean gapShot(int gap) {
        return gapShot(mX, mY, gap);
    }

    protected final boolean gapShot(int x, int y, int gap) {
        return gapShot(x, y, getRadToMine(x, y), gap);
    }

    /** A ring of bullets gap degrees apart, the first at the angle. */
    protected final boolean gapShot(int x, int y, double rad, int gap) {
        final int n = Math.max(1, 360 / Math.max(1, gap));
        boolean fired = false;
        for (int i = 0; i < n; i++) {
            if (!shotByRadian(x, y, rad + i * gap * Math.PI / 180.0)) {
                break;
            }
            fired = true;
        }
        return fired;
    }

    /** n bullets fanned around the angle, spread (rad) apart. */
    protected final void nWay(int x, int y, double rad, int n, double spread) {
        for (int i = 0; i < n; i++) {
            shotByRadian(x, y, rad + (i - (n - 1) / 2.0) * spread);
        }
    }
}
