/*
 * Checks the video upload paths end to end against AppServerStub, a local server on a free port.
 * shootVideo's picker or camera and shortVideoRecord's recorder each lead to a token request and
 * an upload, then a call to vue.upvideo1 on the page. setUp points the static
 * Constants.mUploadTokenUrl at the stub and tearDown restores it, since a static value outlives
 * each test. Uploads finish asynchronously, so waitFor polls with the main looper idled until the
 * page call or a toast appears.
 */
package com.obrevex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import appserver.AppServerStub;

import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.obrevex.BridgeSupport;
import com.obrevex.Constants;
import com.obrevex.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** shootVideo (pick or shoot) and shortVideoRecord: the upload token from the app's server, the VOD upload, the page's call. */
@RunWith(RobolectricTestRunner.class)
public class UploadBridgeTest {
    /**
     * Matches the page call with two 32-digit lowercase hex values, the second ending in .mp4;
     * group 2 names the stored file.
     */
    private static final Pattern UPLOADED = Pattern.compile("javascript:vue\\.upvideo1\\('([0-9a-f]{32})','([0-9a-f]{32}\\.mp4)'\\)");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The real token URL, saved at construction so that tearDown can put it back.
     */
    private final String tokenUrl = Constants.mUploadTokenUrl;
    private AppServerStub server;
    private BridgeSupport s;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, so baseUrl() is read only after start.
        server = new AppServerStub().start(0);
        Constants.mUploadTokenUrl = server.baseUrl() + "/vod/uploadToken";
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        s = BridgeSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
        Constants.mUploadTokenUrl = tokenUrl;
    }

    private File video(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // Each file's bytes include its name, so the contents differ from file to file.
        Files.write(f.toPath(), ("video bytes of " + name).getBytes());
        return f;
    }

    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round; on timeout it fails
        // and names the latest toast to show what happened instead.
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("no " + what + "; toast " + ShadowToast.getTextOfLatestToast());
            BridgeSupport.idle();
        }
    }

    /** Waits for the page's upvideo1 call and checks that the stored object holds the file's bytes. */
    private void assertUploaded(File file) throws Exception {
        // String.valueOf turns a missing URL into the text null, so the matcher does not throw
        // before anything is loaded.
        waitFor("upvideo1", () -> UPLOADED.matcher(String.valueOf(s.web.getLastLoadedUrl())).matches());
        Matcher m = UPLOADED.matcher(s.web.getLastLoadedUrl());
        assertTrue(m.matches());
        // The upload is expected in the app's files/vod/ folder, under the name from group 2,
        // holding the same bytes as the source file.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(app.getFilesDir(), "vod/" + m.group(2)).toPath()));
    }

    /** Chooses "选择视频" (0) or "拍摄视频" (1) in the dialog that shootVideo shows; returns the request started. */
    private Intent choose(int which) {
        s.bridge.shootVideo();
        BridgeSupport.idle();
        // Item 0 starts an ACTION_PICK request and item 1 starts CameraActivity, as the tests
        // below check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return shadowOf(s.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void shotVideoIsUploadedAndHandedToThePage() throws Exception {
        Intent shoot = choose(1);
        assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
        // CameraActivity starts its own VIDEO_CAPTURE request; that result is fed back to it, and
        // its own result is then forwarded to MainActivity.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shoot).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File clip = video("clip.mp4");
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(camera.isFinishing());
        shadowOf(s.activity).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertUploaded(clip);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedVideoFailsWithATokenErrorOrAnUploadFailure() throws Exception {
        Intent pick = choose(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A URI for a file that was never written makes the upload fail.
        shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.mp4"))));
        waitFor("upload failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频上传失败："));

        String port = server.baseUrl().substring(server.baseUrl().lastIndexOf(':'));
        server.stop();
        shadowOf(s.activity).receiveResult(choose(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video("b.mp4"))));
        waitFor("token failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(port));
        // A fresh stub is started so that tearDown has a running server to stop.
        server = new AppServerStub().start(0);
    }

    @Test
    public void recordedShortVideoIsUploadedAndItsJavascriptLoaded() throws Exception {
        s.bridge.shortVideoRecord("{\"maxDuration\":15}");
        Intent record = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(AlivcSvideoRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("{\"maxDuration\":15}", record.getStringExtra("infoUrl"));
        Activity recorder = Robolectric.buildActivity(AlivcSvideoRecordActivity.class, record).setup().get();

        File clip = video("rec.mp4");
        // The recorder's static finish listener is called as it would be when recording completes,
        // with the clip's path.
        AlivcSvideoRecordActivity.sFinishListener.recordDidFinish(clip.getPath(), recorder, recorder);
        assertUploaded(clip);
        assertTrue(recorder.isFinishing());

        // A second finish, with a path to a missing file, ends in the upload failure toast.
        AlivcSvideoRecordActivity.sFinishListener.recordDidFinish(app.getCacheDir() + "/gone.mp4", recorder, recorder);
        waitFor("upload failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频上传失败："));
    }
}
