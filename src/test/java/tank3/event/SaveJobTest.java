/*
 * Drives a headless game through Harness into play, then checks that cleared stages and the chosen
 * tank survive a save and a load. The first test calls SaveStore and SaveDataLoader directly
 * against the save_data folder. The second goes through the save screen and the opening, talking
 * to a local HTTP save server. Both start from newGame and rely on save_data being emptied before
 * each test. The server URL property and ServerConnector credentials are static, so the second
 * test clears them in finally to keep them out of later tests.
 */
package tank3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import tank3.Harness;
import tank3.MainView;
import tank3.PlayerTank;
import tank3.SaveState;
import tank3stub.SaveServer;

/**
 * Saving the progress to a slot and loading it back. Locally (the application build) through
 * SaveStore and SaveDataLoader as the save screen and the opening call them; the screens
 * themselves headless, where isApplication() is false, so through the save-server stand-in.
 */
class SaveJobTest {

    @BeforeEach
    void noSaveData() {
        // Paths are relative to the working directory, and listFiles gives null when the folder is
        // absent, which the loop guard allows. Leftover slots from earlier runs would raise the
        // save count asserted below.
        File[] files = new File("save_data").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Runs 20 frames and presses Z for one frame. It then steps one frame at a time, at most 200
     * times, until the phase is 1, and fails if it never gets there. Another 40 frames pass before
     * the harness is returned.
     */
    private static Harness newGame() {
        Harness h = new Harness().frames(20).key(KeyEvent.VK_Z, 1);
        for (int i = 0; i < 200 && h.phase() != 1; i++) {
            h.frames(1);
        }
        assertEquals(1, h.phase());
        return h.frames(40);
    }

    @Test
    void aLocalSaveLoadsBackIntoTheGameAndATamperedSlotIsDropped() throws IOException {
        MainView view = newGame().view;
        view.markStageCleared(0);
        view.markStageCleared(3);
        view.setPlayer(2);
        // Taken before stage 6 is marked, so this is the state slot 1 must load back as. Slot 4
        // gets the later state with stage 6.
        SaveState state = view.saveState();
        SaveStore store = new SaveStore(view.getServer(), true);
        assertTrue(store.save(new SaveEntry(state, 0), 1));
        view.markStageCleared(6);
        assertTrue(store.save(new SaveEntry(view.saveState(), 0), 4));

        // Changing part of slot 4's text after it was written makes it fail the loader's check.
        // The loader must then leave that slot null and delete its file.
        Path tampered = Path.of("save_data", "4.data");
        Files.writeString(tampered, Files.readString(tampered).replace("1001001000", "1111111111"));

        SaveDataLoader loader = new SaveDataLoader(view.getServer(), true);
        assertTrue(loader.load());
        assertEquals(1, loader.getSaveCount());
        assertNull(loader.getSaves()[4]);
        assertFalse(Files.exists(tampered));
        assertEquals(state, loader.getSaves()[1].getState());

        // Reset first, so the asserts after loadState show what the load set and not what was left
        // over.
        view.reset();
        assertFalse(view.isStageCleared(0));
        view.loadState(loader.getSaves()[1].getState());
        assertTrue(view.isStageCleared(0) && view.isStageCleared(3));
        assertFalse(view.isStageCleared(6));
        assertEquals(1, view.getTankLevel());
        // Loading also restores the player choice of 2. PlayerTank's static current type follows
        // it, and the view's tank is that very instance.
        assertEquals(2, PlayerTank.currentType());
        assertSame(PlayerTank.getTank(2), view.getMine());
    }

    @Test
    void theSaveScreenWritesTheProgressAndTheOpeningLoadsItBack(@TempDir Path dir) throws IOException {
        Path users = dir.resolve("users.txt");
        Files.write(users, List.of("alice\tsecret"));
        // Port 0 lets the system pick a free port, which then goes into skm.server. The
        // credentials set next match the single tab-separated line in users.txt.
        HttpServer server = SaveServer.start(0, users, dir.resolve("data"));
        System.setProperty("skm.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ServerConnector.setSavedUserCode("alice");
        ServerConnector.setSavedPassword("secret");
        try {
            Harness h = newGame();
            h.view.markStageCleared(2);
            h.view.setPlayer(1);
            // as X on the stage select queues it
            h.view.getEventManager().setEvent(new SaveEvent());
            h.frames(40).key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_Z, 1);
            // The "decide" sound shows the save choice was accepted on that slot.
            assertEquals("decide", h.view.getSoundPlayer().getLastPlayed());
            h.key(KeyEvent.VK_X, 40);
            // the stage select has the keys again: level 2 is open now
            h.key(KeyEvent.VK_UP, 1);
            assertEquals("select", h.view.getSoundPlayer().getLastPlayed());

            // Reset, and check that stage 2 is no longer cleared, so the later assert can only
            // pass through the load from the server.
            h.view.reset();
            assertFalse(h.view.isStageCleared(2));
            h.frames(20).key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_DOWN, 1).key(KeyEvent.VK_Z, 3);
            h.key(KeyEvent.VK_Z, 1);
            for (int i = 0; i < 200 && h.phase() != 1; i++) {
                h.frames(1);
            }
            assertEquals(1, h.phase());
            // Progress and tank type came back from the server, not from memory.
            assertTrue(h.view.isStageCleared(2));
            assertEquals(1, h.view.getTankLevel());
            assertEquals(1, PlayerTank.currentType());
        } finally {
            // Runs even when an assert fails, so the server thread and static settings never
            // outlive the test.
            server.stop(0);
            System.clearProperty("skm.server");
            ServerConnector.setSavedUserCode(null);
            ServerConnector.setSavedPassword(null);
        }
    }
}
