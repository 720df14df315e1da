/*
 * Robolectric checks on what the app starts. Analytics must stay uninitialized until
 * BaseApplication.notifyDelayInit runs, with UMConfigure log entries as the sign that it ran. The
 * downloader must fetch a file that was seeded into the stub server's object store. The download
 * result arrives on another thread, so the test polls a shared reference with a time limit instead
 * of asserting right away.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.utils.DownloadUtils;
import com.calvobex.kyb.testing.TestApp;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.KybServer;

/** What the module hooks start: analytics after consent, and the downloader at every start. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Gives each test a fresh download folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void analyticsStartsOnlyAfterConsent() {
        // Application start alone must not have logged anything under the UMConfigure tag.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        // Stands in for the consent step; afterwards the UMConfigure tag must have at least one
        // log entry.
        BaseApplication.getInstance().notifyDelayInit();
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
    }

    @Test
    public void theDownloaderSetUpAtStartFetchesAFile() throws Exception {
        KybServer server = TestApp.server();
        byte[] content = "a downloaded file".getBytes();
        // The object map is filled while holding the state's lock; its key "bucket/files/a.txt" is
        // the same path the URL below requests.
        synchronized (server.state()) {
            server.state().objects.put("bucket/files/a.txt", content);
        }
        // taskEnd runs on a downloader thread, so the cause is handed back through an
        // AtomicReference, where null means the task has not ended yet.
        AtomicReference<EndCause> end = new AtomicReference<>();
        // The test never calls enqueue or execute, so buildDownloadTask has to start the download
        // itself for taskEnd to fire.
        DownloadTask task = DownloadUtils.buildDownloadTask(server.baseUrl() + "/bucket/files/a.txt",
                folder.getRoot().getPath(), "a.txt", new DownloadListener2() {
                    @Override
                    public void taskStart(DownloadTask task) {
                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                        end.set(cause);
                    }
                });
        // Waits up to 10 seconds for any end cause, then the saved file must hold exactly the
        // seeded bytes.
        assertTrue(TestApp.waitUntil(() -> end.get() != null, 10000));
        assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "a.txt").toPath()));
        task.cancel();
    }
}
