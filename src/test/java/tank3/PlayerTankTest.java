package tank3;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import jp.ne.sk_mine.util.andr_applet.SKMSoundPlayer;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import org.junit.jupiter.api.Test;
import tank3.event.StageEndEvent;

/** The player's tank as MainView, StageSelectScene and StageEndEvent use it. */
class PlayerTankTest {

    /** Through the opening (menu item 1 normal, 2 special) to the machine ring, stage 0 chosen. */
    private static Harness machineSelect(int menuItem) {
        Harness h = new Harness().frames(20);
        for (int i = 1; i < menuItem; i++) {
            h.key(VK_DOWN, 0);
        }
        return h.key(VK_Z, 20).frames(40).key(VK_Z, 12);
    }

    /** Decides the machine and runs the stage start until the tank takes input. */
    private static PlayerTank decide(Harness h) {
        h.key(VK_Z, 0);
        for (int i = 0; i < 600 && (h.phase() != 2 || h.view.getEventManager().hasEvent()); i++) {
            h.frames(1);
        }
        assertEquals(2, h.phase());
        return (PlayerTank) h.view.getMine();
    }

    private static PlayerTank mine(Harness h) {
        return (PlayerTank) h.view.getMine();
    }

    /** Holds a key for some frames, then lets the tank brake to a stop. */
    private static void hold(Harness h, int key, int frames) {
        h.view.pressKey(key);
        h.frames(frames);
        h.view.releaseKey(key);
        h.frames(30);
    }

    /** Fires once with the weapon reloaded; the new shots' bullet types. */
    private static String shoot(Harness h) {
        PlayerTank t = mine(h);
        h.frames(40);
        t.clearBullets();
        h.key(VK_CONTROL, 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.getBullets().size(); i++) {
            s.append(i == 0 ? "" : " ").append(((GameCharacter) t.getBullets().get(i)).getBulletType());
        }
        return s.toString();
    }

    @Test
    void lightTankSideModeSetsBulletTypeOnlyWhenTheParentAccepts() {
        Harness h = machineSelect(1);
        h.key(VK_RIGHT, 12);
        LightTank t = (LightTank) decide(h);
        assertEquals("2", shoot(h));
        h.view.pressKey(VK_SHIFT);
        assertEquals("3 3", shoot(h));
        h.view.releaseKey(VK_SHIFT);
        assertEquals("2", shoot(h));
        // Dying, the parent refuses the side mode, so the type stays.
        h.view.pressKey(VK_SHIFT);
        t.die();
        h.frames(1);
        assertEquals(2, t.getBulletType());
    }

    @Test
    void digitKeysSwitchWeaponsOnlyToOneTheTankHas() {
        Harness h = machineSelect(1);
        PlayerTank t = decide(h);
        SKMSoundPlayer sounds = h.view.getSoundPlayer();
        h.key(VK_2, 0);
        assertEquals("beep", sounds.getLastPlayed());
        assertEquals("0", shoot(h));
        assertTrue(PlayerTank.findByWeapon(0).upgradeWeapon(false));
        h.key(VK_2, 0);
        assertEquals("select", sounds.getLastPlayed());
        assertEquals("1 1", shoot(h));
        h.key(VK_1, 0);
        assertEquals("0", shoot(h));
        assertSame(t, mine(h));
    }

    @Test
    void stageEndUpgradesTheStagesWeaponAndRaisesMaxEnergyUpTo600() {
        Harness h = machineSelect(1);
        PlayerTank t = decide(h);
        t.damaged(30, null);
        h.view.setStage(2); // the stage that upgrades weapon 0
        h.view.setPhase(3);
        assertTrue(t.hasSecondWeapon());
        assertEquals(250, t.getMaxEnergy());
        assertEquals(250, t.getEnergy());
        for (int i = 0; i < 1200 && h.phase() == 3; i++) {
            h.frames(1);
        }
        assertEquals(1, h.phase());
        h.frames(40).key(VK_Z, 12);
        decide(h);
        assertEquals("1 1", shoot(h)); // the upgrade selected the new weapon

        h.view.setPlayer(2);
        h.view.setStage(1); // upgrades weapon 4, not this machine's
        PlayerTank heavy = mine(h);
        int[] energies = {550, 600, 600};
        for (int e : energies) {
            new StageEndEvent();
            assertEquals(e, heavy.getMaxEnergy());
        }
        assertFalse(heavy.hasSecondWeapon());
        // A retry keeps the gains and upgrades; a new game forgets them.
        h.view.resetGameState();
        h.view.setPlayer(2);
        assertEquals(600, mine(h).getEnergy());
        h.view.reset();
        h.view.setPlayer(0);
        assertEquals(200, mine(h).getMaxEnergy());
        assertFalse(mine(h).hasSecondWeapon());
    }

    @Test
    void extraMachineIsOfferedOnlyOnceUnlocked() {
        Harness h = machineSelect(1);
        h.key(VK_LEFT, 12); // from machine 0 the ring wraps to 4 while 5 is locked
        decide(h);
        assertEquals(4, PlayerTank.currentType());
        h.view.setTankLevel(2);
        assertTrue(PlayerTank.isExtraMachineUnlocked());
        h.view.setTankLevel(1);
        for (int w = 0; w < 5; w++) {
            assertFalse(PlayerTank.isExtraMachineUnlocked());
            PlayerTank.findByWeapon(w).upgradeWeapon(false);
        }
        assertTrue(PlayerTank.isExtraMachineUnlocked());
        h.view.setPhase(1);
        h.frames(40).key(VK_Z, 12).key(VK_RIGHT, 12);
        decide(h);
        assertEquals(5, PlayerTank.currentType());
        assertEquals("11", shoot(h));
    }

    @Test
    void tankStopsAtBlocksAndLeavesTheRoomOverTheFieldEdge() {
        Harness h = machineSelect(1);
        PlayerTank t = decide(h);
        // Stage 0's first room: walls 32 px thick round it, a gap in the top one from x 256 to 352.
        hold(h, VK_LEFT, 150);
        assertEquals(32 + 14, t.getX());
        hold(h, VK_UP, 150);
        assertEquals(32 + 14, t.getY());
        h.view.pressKey(VK_RIGHT);
        for (int i = 0; i < 200 && t.getX() < 296; i++) {
            h.frames(1);
        }
        h.view.releaseKey(VK_RIGHT);
        h.frames(20);
        StageMap map = (StageMap) h.view.getMap();
        int mapY = map.getMapY();
        h.view.pressKey(VK_UP);
        for (int i = 0; i < 60 && !h.view.getEventManager().hasEvent(); i++) {
            h.frames(1);
        }
        h.view.releaseKey(VK_UP);
        assertTrue(h.view.getEventManager().hasEvent(), "the slide to the next room");
        h.frames(100);
        assertNotEquals(mapY, map.getMapY());
        assertTrue(500 < t.getY());
    }
}
