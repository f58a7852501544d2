/*
 * Runs Connection.send against an in-process HTTP server on a free local port and records what
 * each callback hears. The server echoes method, raw query, Content-Type and body as one line,
 * with status 200 on /echo and 404 elsewhere. Tests check that GET and POST arrive as sent and
 * that a failure is heard once as its HTTP status, or as 600 when nothing listens. They also check
 * that the callback runs on the main thread and that Connection's open count returns to zero.
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the callback may add entries on a thread other than the test's.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    // /echo answers with what it got; any other path is 404.
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String got = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = got.getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404;
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<String> send(String url, String post) throws Exception {
        heard.clear();
        // Each entry reads "error:result", with a suffix when the callback runs off the main
        // looper, so delivery on the wrong thread makes the list comparison fail.
        Connection.send(url, post, (error, result) -> heard.add(error + ":" + result
                + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")));
        // Waits for an answer and for the connection to close, then for any late call.
        for (int i = 0; i < 1000 && (heard.isEmpty() || Connection.getCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(heard);
    }

    @Test
    public void getAndPostHearTheBody() throws Exception {
        // Success is heard as error 0 with the server's body as result; with a null post this is a
        // GET, with no Content-Type and an empty body, so the echo is "GET a=1&b=two null ".
        assertEquals(Arrays.asList("0:GET a=1&b=two null "), send(base + "/echo?a=1&b=two", null));
        // A non-null post switches to POST, sends it as the body with a form-urlencoded type, and
        // the raw query is null because the URL has none.
        assertEquals(Arrays.asList("0:POST null application/x-www-form-urlencoded name=x&v=2"),
                send(base + "/echo", "name=x&v=2"));
        assertEquals(0, Connection.getCount());
    }

    @Test
    public void errorsAreHeardOnceAsTheirCodeOr600() throws Exception {
        // A 404 is heard as its status with a null result, although the server also sent a body.
        assertEquals(Arrays.asList("404:null"), send(base + "/missing", null));

        int closed;
        // Binding and then closing a socket leaves a port with no listener, so the connection is
        // refused and reported as 600.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        assertEquals(Arrays.asList("600:null"), send("http://127.0.0.1:" + closed + "/echo", null));
        assertEquals(0, Connection.getCount());
    }
}
