/*
 * Runs the server-sent-events client against a local JDK HttpServer that returns a fixed body, and
 * checks how the stream's lines become message events and how a failing status becomes an error.
 * serve() binds a free port, registers one handler at /events and returns that URL. stop() shuts
 * the server after each test, so every test must call serve() first or the teardown throws a
 * NullPointerException.
 */
package com.calravel.pma.feature.triton.data.sse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravel.commons.lang.LangUtils;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Flowable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SseTest {
    private HttpServer server;

    private String serve(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/events", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
            // A fixed length ends the body after these bytes, so the connection cannot stay open;
            // onErrorResumeNext below turns any error ending into a plain completion before the
            // list is collected.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/events";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void linesBecomeMessagesThatKeepIdAndRetry() throws Exception {
        // Traced: the comment line is dropped, and 'data: a' and 'data:   b' join with a newline
        // and lose their leading spaces, giving "a\nb". The first blank line ends that message,
        // and the extra blank line makes none. The second message keeps last id "7" from the
        // first, and has an empty event name. Because "soon" is no number, its retry is expected
        // to be 3000, not the earlier 500.
        String url = serve(200, ": comment\nid: 7\nretry: 500\nevent: cue\ndata: a\ndata:   b\n\n\n"
                + "retry: soon\ndata: c\n\n");

        List<Sse.MessageEvent> events = new Sse.RxSse(new OkHttpClient()).connectTo(url)
                .onErrorResumeNext(Flowable.empty())
                .toList().blockingGet();

        assertEquals(2, events.size());
        assertEquals("a\nb", events.get(0).data);
        assertEquals("cue", events.get(0).event);
        assertEquals(Long.valueOf(500), events.get(0).retry);
        assertEquals("c", events.get(1).data);
        assertEquals("", events.get(1).event);
        assertEquals("7", events.get(1).lastId);
        assertEquals(Long.valueOf(3000), events.get(1).retry);
    }

    @Test
    public void failedResponseIsAnErrorWithItsStatusLine() throws Exception {
        String url = serve(404, "gone");

        Throwable error = new Sse.RxSse(new OkHttpClient()).connectTo(url).test()
                .awaitDone(5, TimeUnit.SECONDS).errors().get(0);

        assertTrue(error instanceof LangUtils.ApplicationErrorException);
        // The message is the whole status line, protocol and reason phrase included, not just the
        // code.
        assertEquals("HTTP/1.1 404 Not Found", error.getMessage());
    }
}
