package tank3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import tank3.Harness;
import tank3.SaveState;
import tank3stub.SaveServer;

/**
 * The applet build's save and load (SaveStore and SaveDataLoader with isApplication() false)
 * against the save-server stand-in on localhost. The code name and password come the way the
 * program keeps them after a login: ServerConnector's saved pair, which both use without asking.
 * On a failure the loader tells the player in a JOptionPane through MainView; headless, that
 * dialog cannot be shown, so its HeadlessException stands for it here.
 */
class RemoteSaveTest {

    @TempDir
    Path dir;

    private HttpServer server;

    private String url;

    @BeforeEach
    void startServer() throws Exception {
        Path users = dir.resolve("users.txt");
        Files.write(users, List.of("alice\tsecret", "bob\tpw"));
        server = SaveServer.start(0, users, dir.resolve("data"));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
        login(null, null);
    }

    private static void login(String code, String password) {
        ServerConnector.setSavedUserCode(code);
        ServerConnector.setSavedPassword(password);
    }

    private static SaveEntry entry(int level, boolean hard, int... cleared) {
        boolean[] flags = new boolean[10];
        for (int c : cleared) {
            flags[c] = true;
        }
        return new SaveEntry(new SaveState(level, flags, hard, 1), 0);
    }

    @Test
    void noDataOnTheServerIsASuccessfulLoadWithEmptySlots() {
        login("bob", "pw");
        SaveDataLoader loader = new SaveDataLoader(url, false);
        assertTrue(loader.load());
        assertEquals(0, loader.getSaveCount());
        assertEquals(0, loader.getProgress());
        assertEquals("pw", ServerConnector.getSavedPassword());
    }

    @Test
    void aWrongPasswordFailsWithTheServersMessageAndForgetsTheLogin() {
        new Harness();
        login("alice", "secret");
        assertTrue(new SaveStore(url, false).save(entry(1, false, 2), 0));

        login("alice", "wrong");
        SaveStore store = new SaveStore(url, false);
        assertFalse(store.save(entry(1, false), 0));
        assertEquals(ServerConnector.getResultMessage(-4), store.getLastError());
        assertNull(ServerConnector.getSavedUserCode());
        assertNull(ServerConnector.getSavedPassword());

        login("alice", "wrong");
        SaveDataLoader loader = new SaveDataLoader(url, false);
        assertThrows(HeadlessException.class, loader::load);
        assertEquals(0, loader.getSaveCount());
    }

    @Test
    void aReplyThatIsNotOneHundredFieldsFailsWithNoSlotFilled() throws Exception {
        new Harness();
        // the stand-in always answers 100 fields; this server answers a short, well-formed reply
        HttpServer shortReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shortReply.createContext("/soft/game/tank3/load_data.cgi", ex -> {
            byte[] out = ("0+" + entry(1, false, 0) + "+-\n").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        shortReply.start();
        try {
            login("alice", "secret");
            SaveDataLoader loader = new SaveDataLoader(
                    "http://127.0.0.1:" + shortReply.getAddress().getPort() + "/", false);
            assertThrows(HeadlessException.class, loader::load);
            assertEquals(0, loader.getSaveCount());
        } finally {
            shortReply.stop(0);
        }
    }
}
