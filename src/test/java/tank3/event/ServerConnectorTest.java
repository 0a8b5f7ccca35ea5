/*
 * Tests ServerConnector's static calls against the JDK's built-in HTTP server. sendRequest posts
 * its body unchanged to the base URL plus the path and returns only the reply's last line. It
 * returns null when nothing listens, and getResultMessage is checked for a few negative codes.
 */
package tank3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ServerConnectorTest {

    @Test
    void sendRequestPostsTheBodyAndReturnsTheLastLineOfTheReply() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder received = new StringBuilder();
        server.createContext("/soft/echo.cgi", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A reply of three lines with a trailing newline. Expecting "-99" shows that the
            // earlier lines are dropped and that the final newline does not yield an empty last
            // line.
            byte[] reply = "first\nsecond\n-99\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The base ends in a slash and the path has none, so they join to /soft/echo.cgi.
            assertEquals("-99", ServerConnector.sendRequest(url, "soft/echo.cgi", "a=1&b=2"));
            assertEquals("a=1&b=2", received.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void sendRequestGivesNullWhenNothingAnswers() throws Exception {
        int port;
        // Opening and closing a ServerSocket yields a port that was free a moment ago. Nothing
        // listens there, and sendRequest reports the failed connection as null instead of
        // throwing.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(ServerConnector.sendRequest("http://127.0.0.1:" + port + "/", "soft/x.cgi", "q"));
    }

    @Test
    void resultMessagesCoverTheServerCodesOnly() {
        assertNotNull(ServerConnector.getResultMessage(-4));
        assertNotNull(ServerConnector.getResultMessage(-8));
        assertNotNull(ServerConnector.getResultMessage(-99));
        // Equality alone would also hold if both were null. The assert only fixes that -6 and -7
        // give the same result.
        assertEquals(ServerConnector.getResultMessage(-6), ServerConnector.getResultMessage(-7));
        // Neither -9 nor a positive code has a message.
        assertNull(ServerConnector.getResultMessage(-9));
        assertNull(ServerConnector.getResultMessage(1));
    }
}
