package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameMapBase;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import tank3.attack.FireAttack;
import tank3.bullet.PlayerBullet;

/**
 * The player's tank. Six machines share this class: create(1) is a LightTank, create(2) a
 * HeavyTank and the others are PlayerTank itself. Each machine has one weapon and, once upgraded
 * on its stage, a second one (machine 5 has only its laser).
 *
 * <pre>
 * machine  weapon 1 (bullet type)        weapon 2 (bullet type)         upgraded on stage
 * 0        semi-homing shell (0)         twin homing shells (1)         2
 * 1        rapid shot (2, side mode 3)   three-way rapid shot (14)      4
 * 2        heavy shell (6)               bursting shell (15)            0
 * 3        depth charge (8)              three small depth charges (12) 3
 * 4        flame, FireAttack (4)         wide flame, FireAttack (10)    1
 * 5        laser (11)                    -                              -
 * </pre>
 *
 * The weapon number StageEndEvent asks for is the machine number. Machine 5 is unlocked (the
 * laser becomes available) once the weapons of machines 0 to 4 have all been upgraded, and in the
 * special mode (tank level 2), which opens every weapon as it opens every stage.
 */
public class PlayerTank extends GuardedCharacter {

    private static final int MACHINES = 6;

    /** The highest max energy a machine can reach; StageSelectScene draws it as "max". */
    private static final int ENERGY_LIMIT = 600;

    /** Max energy gained per cleared stage. */
    private static final int ENERGY_STEP = 50;

    private static final String[] MACHINE_NAMES = {
        "Standard", "Light Tank", "Heavy Tank", "Charger", "Flame Tank", "Laser Tank"
    };

    // Per-machine values, indexed by machine. LightTank and HeavyTank set their own energy,
    // acceleration, brake and (HeavyTank) top speed after configure(); their entries here match.
    private static final int[] ENERGY = {200, 100, 500, 250, 200, 300};
    private static final double[] ACCELERATION = {2.0, 3.0, 1.5, 2.0, 2.0, 3.0};
    private static final double[] BRAKE_RATE = {4.0, 3.0, 5.0, 4.0, 4.0, 4.0};
    private static final double[] TOP_SPEED = {2.5, 3.0, 2.0, 2.5, 2.5, 3.0};
    private static final double[] CHARGE = {1.0, 1.5, 1.0, 1.0, 1.5, 2.0};
    private static final double[] BOOSTER = {2.0, 3.0, 1.0, 2.0, 2.0, 3.0};
    private static final int[] DAMAGE = {10, 5, 10, 24, 7, 4};
    private static final double[] SHOT_SPEED = {7.0, 10.0, 12.0, 4.0, 4.5, 20.0};
    private static final int[] FIRST_TYPE = {0, 2, 6, 8, 4, 11};
    private static final int[] SECOND_TYPE = {1, 14, 15, 12, 10, -1};
    /** Frames between shots at charge 1.0; the charge rating divides them. */
    private static final int[] FIRST_RELOAD = {18, 8, 40, 30, 36, 20};
    private static final int[] SECOND_RELOAD = {18, 8, 40, 36, 40, 20};

    /** A shot request waits this many frames for the weapon to be ready. */
    private static final int SHOT_BUFFER = 12;

    private static final PlayerTank[] tanks = new PlayerTank[MACHINES];
    private static final boolean[] upgraded = new boolean[MACHINES];
    private static final int[] energyGains = new int[MACHINES];
    private static int current;
    private static int level = 1;
    private static SKMImage[][][] machineImages = new SKMImage[MACHINES][][];
    private static SKMImage[] ringImages = new SKMImage[MACHINES];

    /** The speed the machine's shells fly at (heavy shells accelerate up to it). */
    protected double maxSpeed;

    private final int machine;
    private double acceleration;
    private double brakeRate;
    private double topSpeed;
    private double charge;
    private double booster;

    private boolean upKey;
    private boolean downKey;
    private boolean leftKey;
    private boolean rightKey;
    private boolean decideKey;
    private int shotRequest;

    private boolean sideMode;
    private boolean secondSelected;
    private int reload;
    private int flameFrames;
    private double heading = -Math.PI / 2;
    private double boostGauge = 100;
    private boolean boosting;
    private boolean moving;
    private int treadCount;

