/*
 * Checks file locking across processes: the test starts this class's main in a child JVM, which
 * takes a shared lock and reports it, and then probes the lock from the test JVM. Closing the
 * child's stdin makes it release the lock and exit, after which an exclusive lock must be
 * obtainable.
 */
package valriza.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.JavaChild;

public class FileLockUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The other process: holds a shared lock on args[0] until its input closes */
    public static void main(String[] args) throws Exception {
        FileLockUtil.LockResult lock = FileLockUtil.sharedLockFile(new File(args[0]), false);
        // The parent waits for this line before probing, so the lock is known to be held.
        System.out.println(lock != null ? "locked" : "failed");
        // Blocks until the parent closes stdin, holding the lock until then.
        System.in.read();
        FileLockUtil.releaseLock(lock);
    }

    @Test
    public void aLockHeldElsewhereTimesOutUntilReleased() throws Exception {
        File file = tmp.newFile("app.lock");
        Process other = JavaChild.start(FileLockUtilTest.class.getName(), file.getPath());
        BufferedReader reader = new BufferedReader(new InputStreamReader(other.getInputStream()));
        String line;
        // Skips lines starting with [OS] that the child prints before its result.
        do {
            line = reader.readLine();
        } while (line != null && line.startsWith("[OS]"));
        assertEquals("locked", line);

        assertTrue(FileLockUtil.isFileCurrentlyLocked(file));
        // A second shared lock can sit beside the child's, while an exclusive attempt gives up
        // after 300 ms and returns null.
        FileLockUtil.LockResult shared = FileLockUtil.sharedLockFile(file, false);
        assertNotNull(shared);
        FileLockUtil.releaseLock(shared);
        assertNull(FileLockUtil.lockFileOrTimeout(file, 300));

        other.getOutputStream().close();
        assertEquals(0, other.waitFor());
        // the timed out attempt takes the lock once free and lets it go again
        long deadline = System.currentTimeMillis() + 5000;
        // Polls with a five second cap instead of checking once.
        while (FileLockUtil.isFileCurrentlyLocked(file) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(FileLockUtil.isFileCurrentlyLocked(file));
        FileLockUtil.LockResult lock = FileLockUtil.lockFileOrTimeout(file, 2000);
        assertNotNull(lock);
        assertTrue(lock.lock.isValid());
        FileLockUtil.releaseLock(lock);
    }
}
