/*
 * Runs the bridge's recording calls with a MediaRecorder shadow that writes known bytes, and
 * checks the JavaScript the page is sent. Permissions are granted on the application before a
 * start. BridgeSupport.idle() after startRecord lets the recorder start before the stop or cancel.
 * The expected payload is SOUND encoded as Base64 with NO_WRAP, so it stays on one line inside the
 * quoted JavaScript argument.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import com.obrevex.BridgeSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** startRecord / cancleRecord / stopRecord → finishRecord('<base64>'); refused microphone or a recorder that cannot start → recordError. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordBridgeTest.Microphone.class)
public class RecordBridgeTest {
    /**
     * The fixed bytes the shadow writes on stop, so the expected Base64 payload is known in
     * advance.
     */
    private static final byte[] SOUND = "recorded AAC frames".getBytes();
    private BridgeSupport s;

    /** Robolectric's MediaRecorder writes nothing; this one leaves SOUND in the output file when stopped, and cannot prepare outside a folder. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // Failing here when the output's parent is not a folder lets a test block that folder
            // and expect recordError.
            if (!new File(getOutputPath()).getParentFile().isDirectory()) throw new IllegalStateException("cannot write " + getOutputPath());
            super.prepare();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Writing after super.stop() leaves SOUND as the whole file content that stopRecord
            // then encodes.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() {
        s = BridgeSupport.start();
    }

    @Test
    public void recordCancelThenRecordAndStop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A cancel must send nothing, so the last JavaScript before and after must match.
        String before = s.lastJs();
        s.bridge.startRecord();
        BridgeSupport.idle();
        s.bridge.cancleRecord();
        assertEquals(before, s.lastJs());

        s.bridge.startRecord();
        BridgeSupport.idle();
        s.bridge.stopRecord();
        assertEquals("javascript:finishRecord('" + Base64.encodeToString(SOUND, Base64.NO_WRAP) + "')", s.lastJs());
    }

    @Test
    public void refusedMicrophoneThenStop() {
        s.bridge.startRecord();
        // With no permissions granted, refusing the request makes the bridge report recordError to
        // the page.
        s.refusePermissions();
        assertEquals("javascript:recordError('请打开录音权限/文件存储权限')", s.lastJs());
        s.bridge.stopRecord(); // nothing was recorded
        // A stop with nothing recorded sends the literal text null inside finishRecord.
        assertEquals("javascript:finishRecord('null')", s.lastJs());
    }

    @Test
    public void recorderThatCannotStartIsReported() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File record = new File(Environment.getExternalStorageDirectory(), "Record");
        // Any leftover is removed first so that createNewFile returns true.
        record.delete();
        assertTrue(record.createNewFile()); // a file where the recordings' folder should be
        s.bridge.startRecord();
        assertEquals("javascript:recordError('录音失败')", s.lastJs());
        // Removing the file lets the recordings' folder be made, so the next start succeeds and
        // the stop delivers SOUND.
        record.delete();
        s.bridge.startRecord();
        BridgeSupport.idle();
        s.bridge.stopRecord();
        assertEquals("javascript:finishRecord('" + Base64.encodeToString(SOUND, Base64.NO_WRAP) + "')", s.lastJs());
    }
}