    PlayerTank(int machine) {
        this.machine = machine;
        mSizeW = 32;
        mSizeH = 32;
        mMaxW = 28;
        mMaxH = 28;
        mDamage = DAMAGE[machine];
        mBulletType = FIRST_TYPE[machine];
        maxSpeed = SHOT_SPEED[machine];
        mMaxDamageCount = 60;
        mDeadCount = 90;
        mIsNotDieOut = true;
        setXY(304, 304);
    }

    // ========================================================
    //  Registry
    // ========================================================

    /**
     * A new game: every upgrade and energy gain is forgotten and machine 0 is current again.
     */
    public static void resetPlayers() {
        for (int i = 0; i < MACHINES; i++) {
            upgraded[i] = false;
            energyGains[i] = 0;
        }
        current = 0;
        clearPlayers();
    }

    /**
     * Drops the machines (a retry gets them fresh, with full energy); upgrades and energy gains
     * are kept.
     */
    public static void clearPlayers() {
        for (int i = 0; i < MACHINES; i++) {
            if (tanks[i] != null) {
                tanks[i].clearBullets();
                tanks[i] = null;
            }
        }
    }

    public static void preloadImages() {
        for (int i = 0; i < MACHINES; i++) {
            if (machineImages[i] == null) {
                machineImages[i] = loadSheet("mine" + i + ".png");
            }
        }
    }

    /**
     * Makes machine type (0 to 5) the player and readies it for a stage.
     */
    public static PlayerTank create(int type) {
        current = type;
        PlayerTank tank = getTank(type);
        tank.stop();
        tank.clearBullets();
        // StageMap reads the player's position while it builds the first room, so the tank waits
        // at the centre instead of where the last stage left it.
        tank.placeAt(304, 304);
        return tank;
    }

    /**
     * The tank level is the mode: 0 easy (damage taken is halved), 1 normal, 2 special (every
     * weapon and the extra machine are open).
     */
    public static void applyLevel(int tankLevel) {
        level = tankLevel;
    }

    public static int currentType() {
        return current;
    }

    public static PlayerTank getTank(int machine) {
        PlayerTank tank = tanks[machine];
        if (tank == null || tank.isDying()) {
            if (machine == 1) {
                tank = new LightTank();
            } else if (machine == 2) {
                tank = new HeavyTank();
            } else {
                tank = new PlayerTank(machine);
            }
            tank.configure();
            tanks[machine] = tank;
        }
        return tank;
    }

    public static String getMachineName(int machine) {
        return (0 <= machine && machine < MACHINES) ? MACHINE_NAMES[machine] : "";
    }

    /**
     * The tank whose weapon has this number; the weapon number is the machine number.
     */
    public static PlayerTank findByWeapon(int weaponNo) {
        return (0 <= weaponNo && weaponNo < MACHINES) ? getTank(weaponNo) : null;
    }

    /**
     * The name of the weapon a machine gets by its upgrade (machine 5: its only weapon).
     */
    public static String getWeaponName(int weaponNo) {
        return SKM.getI18N().getString("mine" + weaponNo + ".weapon" + (weaponNo < 5 ? 1 : 0));
    }

