/*
 * Drives the stages headless through Harness, from the opening to play and on through stage end
 * (phase 3), the staff roll (4) and back to the opening (0). start() keys through the opening and
 * the stage select until play (phase 2) runs with no event pending; the tests then move the map or
 * place enemies and bosses directly. enemies() reads GameView's private enemy array by reflection,
 * so the assertions can see what a room scroll carried and what a boss fight left. leaveUp() and
 * fightAndKill() chain the exit from a room, the boss intro and the boss's death into the stage
 * end.
 */
package tank3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import tank3.bullet.PlayerBullet;
import tank3.enemy.MessageBoss;
import tank3.enemy.Missile;
import tank3.enemy.MultiPhaseBoss;

/** The rooms of the stages, the enemy type table, the room scroll and the stage ends. */
class StagesTest {

    /** From the opening (0 normal, 1 special: downs from the menu's cursor) to play in the stage the select gives after `ups`. */
    private static Harness start(int mode, int ups) {
        // The 20 frames let the opening's fade-in pass, since keys pressed during it are
        // swallowed.
        final Harness h = new Harness().frames(20);
        for (int i = 0; i < mode; i++) {
            // The menu cursor starts on normal, so mode 0 keeps it there and mode 1 moves it one
            // down to special.
            h.key(KeyEvent.VK_DOWN, 1);
        }
        h.key(KeyEvent.VK_Z, 60);
        for (int i = 0; i < ups; i++) {
            // Each up asks for the next level on the ring, and the 20 frames let the ring settle
            // before the next key.
            h.key(KeyEvent.VK_UP, 20);
        }
        // The first Z decides the stage and opens the machine ring; the second Z, 15 frames later,
        // decides the machine.
        h.key(KeyEvent.VK_Z, 15).key(KeyEvent.VK_Z, 1);
        // Play only takes input once the stage start events are done, so the loop waits for phase
        // 2 with an empty event queue. The 600-frame cap turns a stuck start into a failed
        // assertion rather than a hang.
        for (int i = 0; i < 600 && !(h.phase() == 2 && !h.view.getEventManager().hasEvent()); i++) {
            h.frames(1);
        }
        assertEquals(2, h.phase());
        return h;
    }

