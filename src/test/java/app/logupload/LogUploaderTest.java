/*
 * Tests LogUploader.runCollect on a temporary "tpLogger" folder of day-named logs. The newest log
 * that is not today's is zipped beside the folder and reported under the id "<folder>_<day>". When
 * the report is accepted, only today's log is left in the folder. When the report is refused, the
 * zipped log stays in the folder while the older one is still removed.
 */
package app.logupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

public class LogUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Call this once per test: newFolder throws if "tpLogger" already exists. Each file holds "log
     * of <name>".
     */
    private File logs(String... names) throws Exception {
        File dir = folder.newFolder("tpLogger");
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), ("log of " + name).getBytes());
        }
        return dir;
    }

    @Test
    public void zipsTheNewestFinishedLogReportsItAndPrunes() throws Exception {
        // Builds today's name in the same yyyyMMdd form, so that log counts as still being written
        // and must be left alone.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        File dir = logs("20240101.log", "20240102.log", today);
        List<String> reports = new ArrayList<>();
        // reports::add works as the listener because List.add returns true, so the report counts
        // as accepted.
        LogUploader.runCollect(new LogUploader(dir.getPath(), reports::add));

        // The id is the folder name, an underscore and the newer day, matching the zip file name
        // without ".zip".
        assertEquals("tpLogger_20240102", new JSONObject(reports.get(0)).getString("error"));
        try (ZipFile zip = new ZipFile(new File(dir.getParentFile(), "tpLogger_20240102.zip"))) {
            assertTrue(zip.getEntry("20240102.log") != null);
        }
        // After an accepted report the folder holds only today's log: the zipped file and the
        // older log are both gone.
        assertArrayEquals(new String[]{today}, dir.list());
    }

    @Test
    public void aRefusedReportKeepsTheZippedLog() throws Exception {
        File dir = logs("20240101.log", "20240102.log");
        // The listener returns false, which stands for a refused report.
        LogUploader.runCollect(new LogUploader(dir.getPath(), json -> false));
        assertEquals(Arrays.asList("20240102.log"), Arrays.asList(dir.list()));
    }
}
