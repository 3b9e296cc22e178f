/*
 * Runs the delete task on the network executor and waits for it to finish. The tests check that
 * the named file is removed, and that an empty path or a path to a missing file completes without
 * touching other files in the folder.
 */
package tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeleteFileTaskTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesTheFileOnTheNetworkExecutor() throws Exception {
        File recording = folder.newFile("clip.mp4");

        DeleteFileTask task = new DeleteFileTask(recording.getPath());
        task.executeOnNetworkIO();
        // Waiting on get before checking makes sure the deletion has already run.
        task.get(5, TimeUnit.SECONDS);

        assertFalse(recording.exists());
    }

    @Test
    public void emptyPathAndMissingFileLeaveOtherFilesAlone() throws Exception {
        File kept = folder.newFile("kept.mp4");

        DeleteFileTask empty = new DeleteFileTask("");
        empty.executeOnNetworkIO();
        // Neither task is expected to throw, since get would rethrow a failure from the background
        // work.
        empty.get(5, TimeUnit.SECONDS);
        DeleteFileTask missing = new DeleteFileTask(new File(folder.getRoot(), "gone.mp4").getPath());
        missing.executeOnNetworkIO();
        missing.get(5, TimeUnit.SECONDS);

        assertTrue(kept.exists());
    }
}
