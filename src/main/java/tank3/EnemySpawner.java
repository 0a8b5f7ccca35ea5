package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameView;

import tank3.enemy.BarrierEnemy;
import tank3.enemy.CarrotBoss;
import tank3.enemy.ChainBoss;
import tank3.enemy.ChaseWingEnemy;
import tank3.enemy.ChaserEnemy;
import tank3.enemy.CurveEnemy;
import tank3.enemy.EyeEnemy;
import tank3.enemy.FortressBoss;
import tank3.enemy.FortressBoss2;
import tank3.enemy.FortressBoss3;
import tank3.enemy.FreezeEnemy;
import tank3.enemy.HomingDart;
import tank3.enemy.HoverBot;
import tank3.enemy.MessageBoss;
import tank3.enemy.Mine;
import tank3.enemy.MineBoss;
import tank3.enemy.MultiPhaseBoss;
import tank3.enemy.OrbBoss;
import tank3.enemy.OrbEnemy;
import tank3.enemy.OrbitShooter;
import tank3.enemy.OrbitShooter2;
import tank3.enemy.PulseRing;
import tank3.enemy.RocketTurret;
import tank3.enemy.SegmentedBoss;
import tank3.enemy.ShieldEnemy;
import tank3.enemy.ShooterEnemy;
import tank3.enemy.ShutterEnemy;
import tank3.enemy.SparkBoss;
import tank3.enemy.SpinBlade;
import tank3.enemy.SpinBoss;
import tank3.enemy.SpinnerEnemy;
import tank3.enemy.SpinnerEnemy2;
import tank3.enemy.SwayEnemy;
import tank3.enemy.SwingEnemy;
import tank3.enemy.SwingGunner;
import tank3.enemy.SwingerEnemy;
import tank3.enemy.TwinClawBoss;
import tank3.enemy.TwinEyeBoss;
import tank3.enemy.TwinEyeBoss2;
import tank3.enemy.TwinGuard;
import tank3.enemy.WanderingEnemy;
import tank3.enemy.Wheel;

/**
 * Brings the enemies into a room. When the player leaves a room, MainView hands over the types
 * of the survivors (spawnWave), scrolls, tells the new room (setOffset) and the point where the
 * player comes in (setCenter). setCenter then adds the room's own enemy rows (Anchor, type 100
 * and up) and the carried wave around that point.
 */
public final class EnemySpawner {

    /** How far from the player's entry point the carried enemies are put, and the step out. */
    private static final int WAVE_RADIUS = 96;
    private static final int WAVE_RADIUS_STEP = 32;
    private static final int WAVE_RADIUS_MAX = 288;
    /** Carried enemies keep this far from the field's edges. */
    private static final int FIELD_MARGIN = 48;

    /** Types of the carried wave, -1 for an empty slot; null when none waits. */
    private int[] mWave;
    /** The room the wave left. */
    private int mWaveMapX;
    private int mWaveMapY;
    /** The room being entered; -1 before the first setOffset of a stage. */
    private int mMapX;
    private int mMapY;

    public EnemySpawner() {
        clear();
    }

    /** Forgets the carried wave and the room (a new stage starts). */
    public final void clear() {
        mWave = null;
        mWaveMapX = -1;
        mWaveMapY = -1;
        mMapX = -1;
        mMapY = -1;
    }

    /**
     * Keeps the types of the enemies that follow the player out of room (mapX, mapY); they are
     * placed by the next setCenter.
     */
    public final void spawnWave(int[] types, int mapX, int mapY) {
        mWave = types.clone();
        mWaveMapX = mapX;
        mWaveMapY = mapY;
    }

    /** The room the player is entering. */
    public final void setOffset(int mapX, int mapY) {
        mMapX = mapX;
        mMapY = mapY;
    }

