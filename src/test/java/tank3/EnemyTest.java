/*
 * Drives MainView through a Harness and checks how characters behave in play. Each test first
 * calls play(), which feeds frames and Z presses until phase 2 is reached with no event running.
 * It then adds enemies or shots, advances frames and checks energies, positions and list contents.
 * enemies() reads GameView's private enemy list by reflection, and shoot() places a PlayerBullet
 * in the player's own bullet list so it moves and hits like a real shot.
 */
package tank3;

import static java.awt.event.KeyEvent.VK_Z;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import tank3.bullet.HomingBullet;
import tank3.bullet.PlayerBullet;
import tank3.enemy.CarrotBoss;
import tank3.enemy.ShooterEnemy;
import tank3.enemy.SparkBoss;
import tank3.enemy.TwinEyeBoss;

/** The rules of the characters, played through MainView's runGame on stage 0 (normal mode). */
class EnemyTest {

    /** Opening, stage select and machine decided with Z, stage start run: the tank can move. */
    private static Harness play() {
        Harness h = new Harness().frames(20).key(VK_Z, 20).frames(40).key(VK_Z, 12).key(VK_Z, 0);
        // Single frames follow, capped at 600, until the phase is 2 and the event manager holds
        // nothing; the assert below fails if the cap ran out first.
        for (int i = 0; i < 600 && (h.phase() != 2 || h.view.getEventManager().hasEvent()); i++) {
            h.frames(1);
        }
        assertEquals(2, h.phase());
        return h;
    }

    /** The live entries of MainView's enemy list of the given class. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> enemies(Harness h, Class<T> type) {
        try {
            // mEnemies is private in GameView, so setAccessible is needed. Only the entries
            // present at this call are returned, filtered by class.
            Field f = GameView.class.getDeclaredField("mEnemies");
            f.setAccessible(true);
            SKMArray list = (SKMArray) f.get(h.view);
            List<T> found = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (type.isInstance(list.get(i))) {
                    found.add((T) list.get(i));
                }
            }
            return found;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field then shows up as a test failure, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A player's shot of the type, 30 px above the target and flying down at it. */
    private static void shoot(Harness h, GameCharacter target, int type, int damage) {
        GameCharacter mine = h.view.getMine();
        // With angle PI/2 the shot heads down at 4 px a frame and covers the 30 px in about 8
        // frames, which is why the tests wait 10 frames after shooting.
        mine.getBullets().add(new PlayerBullet(target.getX(), target.getY() - 30, Math.PI / 2, 4, type, damage, mine));
    }

    @Test
    void aBossIsTheBossOnlyOnItsOwnStage() {
        Harness h = play();
        // Type 400 is the boss on stage 0. After setStage(1) the same object no longer reports
        // isBoss, a new 400 adds no boss, and only a 401 does.
        BossEnemy boss = (BossEnemy) EnemySpawner.create(400, 0, 0);
        h.view.addEnemy(boss);
        assertSame(boss, h.view.getBoss());

        h.view.clearEnemies();
        h.view.setStage(1);
        assertFalse(boss.isBoss());
        h.view.addEnemy(EnemySpawner.create(400, 0, 0));
        assertFalse(h.view.hasBoss());
        h.view.addEnemy(EnemySpawner.create(401, 0, 0));
        assertTrue(h.view.hasBoss());
    }

    @Test
    void aGuardRateCutsTheDamageOfItsBulletType() {
        Harness h = play();
        TwinEyeBoss eye = new TwinEyeBoss(150);   // setGuardRate(2, 0.3)
        eye.setXY(304, 120);
        h.view.addEnemy(eye);
        shoot(h, eye, 0, 10);
        h.frames(10);
        // One unguarded 10-damage shot leaves 530, so the eye starts at 540.
        assertEquals(530, eye.getEnergy());
        shoot(h, eye, 2, 10);
        h.frames(10);
        // Type 2 is guarded at 0.3, so 10 damage becomes 3: 530 - 3 = 527.
        assertEquals(527, eye.getEnergy());
    }