    public static boolean isLaserAvailable() {
        if (level == 2) {
            return true;
        }
        for (int i = 0; i < 5; i++) {
            if (!upgraded[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExtraMachineUnlocked() {
        return isLaserAvailable();
    }

    /**
     * A 16 x 16 picture of the current machine.
     */
    public static SKMImage getRingImage() {
        if (ringImages[current] == null) {
            ringImages[current] = loadSheet("mine" + current + ".png")[1][0];
            ringImages[current].resize(16, 16);
        }
        return ringImages[current];
    }

    /**
     * Cuts a 1 x 3 sheet of square tiles (row 0 turret, rows 1 and 2 body frames).
     */
    private static SKMImage[][] loadSheet(String name) {
        SKMImage whole = new SKMImage(name);
        int size = whole.getWidth();
        whole.release();
        return SKMImageLoader.getInstance().loadImages(name, 0, 0, size, size, 1, 3, null);
    }

    // ========================================================
    //  Machine settings
    // ========================================================

    public void configure() {
        setMaxEnergy(ENERGY[machine]);
        mEnergy = mMaxEnergy;
        setAcceleration(ACCELERATION[machine]);
        setBrakeRate(BRAKE_RATE[machine]);
        setTopSpeed(TOP_SPEED[machine]);
        charge = CHARGE[machine];
        booster = BOOSTER[machine];
    }

    /**
     * Sets the machine's base max energy; the gains of cleared stages are added, up to 600.
     */
    protected final void setMaxEnergy(int energy) {
        mMaxEnergy = Math.min(ENERGY_LIMIT, energy + energyGains[machine]);
        if (mMaxEnergy < mEnergy) {
            mEnergy = mMaxEnergy;
        }
    }

    public final int getMaxEnergy() {
        return mMaxEnergy;
    }

    /** Speed gained per frame while a direction is held, in tenths of a pixel. */
    protected final void setAcceleration(double value) {
        acceleration = value;
    }

    /** Speed lost per frame with no direction held, in tenths of a pixel. */
    protected final void setBrakeRate(double value) {
        brakeRate = value;
    }

    /** Driving speed in pixels per frame. */
    protected final void setTopSpeed(double value) {
        topSpeed = value;
    }

    /** The speed rating (top speed; 3.0 is the best). */
    @Override
    public final double getSpeed() {
        return topSpeed;
    }

    /** How fast the weapon reloads (2.0 is the best). */
    public final double getCharge() {
        return charge;
    }

    /** Speed added while the booster runs (3.0 is the best). */
    public final double getBooster() {
        return booster;
    }

    public final boolean hasSecondWeapon() {
        return machine < 5 && (upgraded[machine] || level == 2);
    }

    // ========================================================
    //  Progress
    // ========================================================

    /**
     * Gives this machine its second weapon; with select true it is taken into use at once. False
     * when there is nothing to upgrade.
     */
    public final boolean upgradeWeapon(boolean select) {
        if (machine >= 5 || hasSecondWeapon()) {
            return false;
        }
        upgraded[machine] = true;
        if (select) {
            secondSelected = true;
        }
        return true;
    }

    /**
     * Raises max energy by one step, never past 600, and returns the gain (0 at the limit).
     */
    public final int increaseMaxEnergy() {
        int gain = Math.min(ENERGY_STEP, ENERGY_LIMIT - mMaxEnergy);
        if (gain <= 0) {
            return 0;
        }
        energyGains[machine] += gain;
        mMaxEnergy += gain;
        mEnergy += gain;
        return gain;
    }

    /**
     * The tank is repaired after a cleared stage.
     */
    public final void onStageCleared() {
        stop();
        clearBullets();
        if (0 < mEnergy) {
            mEnergy = mMaxEnergy;
        }
    }

    // ========================================================
    //  Play
    // ========================================================

    /**
     * Shooting is a request that waits a few frames for the weapon; side switches the fire mode.
     */
    public final void setInput(boolean up, boolean down, boolean left, boolean right,
                               boolean decide, boolean side, boolean shoot) {
        upKey = up;
        downKey = down;
        leftKey = left;
        rightKey = right;
        decideKey = decide;
        setFireMode(side);
        if (shoot) {
            shotRequest = SHOT_BUFFER;
        }
    }

    /**
     * Side mode fires the weapon to both sides of the hull. Returns true when the mode changed.
     */
    public boolean setFireMode(boolean side) {
        if (side == sideMode || isDying()) {
            return false;
        }
        sideMode = side;
        return true;
    }

    /**
     * True selects weapon 1, false weapon 2. Refused while dead or without a second weapon.
     */
    public final boolean trySelectWeapon(boolean first) {
        if (isDying() || (!first && !hasSecondWeapon())) {
            return false;
        }
        if (secondSelected == first) {
            secondSelected = !first;
            flameFrames = 0;
            playSound("select");
        }
        return true;
    }

    /**
     * Puts the tank at the start of a stage: near the centre, off the blocks, facing up.
     */
    public final void onStageStart() {
        stop();
        clearBullets();
        heading = -Math.PI / 2;
        boostGauge = 100;
        reload = 0;
        mDamageCount = 0;
        SKMArray blocks = currentBlocks();
        int[] spot = {304, 304};
        search:
        for (int r = 0; r < 288; r += 8) {
            for (int dy = -r; dy <= r; dy += 8) {
                for (int dx = -r; dx <= r; dx += 8) {
                    if ((Math.abs(dx) == r || Math.abs(dy) == r)
                        && !hitsBlocks(304 + dx, 304 + dy, blocks)) {
                        spot[0] = 304 + dx;
                        spot[1] = 304 + dy;
                        break search;
                    }
                }
            }
        }
        placeAt(spot[0], spot[1]);
    }

    /**
     * Carries the tank during a room slide.
     */
    public final void slideMine(int dx, int dy) {
        stop();
        if (!sideMode && (dx != 0 || dy != 0)) {
            heading = Math.atan2(dy, dx);
        }
        moving = true;
        treadCount++;
        placeAt(mRealX + dx, mRealY + dy);
    }

    @Override
    public final void move(SKMArray blocks) {
        if (isDying()) {
            // Dying: the base runs the death count, deadMove and the burst.
            super.move(blocks);
            return;
        }
        mCount++;
        updateMotion(blocks);
        updateStatus();
        damageCount();
    }

    public final void updateMotion() {
        updateMotion(currentBlocks());
    }

    private void updateMotion(SKMArray blocks) {
        if (isDying()) {
            return;
        }
        // Someone may have moved the tank through an int setter (TwinEyeBoss2 pulls it up).
        if (1 <= Math.abs(mRealX - mX)) {
            mRealX = mX;
        }
        if (1 <= Math.abs(mRealY - mY)) {
            mRealY = mY;
        }
        int dx = (rightKey ? 1 : 0) - (leftKey ? 1 : 0);
        int dy = (downKey ? 1 : 0) - (upKey ? 1 : 0);
        boolean wasBoosting = boosting;
        boosting = decideKey && (dx != 0 || dy != 0) && 0 < boostGauge;
        if (boosting && !wasBoosting) {
            playSound("dash");
        }
        double top = topSpeed + (boosting ? booster : 0);
        double targetX = 0;
        double targetY = 0;
        double rate = brakeRate / 10;
        if (dx != 0 || dy != 0) {
            double len = Math.sqrt(dx * dx + dy * dy);
            targetX = top * dx / len;
            targetY = top * dy / len;
            rate = acceleration / 10 * (boosting ? 2 : 1);
            if (!sideMode) {
                heading = Math.atan2(dy, dx);
            }
        }
        mSpeedX = approach(mSpeedX, targetX, rate);
        mSpeedY = approach(mSpeedY, targetY, rate);
        double vx = mSpeedX + mAddSpeedX;
        double vy = mSpeedY + mAddSpeedY;
        // Inside a block already (a block appeared on the tank): drive out freely.
        boolean free = hitsBlocks(mRealX, mRealY, blocks);
        double nx = mRealX + vx;
        if (!free && vx != 0 && hitsBlocks(nx, mRealY, blocks)) {
            nx = slideTo(mRealX, vx, true, blocks);
            mSpeedX = 0;
        }
        double ny = mRealY + vy;
        if (!free && vy != 0 && hitsBlocks(nx, ny, blocks)) {
            ny = slideTo(mRealY, vy, false, blocks);
            mSpeedY = 0;
        }
        moving = nx != mRealX || ny != mRealY;
        if (moving) {
            treadCount++;
        }
        // The centre may reach the field's edge; MainView then scrolls to the next room.
        placeAt(Math.max(0, Math.min(FIELD_SIZE, nx)), Math.max(0, Math.min(FIELD_SIZE, ny)));
    }

    /** Moves pixel by pixel from pos towards pos + v until a block is touched. */
    private double slideTo(double pos, double v, boolean horizontal, SKMArray blocks) {
        double step = v < 0 ? -1 : 1;
        double moved = 0;
        while (moved + 1 <= Math.abs(v)) {
            double next = pos + step;
            if (horizontal ? hitsBlocks(next, mRealY, blocks) : hitsBlocks(mRealX, next, blocks)) {
                break;
            }
            pos = next;
            moved++;
        }
        return pos;
    }

    public final void updateStatus() {
        if (isDying()) {
            return;
        }
        if (boosting) {
            boostGauge = Math.max(0, boostGauge - 1);
        } else if (!decideKey) {
            boostGauge = Math.min(100, boostGauge + 0.5);
        }
        if (0 < reload) {
            reload--;
        }
        if (0 < flameFrames) {
            if (flameFrames % 4 == 0) {
                emitFlame();
            }
            flameFrames--;
        }
        if (0 < shotRequest) {
            shotRequest--;
            if (reload == 0 && flameFrames == 0) {
                shotRequest = 0;
                fire();
            }
        }
    }

    public final void damageCount() {
        if (0 < mDamageCount && mMaxDamageCount < ++mDamageCount) {
            mDamageCount = 0;
        }
    }

    /**
     * Hits are ignored while the tank blinks after the last one; easy mode halves the damage.
     */
    @Override
    public final void damaged(int damage, GameCharacter attacker) {
        if (0 < mDamageCount || isDying() || damage <= 0) {
            return;
        }
        if (level == 0) {
            damage = Math.max(1, damage / 2);
        }
        super.damaged(damage, attacker);
        if (mEnergy <= 0) {
            mDamageCount = 0;
        }
    }

    @Override
    protected final void deadAction() {
        stop();
        flameFrames = 0;
        playSound("big_burst");
    }

    @Override
    protected final void deadMove() {
        mSpeedX = 0;
        mSpeedY = 0;
    }

    /**
     * Three bursts a few frames apart over the hull, then an empty moment before game over.
     */
    @Override
    protected final void burst(SKMGraphics g) {
        SKMImage[] frames = sBurstImages;
        if (frames == null || frames.length == 0) {
            super.burst(g);
            return;
        }
        int period = 20;
        for (int k = 0; k < 3; k++) {
            int t = mCount - k * 8;
            if (0 <= t && t < period) {
                int ox = (k - 1) * mSizeW / 3;
                int oy = (k == 1 ? -1 : 1) * mSizeH / 4;
                g.drawCenteringImage(frames[t * frames.length / period], mDrawX + ox, mDrawY + oy);
            }
        }
    }

    // ========================================================
    //  Weapons
    // ========================================================

    private void fire() {
        int type = secondSelected && hasSecondWeapon() ? SECOND_TYPE[machine] : mBulletType;
        int base = secondSelected && hasSecondWeapon() ? SECOND_RELOAD[machine] : FIRST_RELOAD[machine];
        reload = Math.max(2, SKMUtil.toInt(base / charge + 0.5));
        if (type == 4 || type == 10) {
            flameFrames = type == 10 ? 32 : 24;
            emitFlame();
            playSound("fire");
            return;
        }
        for (int side = sideMode ? -1 : 0; side <= (sideMode ? 1 : 0); side += 2) {
            double a = heading + side * Math.PI / 2;
            int x = muzzleX(a);
            int y = muzzleY(a);
            switch (type) {
                case 1:
                    addShot(x, y, a - 0.2, maxSpeed, type, mDamage);
                    addShot(x, y, a + 0.2, maxSpeed, type, mDamage);
                    break;
                case 14:
                    addShot(x, y, a - 0.15, maxSpeed, type, mDamage);
                    addShot(x, y, a, maxSpeed, type, mDamage);
                    addShot(x, y, a + 0.15, maxSpeed, type, mDamage);
                    break;
                case 12:
                    addShot(x, y, a - 0.5, maxSpeed, type, mDamage * 2 / 3);
                    addShot(x, y, a, maxSpeed, type, mDamage * 2 / 3);
                    addShot(x, y, a + 0.5, maxSpeed, type, mDamage * 2 / 3);
                    break;
                default:
                    addShot(x, y, a, maxSpeed, type, mDamage);
            }
            if (!sideMode) {
                break;
            }
        }
        if (type == 6 || type == 15) {
            playSound("big_fire");
        } else if (type == 8 || type == 12) {
            playSound("poi");
        } else if (type == 11) {
            playSound("sonic");
        } else {
            playSound("shot");
        }
    }

    private void emitFlame() {
        boolean wide = secondSelected && hasSecondWeapon();
        int type = wide ? SECOND_TYPE[machine] : mBulletType;
        for (int side = sideMode ? -1 : 0; side <= (sideMode ? 1 : 0); side += 2) {
            double a = heading + side * Math.PI / 2;
            double spread = SKM.getRandom().nextSignInt(6) * (Math.PI / 180);
            mBullets.add(new FireAttack(muzzleX(a), muzzleY(a), a + spread, maxSpeed, type, mDamage, this));
            if (wide) {
                mBullets.add(new FireAttack(muzzleX(a), muzzleY(a), a + spread - 0.3, maxSpeed, type, mDamage, this));
                mBullets.add(new FireAttack(muzzleX(a), muzzleY(a), a + spread + 0.3, maxSpeed, type, mDamage, this));
            }
            if (!sideMode) {
                break;
            }
        }
    }

    private void addShot(int x, int y, double angle, double speed, int type, int damage) {
        mBullets.add(new PlayerBullet(x, y, angle, speed, type, damage, this));
    }

    private int muzzleX(double angle) {
        return SKMUtil.toInt(mRealX + mSizeW / 2 * Math.cos(angle));
    }

    private int muzzleY(double angle) {
        return SKMUtil.toInt(mRealY + mSizeH / 2 * Math.sin(angle));
    }

    // ========================================================
    //  Painting
    // ========================================================

    /**
     * The tank, then its meters. The GameView loop paints the bullets.
     */
    public final void paintTank(SKMGraphics g) {
        paint(g);
        paintFront(g);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Blinks while the hit is fresh.
        if (0 < mDamageCount && (mDamageCount / 4) % 2 == 1) {
            return;
        }
        double aim = sideMode ? heading + Math.PI / 2 : heading;
        SKMImage[][] images = machineImages[machine];
        // Frame 1 when stopped; frames 1 and 2 alternate while moving.
        int j = 1 + (moving ? (treadCount % 4) / 2 : 0);
        g.rotate(heading, mDrawX, mDrawY);
        g.drawCenteringImage(images[j][0], mDrawX, mDrawY);
        g.rotate(-heading, mDrawX, mDrawY);
        g.rotate(aim, mDrawX, mDrawY);
        g.drawCenteringImage(images[0][0], mDrawX, mDrawY);
        g.rotate(-aim, mDrawX, mDrawY);
    }

    /**
     * The tank's meters at the bottom left: energy, booster and the weapon in use.
     */
    public final void paintFront(SKMGraphics g) {
        int barW = mMaxEnergy / 4;
        int cur = Math.max(0, mEnergy) / 4;
        g.setColor(new SKMColor(0, 0, 0, 160));
        g.fillRect(4, 574, barW + 58, 30);
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 12));
        g.setColor(SKMColor.WHITE);
        g.drawString(secondSelected && hasSecondWeapon() ? "2" : "1", 8, 588);
        g.drawString("E", 20, 588);
        double ratio = mMaxEnergy == 0 ? 0 : (double) mEnergy / mMaxEnergy;
        g.setColor(ratio <= 0.1 ? SKMColor.RED : (ratio <= 0.3 ? SKMColor.YELLOW : SKMColor.GREEN));
        g.fillRect(32, 579, cur, 10);
        g.setColor(SKMColor.WHITE);
        g.drawRect(32, 579, barW, 10);
        g.setColor(new SKMColor(120, 180, 255));
        g.fillRect(32, 593, SKMUtil.toInt(barW * boostGauge / 100), 4);
    }

    // ========================================================
    //  Helpers
    // ========================================================

    private void stop() {
        upKey = false;
        downKey = false;
        leftKey = false;
        rightKey = false;
        decideKey = false;
        shotRequest = 0;
        flameFrames = 0;
        boosting = false;
        moving = false;
        mSpeedX = 0;
        mSpeedY = 0;
        mAddSpeedX = 0;
        mAddSpeedY = 0;
    }

    private void placeAt(double x, double y) {
        setXY(x, y);
        mDrawX = mX;
        mDrawY = mY;
    }

    private static double approach(double value, double target, double rate) {
        if (value < target) {
            return Math.min(target, value + rate);
        }
        return Math.max(target, value - rate);
    }

    private static SKMArray currentBlocks() {
        GameView view = SKM.getManager();
        GameMapBase map = view != null ? view.getMap() : null;
        return map != null ? map.getBlocks() : null;
    }

    /**
     * Whether the hit box centred at (x, y) overlaps a block. Walls and minions count only while
     * they live.
     */
    private boolean hitsBlocks(double x, double y, SKMArray blocks) {
        if (blocks == null) {
            return false;
        }
        for (int i = blocks.size() - 1; i >= 0; i--) {
            Object o = blocks.get(i);
            if (!(o instanceof Block)) {
                continue;
            }
            Block b = (Block) o;
            int t = b.getBlockType();
            if ((t == 2 || t == 5) && (b.getEnergy() <= 0 || b.isDead())) {
                continue;
            }
            if (Math.abs(x - b.getX()) < (mMaxW + b.getSizeW()) / 2.0
                && Math.abs(y - b.getY()) < (mMaxH + b.getSizeH()) / 2.0) {
                return true;
            }
        }
        return false;
    }

    private static void playSound(String name) {
        SKM.getManager().playSound(name);
    }
}