    /**
     * Adds the entered room's enemy rows, each at the centre of its cell span, then the carried
     * wave around center, on the room's side of it and off the map's blocks. A boss row is
     * registered here, so the slide that follows ends in the fight intro.
     */
    public final void setCenter(SKMPoint center, StageMap map) {
        final GameView manager = SKM.getManager();
        if (0 <= mMapX && 0 <= mMapY) {
            final int[][] rows = Anchor.getFixedLayout(manager.getStage(), mMapX, mMapY);
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] < 100) {
                    continue;
                }
                // The pixel centre of the span, as StageMap computes it for blocks.
                final int x = SKMUtil.toInt(32 * ((rows[i][1] + rows[i][3]) / 2.0 + 0.5));
                final int y = SKMUtil.toInt(32 * ((rows[i][2] + rows[i][4]) / 2.0 + 0.5));
                final Enemy enemy = create(rows[i][0], x, y);
                if (enemy != null) {
                    manager.addEnemy(enemy);
                }
            }
        }
        if (mWave != null) {
            placeWave(SKMUtil.toInt(center.getX()), SKMUtil.toInt(center.getY()), map);
            mWave = null;
        }
    }

    /**
     * The wave fans out around (cx, cy), turned towards the inside of the room: the player came
     * from room (mWaveMapX, mWaveMapY), so the enemies keep to the far side of the entry point.
     */
    private void placeWave(int cx, int cy, StageMap map) {
        int count = 0;
        for (int i = 0; i < mWave.length; i++) {
            if (0 <= mWave[i]) {
                count++;
            }
        }
        final int dx = mMapX - mWaveMapX;
        final int dy = mMapY - mWaveMapY;
        final double inward = (dx == 0 && dy == 0) ? -Math.PI / 2 : Math.atan2(dy, dx);
        // 30 degrees apart, closer when that would spread them over more than a half turn.
        final double step = Math.min(Math.PI / 6, Math.PI / Math.max(count, 1));
        int n = 0;
        for (int i = 0; i < mWave.length; i++) {
            if (mWave[i] < 0) {
                continue;
            }
            final double angle = inward + (n - (count - 1) / 2.0) * step;
            n++;
            final int[] p = findPlace(cx, cy, angle, map);
            if (p == null) {
                continue;
            }
            final Enemy enemy = create(mWave[i], p[0], p[1]);
            if (enemy != null) {
                SKM.getManager().addEnemy(enemy);
            }
        }
    }

    /**
     * The first point along the ray from (cx, cy) at angle, from WAVE_RADIUS outwards, that lies
     * inside the field and clear of blocks; then the same with the angle swung either way. Null
     * when there is none.
     */
    private static int[] findPlace(int cx, int cy, double angle, StageMap map) {
        for (int turn = 0; turn <= 6; turn++) {
            final double a = angle + ((turn % 2 == 0) ? 1 : -1) * ((turn + 1) / 2) * (Math.PI / 6);
            for (int r = WAVE_RADIUS; r <= WAVE_RADIUS_MAX; r += WAVE_RADIUS_STEP) {
                final int x = cx + SKMUtil.toInt(r * Math.cos(a));
                final int y = cy + SKMUtil.toInt(r * Math.sin(a));
                if (x < FIELD_MARGIN || 608 - FIELD_MARGIN < x
                        || y < FIELD_MARGIN || 608 - FIELD_MARGIN < y) {
                    continue;
                }
                // The point and the corners of a 48 px square around it must be free.
                if (!map.hitsBlock(x, y)
                        && !map.hitsBlock(x - 24, y - 24) && !map.hitsBlock(x + 24, y - 24)
                        && !map.hitsBlock(x - 24, y + 24) && !map.hitsBlock(x + 24, y + 24)) {
                    return new int[] { x, y };
                }
            }
        }
        return null;
    }

    /**
     * The one table from a type number to an enemy; the image of a type is enemy{type}.png.
     * 1xx: ordinary enemies (Mine 121/123/128/129 and OrbitShooter2 130 as their code fixes;
     * 122's image is also FortressBoss's orbiter) and the mid-bosses 150 + their stage; 400 +
     * stage: that stage's boss, a plain enemy on any other stage; 5xx: what a mid-boss leaves.
     * Enemies that place themselves (bosses, mid-bosses) ignore (x, y); SwayEnemy falls from the
     * top at x. Null for any other number.
     */
    static Enemy create(int type, int x, int y) {
        switch (type) {
        case 100: return new SpinnerEnemy(x, y, type);
        case 101: return new HoverBot(x, y, type);
        case 102: return new Wheel(x, y, type);
        case 103: return new ShooterEnemy(x, y, type);
        case 104: return new CurveEnemy(x, y, type);
        case 105: return new SwayEnemy(x, type);
        case 106: return new ChaseWingEnemy(x, y, type);
        case 107: return new OrbitShooter(x, y, type);
        case 108: return new SwingGunner(x, y, type);
        case 109: return new WanderingEnemy(x, y, type);
        case 110: return new HomingDart(x, y, type);
        case 111: return new ShieldEnemy(x, y, type);
        case 112: return new OrbEnemy(x, y, type);
        case 113: return new RocketTurret(x, y, type);
        case 114: return new PulseRing(x, y, type);
        case 115: return new FreezeEnemy(x, y, type);
        case 116: return new SwingEnemy(x, y, type);
        case 117: return new EyeEnemy(x, y, type);
        case 118: return new BarrierEnemy(x, y, type);
        case 119: return new SpinBlade(x, y, type);
        case 120: return new ChaserEnemy(x, y, type);
        case 121:
        case 123:
        case 128:
        case 129: return new Mine(x, y, type);
        case 122: return new SpinnerEnemy2(x, y, type);
        case 124: return new ShutterEnemy(x, y, type);
        case 125: return new SwingerEnemy(x, y, type);
        case 126: return new OrbBoss(x, y, type);
        case 130: return new OrbitShooter2(x, y, type);
        // mid-bosses of stages 0-4
        case 150: return new TwinEyeBoss(type);
        case 151: return new TwinGuard(type);
        case 152: return new CarrotBoss(type);
        case 153: return new SparkBoss(type);
        case 154: return new ChainBoss(type);
        // stage bosses
        case 400: return new MessageBoss(type);
        case 401: return new TwinClawBoss(type);
        case 402: return new FortressBoss(type);
        case 403: return new FortressBoss2(type);
        case 404: return new FortressBoss3(type);
        case 405: return new SpinBoss(type);
        case 406: return new SegmentedBoss(type);
        case 407: return new TwinEyeBoss2(type);
        case 408: return new MineBoss(type);
        case 409: return new MultiPhaseBoss(type);
        default:
            if (500 <= type && type < 600) {
                return new ChildEnemy(x, y, type);
            }
            return null;
        }
    }
}
