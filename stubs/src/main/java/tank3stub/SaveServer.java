/*
 * Stands in for the game's save server (soft/game/tank3/load_data.cgi and save_data.cgi), which
 * cannot be had here. Written from the client's calls only (tank3.event.ServerConnector,
 * SaveStore.saveToServer, SaveDataLoader.fetchSaveData), not from the real server.
 *
 * The client POSTs a text/plain body and keeps only the last line of the reply:
 *   load: "arg=<code>\t<password>"
 *         -> "<progress>+<slot0>+...+<slot98>" ('-' for an empty slot), -8 no data, -4 wrong
 *            code or password
 *   save: "arg=<code>\t<password>\t<id>%2B<f0>%2B...%2B<f98>" (f_i is '-' for "unchanged")
 *         -> -99 saved, -4 wrong code or password
 *   -7 (server trouble) answers a body the client would not send, or a failed disk access.
 * Nothing else in the body is encoded, so nothing else is decoded.
 *
 * Usage: SaveServer <port> <users file> <data folder>   (listens on the loopback address only)
 * Users file: one user a line, "<code><TAB><password>", or "<code> <password>" for a code without
 * spaces; blank lines and lines starting with '#' are skipped. Each user's 99 slots are kept in
 * <data folder>/<hex of the code's UTF-8 bytes>.txt: the progress line, then one line a slot.
 */
package tank3stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SaveServer {
    private static final int SLOTS = 99;

    // The client writes its body and reads the reply in its platform charset (PrintStream,
    // InputStreamReader); the stand-in runs on the same machine, so it uses the same.
    private static final Charset CHARSET = Charset.defaultCharset();

    private final Map<String, String> mUsers;

    private final Path mFolder;

    private SaveServer(Map<String, String> users, Path folder) {
        mUsers = users;
        mFolder = folder;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port; see getAddress()). */
    public static HttpServer start(int port, Path usersFile, Path folder) throws IOException {
        SaveServer s = new SaveServer(readUsers(usersFile), folder);
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/soft/game/tank3/load_data.cgi", ex -> s.handle(ex, false));
        server.createContext("/soft/game/tank3/save_data.cgi", ex -> s.handle(ex, true));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: SaveServer <port> <users file> <data folder>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("save server stand-in: -Dskm.server=http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    private static Map<String, String> readUsers(Path file) throws IOException {
        Map<String, String> users = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            int cut = line.indexOf('\t') >= 0 ? line.indexOf('\t') : line.indexOf(' ');
            if (cut <= 0 || cut == line.length() - 1) {
                throw new IOException(file + ": not \"<code> <password>\": " + line);
            }
            users.put(line.substring(0, cut), line.substring(cut + 1));
        }
        return users;
    }

    private synchronized void handle(HttpExchange ex, boolean isSave) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), CHARSET);
            String reply;
            try {
                reply = answer(body, isSave);
            } catch (IOException e) {
                System.err.println("SaveServer: " + e);
                reply = "-7";
            }
            byte[] out = (reply + "\n").getBytes(CHARSET);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + CHARSET.name());
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private String answer(String body, boolean isSave) throws IOException {
        if (!body.startsWith("arg=")) {
            return "-7";
        }
        // A save splits off the payload after the second TAB; a load's password is the rest.
        String[] arg = body.substring(4).split("\t", isSave ? 3 : 2);
        if (arg.length != (isSave ? 3 : 2)) {
            return "-7";
        }
        if (!arg[1].equals(mUsers.get(arg[0]))) {
            return "-4";
        }
        Path file = mFolder.resolve(hex(arg[0]) + ".txt");
        String[] data = Files.exists(file)
                ? Files.readAllLines(file, StandardCharsets.UTF_8).toArray(new String[0]) : null;
        if (data != null && data.length != SLOTS + 1) {
            throw new IOException(file + ": not " + (SLOTS + 1) + " lines");
        }
        if (!isSave) {
            if (data == null || Arrays.stream(data, 1, data.length).allMatch("-"::equals)) {
                return "-8";
            }
            return String.join("+", data);
        }
        String[] f = arg[2].split("%2B", -1);
        if (f.length != SLOTS + 1 || !f[0].matches("\\d{1,2}")
                || SLOTS <= Integer.parseInt(f[0])) {
            return "-7";
        }
        if (data == null) {
            data = new String[SLOTS + 1];
            Arrays.fill(data, "-");
        }
        for (int i = 1; i <= SLOTS; i++) {
            if (f[i].equals("-")) {
                continue;
            }
            // an entry must survive the '+'-joined, one-line reply
            if (f[i].isEmpty() || f[i].contains("+") || f[i].contains("\n") || f[i].contains("\r")) {
                return "-7";
            }
            data[i] = f[i];
        }
        data[0] = String.valueOf(Integer.parseInt(f[0]));
        Path tmp = mFolder.resolve(file.getFileName() + ".tmp");
        Files.write(tmp, List.of(data), StandardCharsets.UTF_8);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return "-99";
    }

    private static String hex(String code) {
        StringBuilder buf = new StringBuilder();
        for (byte b : code.getBytes(StandardCharsets.UTF_8)) {
            buf.append(String.format("%02x", b));
        }
        return buf.toString();
    }
}
