/*
 * Tests ConfigReader.read, which looks for a named file in the app's files folder first, then in
 * ".SystemConfig" on external storage, and returns "" when neither has content. An empty file in
 * the files folder does not count, so the external copy still wins until that file holds text.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void readsTheFilesDirFirstThenSystemConfigOnExternalStorage() throws Exception {
        // With neither file present the result is the empty string, not null.
        assertEquals("", ConfigReader.read("uid"));
        File fallback = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/uid");
        fallback.getParentFile().mkdirs();
        Files.write(fallback.toPath(), "from-sd".getBytes());
        assertEquals("from-sd", ConfigReader.read("uid"));

        File primary = new File(RuntimeEnvironment.getApplication().getFilesDir(), "uid");
        Files.write(primary.toPath(), new byte[0]);
        // An empty primary file is skipped, so the lookup falls through to the external copy.
        assertEquals("from-sd", ConfigReader.read("uid"));
        Files.write(primary.toPath(), "from-files".getBytes());
        // Once the primary file holds text, it takes precedence over the external copy.
        assertEquals("from-files", ConfigReader.read("uid"));
    }
}
