package tank3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the screens, driven through MainView as main() joins it, frame by frame with keys:
 * opening, stage select, stage start, play and game over.
 */
class MainViewJobsTest {

    static void untilPhase(Harness h, int phase) {
        for (int i = 0; i < 3000 && h.phase() != phase; i++) {
            h.frames(1);
        }
        if (h.phase() != phase) {
            fail("phase " + phase + " not reached; still " + h.phase());
        }
    }

    /** Opening: wait out its fade, move the menu cursor by ups, decide; on to the stage select. */
    static Harness newGame(int ups) {
        Harness h = new Harness().frames(20);
        for (int i = 0; i < ups; i++) {
            h.key(KeyEvent.VK_UP, 1);
        }
        h.key(KeyEvent.VK_Z, 1);
        untilPhase(h, 1);
        return h.frames(40);
    }

    static Harness playing() {
        Harness h = newGame(0);
        h.key(KeyEvent.VK_Z, 12).key(KeyEvent.VK_Z, 1);
        untilPhase(h, 2);
        return h;
    }

    @Test
    void theOpeningStartsAGameInTheChosenModeAndGoesToTheStageSelect() {
        Harness h = new Harness();
        assertEquals(0, h.phase());
        // keys during the fade-in are swallowed
        h.key(KeyEvent.VK_Z, 1);
        assertEquals(0, h.frames(40).phase());
        // the cursor starts on normal; up once is easy
        h.key(KeyEvent.VK_UP, 1).key(KeyEvent.VK_Z, 1);
        untilPhase(h, 1);
        assertEquals(0, h.view.getTankLevel());
        assertFalse(h.view.isHardMode());
    }

    @Test
    void theStageSelectTurnsTheRingPicksAMachineAndStartsTheStage() {
        Harness h = newGame(0);
        // level 2 is locked until a stage of level 1 is cleared
        h.key(KeyEvent.VK_UP, 20);
        assertEquals("beep", h.view.getSoundPlayer().getLastPlayed());
        // six turns left: one lap of five stages and one more
        for (int i = 0; i < 6; i++) {
            h.key(KeyEvent.VK_LEFT, 12);
        }
        h.key(KeyEvent.VK_Z, 12);
        // machine select: right, and back to the stage select and in again keeps the machine
        h.key(KeyEvent.VK_RIGHT, 12).key(KeyEvent.VK_X, 12).key(KeyEvent.VK_Z, 12);
        h.key(KeyEvent.VK_Z, 1);
        assertEquals(1, h.view.getStage());
        assertTrue(h.view.getMine() instanceof LightTank);
        assertEquals(1, h.phase());
        untilPhase(h, 2);

        int x = h.view.getMine().getX();
        h.view.pressKey(KeyEvent.VK_LEFT);
        h.frames(20);
        h.view.releaseKey(KeyEvent.VK_LEFT);
        assertTrue(h.view.getMine().getX() < x, "the tank moves left");
        h.key(KeyEvent.VK_CONTROL, 2);
        assertTrue(0 < h.view.getMine().getBullets().size(), "ctrl shoots");
    }

    @Test
    void gameOverOffersRetryResetAndQuit() {
        Harness h = playing();
        h.view.markStageCleared(0);
        die(h);
        // retry: the stage select, progress kept, a fresh tank
        h.key(KeyEvent.VK_Z, 1);
        assertEquals(1, h.phase());
        assertTrue(h.view.isStageCleared(0));
        h.frames(40).key(KeyEvent.VK_Z, 12).key(KeyEvent.VK_Z, 1);
        untilPhase(h, 2);
        assertEquals(((PlayerTank) h.view.getMine()).getMaxEnergy(), h.view.getMine().getEnergy());

        die(h);
        // reset: the opening, progress gone
        h.key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_Z, 1);
        assertEquals(0, h.phase());
        assertFalse(h.view.isStageCleared(0));
        h.frames(20).key(KeyEvent.VK_Z, 1);
        untilPhase(h, 1);

        h.frames(40).key(KeyEvent.VK_Z, 12).key(KeyEvent.VK_Z, 1);
        untilPhase(h, 2);
        die(h);
        // quit: the menu is gone and nothing restarts
        h.key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_Z, 1);
        assertTrue(h.view.getEventManager().isEventFinished());
        h.key(KeyEvent.VK_Z, 30);
        assertEquals(5, h.phase());
    }

    /** Loses all energy, then waits out the death and the game over fade. */
    private static void die(Harness h) {
        h.view.getMine().damaged(h.view.getMine().getEnergy(), null);
        untilPhase(h, 5);
        h.frames(140);
    }

    @Test
    void clearedStagesUnlockTheLevels() {
        MainView v = new Harness().view;
        v.setTankLevel(1);
        assertFalse(v.isEasyStagesDone());
        assertFalse(v.isHardStagesDone());
        v.markStageCleared(9);
        assertFalse(v.isEasyStagesDone());
        assertFalse(v.isHardStagesDone());
        v.markStageCleared(4);
        assertTrue(v.isEasyStagesDone());
        assertFalse(v.isHardStagesDone());
        v.markStageCleared(5);
        assertTrue(v.isHardStagesDone());

        MainView special = new Harness().view;
        special.setTankLevel(2);
        assertTrue(special.isEasyStagesDone());
        assertTrue(special.isHardStagesDone());
    }
}
