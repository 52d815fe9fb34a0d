/*
 * Checks file downloads through DownloadUtil against a local HttpServer that serves a fixed byte
 * body. The server honours a Range header, so a partly fetched file can be resumed. It also counts
 * requests, so a test can show that a finished file is not fetched again. The download helper
 * queues a task and collects every indicator state until FINISHED or ERROR. Each test checks the
 * states and the file on disk. The stalled test adds its own endpoint, which holds the connection
 * open until @After releases the latch.
 */
package elearning.common.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A queued download is fetched to its file, its size is kept, and a finished file is not fetched again; one whose server stops sending ends in an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 150 KiB (153600 bytes), filled with (i * 31) in startServer, so bytes that are shifted or
     * misplaced fail the array comparison.
     */
    private final byte[] body = new byte[150 * 1024];
    private final AtomicInteger requests = new AtomicInteger();
    private final CountDownLatch stalled = new CountDownLatch(1);
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port; the real port is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lesson.mp4", exchange -> {
            requests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A header of "bytes=1024-" gives from = 1024; with no header the whole body is sent
            // from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // For from = 1024 this sends "bytes 1024-153599/153600" and a 206 body of 152576
            // bytes.
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/lesson.mp4";
    }

    @After
    public void stopServer() {
        // Releases any stalled handler still waiting, so its thread can close the exchange before
        // the server stops.
        stalled.countDown();
        server.stop(0);
    }

    private List<DownloadIndicator.INDICATOR_STATE> download(DownloadTask task, String queue, int seconds) throws InterruptedException {
        // Synchronized because the callback adds states while this thread later reads the list.
        final List<DownloadIndicator.INDICATOR_STATE> states = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(1);
        // The queue name picks the DownloadUtil instance that runs the task.
        DownloadUtil.getInstance(queue).downloadFile(task, indicator -> {
            states.add(indicator.state);
            if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED
                    || indicator.state == DownloadIndicator.INDICATOR_STATE.ERROR) {
                done.countDown();
            }
        });
        // Fails the test when neither FINISHED nor ERROR arrives in time.
        assertTrue("download did not end", done.await(seconds, TimeUnit.SECONDS));
        return states;
    }

    @Test
    public void queuedTaskIsDownloadedAndItsSizeIsKept() throws Exception {
        File file = new File(folder.getRoot(), "course/lesson.mp4");
        DownloadTask task = DownloadTaskManager.getInstance().init(url, file.getPath());

        List<DownloadIndicator.INDICATOR_STATE> states = download(task, "test", 20);

        assertEquals(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE, states.get(0));
        assertEquals(DownloadIndicator.INDICATOR_STATE.FINISHED, states.get(states.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The size kept for the url must equal the full body length.
        assertEquals(body.length, DownloadTaskManager.get(url));
        assertEquals(100, task.getProgress());

        // a new task for the same file knows it is complete and fetches nothing
        DownloadTask again = DownloadTaskManager.getInstance().init(url, file.getPath());
        assertTrue(again.hasDownload());
        // Counts requests made so far, so any new fetch by the second task would show as a change.
        int before = requests.get();
        // The state right after the first one must already be FINISHED, with no progress states in
        // between.
        assertEquals(DownloadIndicator.INDICATOR_STATE.FINISHED, download(again, "test", 20).get(1));
        assertEquals(before, requests.get());
    }

    @Test
    public void aDownloadWhoseServerStopsSendingEndsInAnError() throws Exception {
        // the server sends the headers and the first bytes, then nothing more
        server.createContext("/stalled.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length);
            // Sends only 1024 of the declared 153600 bytes, then holds the connection open without
            // closing it.
            exchange.getResponseBody().write(body, 0, 1024);
            exchange.getResponseBody().flush();
            try {
                stalled.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        File file = new File(folder.getRoot(), "course/stalled.mp4");
        DownloadTask task = DownloadTaskManager.getInstance().init(url.replace("lesson.mp4", "stalled.mp4"), file.getPath());

        List<DownloadIndicator.INDICATOR_STATE> states = download(task, "stalled", 60);

        assertEquals(DownloadIndicator.INDICATOR_STATE.ERROR, states.get(states.size() - 1));
    }
}
