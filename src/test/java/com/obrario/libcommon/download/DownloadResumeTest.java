/*
 * Runs DownloadUtil against a local HttpServer on a free port. One handler serves a 200 KiB body
 * and records each Range header it gets; a ranged request is answered with 206 and Content-Range.
 * Another handler announces the whole body but sends 1 KiB, then blocks ranged requests on a latch
 * until teardown. The download helper queues a task and waits for the FINISHED or ERROR state. A
 * 70000-byte partial file must resume with the one request "bytes=70000-" and end byte-identical
 * at 100 percent. A stalled transfer must end in ERROR.
 */
package com.obrario.libcommon.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A queued download of a partly fetched file asks only for the rest and ends with the whole file;
 * one whose server stops sending ends in an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadResumeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 200 * 1024 = 204800 bytes, so a resume from 70000 needs the remaining 134800.
     */
    private final byte[] body = new byte[200 * 1024];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Holds the stalled handler's thread; stopServer releases it so the server can stop.
     */
    private final CountDownLatch stalled = new CountDownLatch(1);
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // A position-dependent pattern, so bytes written at the wrong offset make the final
            // array comparison fail.
            body[i] = (byte) (i * 7 + i / 256);
        }
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/material.pdf", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null) {
                ranges.add(range);
                // Takes the start offset from "bytes=N-"; for example "bytes=70000-" gives from =
                // 70000 and a 206 response of 134800 bytes starting there.
                from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        // sends the headers and the first bytes; a request for the rest then gets nothing more
        server.createContext("/stalled.pdf", exchange -> {
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length);
            // Only the first 1024 of the announced 204800 bytes are sent, so the client sees a
            // short body.
            exchange.getResponseBody().write(body, 0, 1024);
            exchange.getResponseBody().flush();
            // Only a ranged request, such as a retry or resume, is held open with no further data;
            // a request without Range gets its 1024 bytes and then the exchange closes.
            if (exchange.getRequestHeaders().getFirst("Range") != null) {
                try {
                    stalled.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/material.pdf";
    }

    @After
    public void stopServer() {
        // Counting down first frees any handler thread still waiting, before the server is
        // stopped.
        stalled.countDown();
        server.stop(0);
    }

    private List<DownloadIndicator.INDICATOR_STATE> download(DownloadTask task, String queue, int seconds) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        List<DownloadIndicator.INDICATOR_STATE> states = new CopyOnWriteArrayList<>();
        // Every indicator update is recorded, and the latch opens on either end state, so the wait
        // times out only if neither state arrives.
        DownloadUtil.getInstance(queue).downloadFile(task, indicator -> {
            states.add(indicator.state);
            if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED
                    || indicator.state == DownloadIndicator.INDICATOR_STATE.ERROR) {
                done.countDown();
            }
        });
        assertTrue("download did not end", done.await(seconds, TimeUnit.SECONDS));
        return states;
    }

    @Test
    public void partlyDownloadedFileIsResumedFromItsLength() throws Exception {
        File file = new File(folder.getRoot(), "material.pdf");
        Files.write(file.toPath(), Arrays.copyOf(body, 70000));

        DownloadTask task = new DownloadTask();
        task.key = "material-1";
        task.url = url;
        task.filePath = file.getAbsolutePath();
        task.folderPath = folder.getRoot().getAbsolutePath();

        List<DownloadIndicator.INDICATOR_STATE> states = download(task, "resume-test", 20);

        assertEquals(DownloadIndicator.INDICATOR_STATE.FINISHED, states.get(states.size() - 1));
        // Exactly one ranged request, starting at the partial file's length; a request with no
        // Range header would leave this list empty.
        assertEquals(Arrays.asList("bytes=70000-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(100, task.getProgress());
    }

    @Test
    public void aDownloadWhoseServerStopsSendingEndsInAnError() throws Exception {
        DownloadTask task = new DownloadTask();
        task.key = "material-2";
        task.url = url.replace("material.pdf", "stalled.pdf");
        task.filePath = new File(folder.getRoot(), "stalled.pdf").getAbsolutePath();
        task.folderPath = folder.getRoot().getAbsolutePath();

        List<DownloadIndicator.INDICATOR_STATE> states = download(task, "stall-test", 60);

        assertEquals(DownloadIndicator.INDICATOR_STATE.ERROR, states.get(states.size() - 1));
    }
}