    private static List<GameCharacter> enemies(MainView view) throws Exception {
        // mEnemies is private to GameView, so reflection reads it from the view.
        final Field f = GameView.class.getDeclaredField("mEnemies");
        f.setAccessible(true);
        final SKMArray a = (SKMArray) f.get(view);
        final List<GameCharacter> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            // Characters that are BaseEnemy instances are left out of the returned list.
            if (!(a.get(i) instanceof BaseEnemy)) {
                list.add((GameCharacter) a.get(i));
            }
        }
        return list;
    }

    /** The player drives out through the gap in the top border; the room scroll runs. */
    private static void leaveUp(Harness h) {
        // x 304 lies inside the top wall's gap from 256 to 352, and y 8 is past the field edge, so
        // one frame is enough to start the slide.
        h.view.getMine().setXY(304, 8);
        h.frames(1);
        assertTrue(h.view.getEventManager().hasEvent(), "the scroll starts");
        // The loop stops as soon as a boss is registered, which the boss room's rows do while the
        // slide runs, or once the scroll ends. It is capped at 100 frames.
        for (int i = 0; i < 100 && !h.view.hasBoss() && h.view.getEventManager().hasEvent(); i++) {
            h.frames(1);
        }
    }

    /** Runs the boss fight's intro, kills the boss and runs frames until the stage end event. */
    private static void fightAndKill(Harness h, Class<?> bossClass) {
        final BossEnemy boss = h.view.getBoss();
        assertNotNull(boss, "the boss is registered by the room's rows");
        assertEquals(bossClass, boss.getClass());
        assertTrue(boss.isActive(), "the boss waits for FightIntro");
        // FightIntro is the event still queued, so waiting for an empty queue waits out the intro.
        for (int i = 0; i < 3000 && h.view.getEventManager().hasEvent(); i++) {
            h.frames(1);
        }
        assertFalse(h.view.getEventManager().hasEvent(), "FightIntro ends");
        assertFalse(boss.isActive(), "the boss leaves its entrance and fights");
        final int energy = boss.getEnergy();
        // The 30 damage checks that hits register before die() forces the death.
        boss.damaged(30, null);
        assertTrue(boss.getEnergy() < energy, "the boss takes damage");
        boss.die();
        for (int i = 0; i < 600 && h.phase() == 2; i++) {
            h.frames(1);
        }
        assertEquals(3, h.phase(), "the boss's death ends the stage");
    }

    @Test
    void bossRoomSpawnsItsBossAndItsDeathEndsTheStage() {
        final Harness h = start(0, 0);
        assertEquals(0, h.view.getStage());
        final StageMap map = (StageMap) h.view.getMap();
        // From the start room (1, 4) to (2, 1), below the boss room (2, 0).
        map.scroll(6);
        map.scroll(6);
        map.scroll(6);
        map.scroll(0);
        leaveUp(h);
        assertEquals(2, map.getMapX());
        assertEquals(0, map.getMapY());
        assertTrue(h.view.getEventManager().hasEvent());
        fightAndKill(h, MessageBoss.class);
        // The stage end runs in phase 3; only stage 0 is marked cleared when it returns to the
        // select.
        for (int i = 0; i < 2000 && h.phase() == 3; i++) {
            h.frames(1);
        }
        assertEquals(1, h.phase(), "back to the stage select");
        assertTrue(h.view.isStageCleared(0));
        assertFalse(h.view.isStageCleared(1));
    }

    @Test
    void finalStageLeadsToTheStaffRollAndTheOpening() {
        // Special mode opens every level; two ups reach the hard level, stage 9.
        final Harness h = start(1, 2);
        assertEquals(9, h.view.getStage());
        final StageMap map = (StageMap) h.view.getMap();
        // From the start room (1, 6) to (3, 2), below the boss room (3, 1).
        map.scroll(0);
        map.scroll(0);
        for (int i = 0; i < 4; i++) {
            map.scroll(6);
        }
        leaveUp(h);
        fightAndKill(h, MultiPhaseBoss.class);
        for (int i = 0; i < 2000 && h.phase() == 3; i++) {
            h.frames(1);
        }
        assertEquals(4, h.phase(), "the final stage ends in the staff roll");
        assertTrue(h.view.isStageCleared(9));
        // The 20000-frame cap covers the whole staff roll before the opening must be back.
        for (int i = 0; i < 20000 && h.phase() == 4; i++) {
            h.frames(1);
        }
        assertEquals(0, h.phase(), "the opening again");
    }

    @Test
    void roomScrollCarriesUpToEightSurvivorsButNoPartsNorNoRemain() throws Exception {
        final Harness h = start(0, 0);
        // Survivors in the start room (1, 4); the room above, (1, 3), adds its own types 100, 102.
        for (int i = 0; i < 10; i++) {
            // Ten type-103 enemies at y 300, with x from 100 to 460 in steps of 40.
            h.view.addEnemy(new Enemy(10, 100 + 40 * i, 300, 103));
        }
        h.view.addEnemy(new Enemy(10, 300, 400, 104) {
            {
                // An instance initializer sets mIsNoRemain on this one type-104 enemy.
                mIsNoRemain = true;
            }
        });
        // The check below allows only types 100, 102 and 103, so neither this type 203, the
        // type-104 enemy nor the Missile may be present after the scroll.
        h.view.addEnemy(new Enemy(10, 340, 400, 203));
        h.view.addEnemy(new Missile(380, 400, 0, 0, 0));
        leaveUp(h);
        h.frames(100);
        int carried = 0;
        for (GameCharacter e : enemies(h.view)) {
            assertTrue(e.getType() == 100 || e.getType() == 102 || e.getType() == 103, "type " + e.getType());
            if (e.getType() == 103) {
                assertEquals("ShooterEnemy", e.getClass().getSimpleName());
                carried++;
            }
        }
        // Of the ten type-103 enemies, exactly 8 must have come through the scroll.
        assertEquals(8, carried);
    }

    @Test
    void everyStageBossAndTheSparkBossFightAndDieFromHitsOnTheirParts() throws Exception {
        final Harness h = start(0, 0);
        // The player's mEnergy is written back to 1000 before every frame, so the tank keeps its
        // energy through fights of thousands of frames.
        final Field energy = GameCharacter.class.getDeclaredField("mEnergy");
        energy.setAccessible(true);
        final GameCharacter mine = h.view.getMine();
        // Each pair is a stage and a boss type. The last pair puts type 153, the spark boss, into
        // stage 3.
        final int[][] cases = { { 0, 400 }, { 1, 401 }, { 2, 402 }, { 3, 403 }, { 4, 404 }, { 5, 405 },
            { 6, 406 }, { 7, 407 }, { 8, 408 }, { 9, 409 }, { 3, 153 } };
        for (int[] c : cases) {
            h.view.clearEnemies();
            h.view.setStage(c[0]);
            final BossEnemy boss = (BossEnemy) EnemySpawner.create(c[1], 304, 304);
            h.view.addEnemy(boss);
            // An enemy left standing keeps the stage from ending.
            final Enemy keeper = new Enemy(10, 40, 40, 103);
            h.view.addEnemy(keeper);
            // As FightIntro runs the entrance of the stage's boss.
            if (boss.isBoss()) {
                boss.setPattern(1);
                for (int i = 0; i < 3000 && boss.isActive(); i++) {
                    h.view.moveEnemies();
                }
            }
            assertFalse(boss.isActive(), "type " + c[1] + " fights");
            // Player shots land on whatever can be hit, every 4 frames.
            for (int i = 0; i < 12000 && 0 < boss.getEnergy(); i++) {
                energy.set(mine, 1000);
                for (GameCharacter e : enemies(h.view)) {
                    final GameCharacter shot = new PlayerBullet(e.getX(), e.getY(), 0, 0, 0, 20, mine);
                    if (i % 4 == 0 && e != keeper && !(e instanceof ChildEnemy) && e.isAttacked(shot)) {
                        e.damaged(shot.getDamage(), shot);
                    }
                }
                h.frames(1);
            }
            // Dying can span frames after the energy reaches zero, so up to 400 more frames are
            // run until isDead().
            for (int i = 0; i < 400 && !boss.isDead(); i++) {
                h.frames(1);
            }
            assertTrue(boss.isDead(), "type " + c[1] + " is beaten");
            // The keeper is still alive, so play stays in phase 2 and the next case can reuse the
            // same stage.
            assertEquals(2, h.phase());
        }
        // A boss's death clears the room of all but bosses: the spark boss loses its turrets.
        h.view.clearEnemies();
        final Enemy spark = EnemySpawner.create(153, 304, 304);
        h.view.addEnemy(spark);
        h.view.killBossStageEnemies();
        // The wait runs preemptively under a 30-second limit, so a spark boss that never dies
        // fails the test instead of stalling it.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            for (int i = 0; i < 2000 && !spark.isDead(); i++) {
                energy.set(mine, 1000);
                h.frames(1);
            }
        });
        assertTrue(spark.isDead());
    }

    @Test
    void typeTableCreatesEveryPublicEnemyClassWithItsImage() throws Exception {
        final Harness h = start(0, 0);
        final Set<String> made = new TreeSet<>();
        // 5xx: what the mid-bosses of stages 0-4 and the final stage leave.
        for (int type = 100; type <= 509; type++) {
            if (504 < type && type < 509) {
                continue;
            }
            final Enemy e = EnemySpawner.create(type, 304, 200);
            if (e == null) {
                continue;
            }
            made.add(e.getClass().getSimpleName());
            assertNotNull(getClass().getResource("/tank3/resource/image/enemy" + type + ".png"),
                    "image of type " + type);
            // Each made enemy joins the view and runs for 3 frames alongside the ones made before
            // it.
            h.view.addEnemy(e);
            h.frames(3);
        }
        // Every public enemy class that its owner does not make itself.
        final Set<String> expected = new TreeSet<>();
        // The expected names come from listing the directory that holds MessageBoss.class on disk,
        // so the classes must be loaded from a directory rather than a jar.
        final File dir = new File(MessageBoss.class.getResource("MessageBoss.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            // Names containing '$' are nested or anonymous classes and are skipped.
            if (name.endsWith(".class") && !name.contains("$")) {
                final Class<?> c = Class.forName("tank3.enemy." + name.replace(".class", ""));
                if (Modifier.isPublic(c.getModifiers()) && !Modifier.isAbstract(c.getModifiers())
                        && Enemy.class.isAssignableFrom(c)) {
                    expected.add(c.getSimpleName());
                }
            }
        }
        expected.remove("BezierEnemy"); // ShutterEnemy's part
        expected.remove("Missile"); // SwingerEnemy's part
        // ChildEnemy must be among the made classes whether or not the scan lists it.
        expected.add("ChildEnemy");
        assertEquals(expected, made);
        // The 200 frames run every added enemy together in one view.
        h.frames(200);
    }
}
