/*
 * Tests FileStorageManager's upload of a recording against the server replacement. setUp signs a
 * phone number in and calls clearAll on the manager. upload() starts the manager's callback-based
 * upload and waits until it ends. Each test then checks url or failureCode and the objects the
 * server stored. Two tests send a file through each of two cloud names set on the server, and two
 * check the failure codes for a missing file and for refused credentials.
 */
package com.calvobex.base.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvobex.kyb.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.KybServer;
import upload.UploadCallback;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileStorageManagerTest {
    private KybServer server;
    private String url;
    /**
     * An Integer rather than an int, so null means no failure was reported; JUnit builds a fresh
     * instance per test, so it starts null each time.
     */
    private Integer failureCode;

    @Before
    public void signIn() {
        server = TestApp.server();
        TestApp.signIn(server, "13800001234");
        FileStorageManager.getInstance().clearAll();
    }

    private void upload(File file) {
        FileStorageManager.getInstance().upload(31, file, new UploadCallback() {
            @Override
            public void onProgress(String file, int percent) {
            }

            @Override
            public void onSuccess(String file, String url) {
                // Qualified with the test class because the callback's own parameter is also named
                // url.
                FileStorageManagerTest.this.url = url;
            }

            @Override
            public void onFailure(String file, int code, String msg) {
                failureCode = code;
            }
        });
        // Returns as soon as either callback has run, or after 10000 ms.
        TestApp.waitUntil(() -> url != null || failureCode != null, 10000);
    }

    private void uploadsThrough(String cloudName) throws Exception {
        // The cloud name set on the server picks the storage path the upload takes.
        server.state().cloudName = cloudName;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech_1.m4a");
        byte[] bytes = ("recorded voice " + cloudName).getBytes();
        Files.write(file.toPath(), bytes);
        upload(file);
        assertNull(failureCode);
        // The key starts after the slash before kyb-voice: for a url ending in /kyb-voice/a.m4a,
        // indexOf finds that slash and +1 skips it, giving kyb-voice/a.m4a.
        String key = url.substring(url.indexOf("/kyb-voice/") + 1);
        // The server must hold exactly the bytes written, under that key.
        assertArrayEquals(bytes, server.state().objects.get(key));
    }

    @Test
    public void uploadsThroughOss() throws Exception {
        uploadsThrough("ali");
    }

    @Test
    public void uploadsThroughTos() throws Exception {
        uploadsThrough("vol");
    }

    @Test
    public void missingFileFails() {
        upload(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.m4a"));
        // -1 is the code the manager reports for a file that does not exist.
        assertEquals(-1, (int) failureCode);
    }

    @Test
    public void refusedCredentialsFail() throws Exception {
        // Clearing the server's sessions makes the sign-in from setUp unknown to it, so the
        // upload's credentials are refused.
        server.state().sessions.clear();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech_2.m4a");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        upload(file);
        // -11 is the refused-credentials code, and no object reaches the server.
        assertEquals(-11, (int) failureCode);
        assertEquals(0, server.state().objects.size());
    }
}