    @Test
    void wallsTakeOnlyThePlayersBulletTypesAndFallTogether() {
        Harness h = play();
        h.view.setStage(2);   // the start room holds a cross of walls, one cell each
        List<WallBlock> walls = enemies(h, WallBlock.class);
        assertTrue(walls.size() > 1);
        WallBlock wall = walls.get(0);
        // Five 10-damage shots, one type each, are fired at the same wall.
        for (int type : new int[] {0, 19, 213, 20, 212}) {
            shoot(h, wall, type, 10);
            h.frames(10);
        }
        // 200 - 3 × 10 = 170, so only three of the five types counted. The second wall keeps 200,
        // so damage to one wall is not shared while it lives.
        assertEquals(170, wall.getEnergy());
        assertEquals(200, walls.get(1).getEnergy());

        // One killing shot drops every wall to zero or below together. Thirty frames later they
        // are gone from the enemy list and from the map's blocks.
        shoot(h, wall, 0, 1000);
        h.frames(10);
        for (WallBlock w : walls) {
            assertTrue(w.getEnergy() <= 0);
        }
        h.frames(30);
        assertTrue(enemies(h, WallBlock.class).isEmpty());
        SKMArray blocks = h.view.getMap().getBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            assertFalse(blocks.get(i) instanceof WallBlock);
        }
    }

    @Test
    void aMidBossLeavesItsChildWhereItDies() {
        Harness h = play();
        TwinEyeBoss eye = new TwinEyeBoss(150);
        eye.setXY(200, 120);
        h.view.addEnemy(eye);
        shoot(h, eye, 0, 1000);
        // The 1000-damage shot kills the eye within 10 frames; the loop stops as soon as its
        // energy reaches zero.
        for (int i = 0; i < 10 && 0 < eye.getEnergy(); i++) {
            h.frames(1);
        }
        List<ChildEnemy> children = enemies(h, ChildEnemy.class);
        assertEquals(1, children.size());
        assertEquals(500, children.get(0).getType());
        // The child of type 500 must appear within 8 px of where the eye died. After 200 more
        // frames only the child is left.
        assertEquals(eye.getX(), children.get(0).getX(), 8);
        assertEquals(eye.getY(), children.get(0).getY(), 8);
        h.frames(200);
        assertTrue(enemies(h, TwinEyeBoss.class).isEmpty());
        assertEquals(1, enemies(h, ChildEnemy.class).size());
    }

    @Test
    void anEnemyShotFliesToThePlayerAndTakesItsEnergy() {
        Harness h = play();
        GameCharacter mine = h.view.getMine();
        ShooterEnemy shooter = new ShooterEnemy(304, 120, 103);
        h.view.addEnemy(shooter);
        GameCharacter shot = null;
        int flown = 0;
        // The loop ends once the player's energy leaves 200, or after 400 frames. flown keeps the
        // largest distance the shot reached below the shooter's y of 120.
        for (int i = 0; i < 400 && mine.getEnergy() == 200; i++) {
            h.frames(1);
            if (shot == null && 0 < shooter.getBullets().size()) {
                shot = (GameCharacter) shooter.getBullets().get(0);
            }
            if (shot != null) {
                flown = Math.max(flown, shot.getY() - 120);
            }
        }
        assertNotNull(shot);
        assertTrue(100 < flown, "the shot flew " + flown + " px");
        // The loss must equal exactly one shot's damage, and 12 frames later the shot is dead.
        assertEquals(200 - shot.getDamage(), mine.getEnergy());
        h.frames(12);
        assertTrue(shot.isDead());
    }

    @Test
    void anEnemyMovedWithoutBlocksTurnsAtTheFieldsEdge() {
        Harness h = play();
        h.view.addEnemy(new CarrotBoss(152));
        // As during a boss's FightIntro: every enemy moves with no blocks.
        for (int i = 0; i < 2000; i++) {
            // Only moveEnemies runs here, with no frames, so no blocks stop the carrot.
            h.view.moveEnemies();
        }
        int carrots = 0;
        for (Enemy carrot : enemies(h, Enemy.class)) {
            if (carrot.getType() == 202) {
                carrots++;
                assertFalse(carrot.isDead());
                // Exactly one type-202 enemy must still live inside the 608 × 608 field.
                assertTrue(0 < carrot.getX() && carrot.getX() < 608 && 0 < carrot.getY() && carrot.getY() < 608);
            }
        }
        assertEquals(1, carrots);
    }

    @Test
    void aSwayEnemyFallsFromItsStartAndAHomingShotBrakesToAStop() {
        Harness h = play();
        Enemy sway = EnemySpawner.create(105, 100, 0);
        int startY = sway.getY();
        h.view.addEnemy(sway);
        // a homing shot as OrbitEnemy fires it, flying right along the bottom of the field
        HomingBullet shot = new HomingBullet(60, 560, 0, 5, 48, 48, sway);
        sway.getBullets().add(shot);
        h.frames(60);
        // 4.2 px a frame, lifted by at most 14 px mid-swing
        assertEquals(startY + 252, sway.getY(), 15);
        int x = shot.getX();
        h.frames(1);
        // 0.1 slower every second frame: about 2 px a frame by now
        assertEquals(2, shot.getX() - x, 1);
    }

    @Test
    void aReplayedSparkBossKeepsItsTurretImagesWhenTheEarlierOneIsCollected() throws Exception {
        Harness h = play();
        h.view.setStage(3);
        // A second type-153 boss is created before the first is finalized.
        SparkBoss earlier = (SparkBoss) EnemySpawner.create(153, 0, 0);
        h.view.clearEnemies();
        EnemySpawner.create(153, 0, 0);
        // what the garbage collector runs for the earlier boss
        earlier.finalize();
        // SparkTurret's static images table is then read by reflection, and every image must still
        // be 96 wide.
        Field images = Class.forName("tank3.enemy.SparkTurret").getDeclaredField("images");
        images.setAccessible(true);
        for (Object[] row : (Object[][]) images.get(null)) {
            for (Object image : row) {
                assertEquals(96, ((SKMImage) image).getWidth());
            }
        }
    }
}
