/*
 * Runs the bridge downloads against a JDK HttpServer on a free loopback port, started before each
 * test and stopped after it. Paths ending in .mp4 get a fixed 100000-byte random body, paths
 * starting with /missing get 404, and any other path gets its own path text as the body, so each
 * saved file can be traced back to its URL. Downloads finish off the main thread, so runUntil
 * alternates between running main-looper tasks and sleeping, up to a 10-second wall-clock limit,
 * and gathers each javascript: URL the web view loads on the way.
 */
package com.obrevex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.obrevex.BridgeSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** downImage, downVideo (with downVideoProgress / downVideoResult) and downBase64Image. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBridgeTest {
    private final byte[] video = new byte[100_000];
    private HttpServer server;
    private String base;
    private BridgeSupport s;

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the video bytes the same on every run.
        new Random(1).nextBytes(video);
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".mp4") ? video : path.getBytes();
            // /missing.mp4 also ends in .mp4, but this check comes first, so it gets 404 with no
            // body (length -1).
            if (path.startsWith("/missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        s = BridgeSupport.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until done and nothing is due; returns the javascript: calls loaded meanwhile. */
    private List<String> runUntil(BooleanSupplier done) throws InterruptedException {
        List<String> js = new ArrayList<>();
        String last = s.web.getLastLoadedUrl();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The limit is real time, not looper time, because the download threads run on the wall
        // clock.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            // Pending main-thread tasks always run before done is checked. Work posted by a
            // finished download is therefore delivered before the method returns.
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (done.getAsBoolean()) {
                break;
            } else {
                Thread.sleep(5);
            }
            // Only changes of the last loaded URL are recorded, so a script loaded twice in a row
            // is listed once.
            if (!s.web.getLastLoadedUrl().equals(last)) {
                js.add(last = s.web.getLastLoadedUrl());
            }
        }
        // On timeout this assertion fails the test instead of returning a partial list.
        assertTrue(done.getAsBoolean());
        return js;
    }

    @Test
    public void imagesAndVideoIntoDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // Toasts are counted from this baseline: each image adds one, the video adds one, and the
        // 404 adds none.
        int toasts = ShadowToast.shownToastCount();
        s.bridge.downImage(new String[]{base + "/img/a.jpg", base + "/b.png"});
        runUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The file is named after the URL's last segment and holds the echoed path, so
        // "/img/a.jpg" shows that a.jpg came from that URL.
        assertEquals("/img/a.jpg", new String(Files.readAllBytes(new File(dir, "a.jpg").toPath())));
        assertEquals("/b.png", new String(Files.readAllBytes(new File(dir, "b.png").toPath())));

        String url = base + "/v/clip.mp4";
        s.bridge.downVideo(url);
        List<String> js = runUntil(() -> ShadowToast.shownToastCount() == toasts + 3);
        assertArrayEquals(video, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
        // The first script is a progress fraction starting with "0.". The last is downVideoResult
        // with the URL, the saved path and an empty error.
        assertTrue(js.get(0), js.get(0).startsWith("javascript:downVideoProgress('" + url + "',0."));
        assertEquals("javascript:downVideoResult('" + url + "','" + dir.getPath() + "/clip.mp4','')",
                js.get(js.size() - 1));

        String missing = base + "/missing.mp4";
        s.bridge.downVideo(missing);
        runUntil(() -> s.web.getLastLoadedUrl().contains(missing));
        // A 404 gives an empty path and the HTTP status line as the error.
        assertEquals("javascript:downVideoResult('" + missing + "','','HTTP 404 Not Found')", s.lastJs());
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void base64ImageIntoPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the start of a PNG signature followed by arbitrary bytes, yet the decoded bytes are
        // saved exactly as given under a .png name.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        s.bridge.downBase64Image("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
        BridgeSupport.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));

        // An empty base64 payload ends in the failure toast.
        s.bridge.downBase64Image("data:image/png;base64,");
        BridgeSupport.idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStorage() {
        s.bridge.downImage(new String[]{base + "/a.jpg"});
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(3,0)", s.lastJs());

        // For a refused video download, configAuthSate(3,0) is loaded first and downVideoResult
        // with an error text follows. One posted task separates the two.
        s.bridge.downVideo(base + "/clip.mp4");
        s.refusePermissions();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:configAuthSate(3,0)", s.web.getLastLoadedUrl());
        assertEquals("javascript:downVideoResult('" + base + "/clip.mp4','','无权限')", s.lastJs());

        s.bridge.downBase64Image("data:image/png;base64,iVBORw0K");
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(3,0)", s.lastJs());
    }
}
