/*
 * Tests FileUtilJW on real files in a JUnit temporary folder: downloading from a file URL with a
 * byte limit and a progress callback, text in UTF-8 and ISO-8859-1, atomic writes, recursive
 * copying with timestamps, deleting and prefix-based cleaning, and looking up children and
 * ancestors. One test runs this class's main in a child JVM under a shell file-size limit so an
 * atomic write fails partway, then checks the old file is left as it was.
 */
package valriza.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.JavaChild;

public class FileUtilJWTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fixed past timestamp in milliseconds, far older than any fresh write time.
     */
    private static final long OLD = 1500000000000L;

    /** Writes args[0] atomically past the file size limit that the test starts it under */
    public static void main(String[] args) throws Exception {
        // Writes 400000 zero bytes with the atomic flag; under the limit the test sets, this write
        // cannot complete.
        FileUtilJW.writeFile(new File(args[0]), new byte[400000], 0, 400000, true);
    }

    @Test
    public void downloadsWithASizeLimitAndProgress() throws Exception {
        byte[] data = new byte[40000];
        Arrays.fill(data, (byte) 7);
        File source = tmp.newFile();
        FileUtilJW.writeFile(source, data);

        List<Double> progress = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A limit of 0 means no limit: all 40000 bytes arrive, with progress reported from 0.0 up
        // to 1.0.
        assertEquals(40000, FileUtilJW.downloadFile(source.toURI().toURL(), out, 0, progress::add));
        assertArrayEquals(data, out.toByteArray());
        assertEquals(0.0, progress.get(0), 0);
        assertEquals(1.0, progress.get(progress.size() - 1), 0);

        out.reset();
        // A limit of 30000 stops the copy at exactly that many bytes and returns the count.
        assertEquals(30000, FileUtilJW.downloadFile(source.toURI().toURL(), out, 30000, null));
        assertEquals(30000, out.size());
    }

    @Test
    public void writesAndReadsTextAndWritesAtomically() throws Exception {
        // The folder sub does not exist yet, so writing must create it.
        File file = new File(tmp.getRoot(), "sub/text.txt");
        FileUtilJW.writeFileAsStringUTF8(file, "h\u00e9llo \u20ac");
        assertEquals("h\u00e9llo \u20ac", FileUtilJW.readFileAsStringUTF8(file));
        FileUtilJW.writeFileAsStringISO88951(file, "h\u00e9llo \u20ac");
        // ISO-8859-1 has é but not €, so the euro sign comes back as ?.
        assertEquals("h\u00e9llo ?", FileUtilJW.readFileAsStringISO88951(file));

        byte[] data = "replaced".getBytes();
        FileUtilJW.writeFile(file, data, 0, data.length, true);
        assertArrayEquals(data, FileUtilJW.readFile(file));
        // Only text.txt remains in the folder, so the atomic write left no temporary file behind.
        assertEquals(1, file.getParentFile().list().length);
    }

    @Test
    public void aFailedAtomicWriteLeavesTheTarget() throws Exception {
        File file = new File(tmp.getRoot(), "target.txt");
        FileUtilJW.writeFileAsStringUTF8(file, "old text");
        // ulimit -f 150 caps file size at 150 blocks, at most 150 × 1024 = 153600 bytes, well
        // under 400000; exec then replaces the shell with the java command passed as $0 and its
        // arguments.
        List<String> cmd = new ArrayList<>(Arrays.asList("sh", "-c", "ulimit -f 150; exec \"$0\" \"$@\""));
        cmd.addAll(JavaChild.command(FileUtilJWTest.class.getName(), file.getPath()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String printed = new String(p.getInputStream().readAllBytes());
        // The child must exit with status 1 and print "File too large", the error from exceeding
        // the limit.
        assertEquals(printed, 1, p.waitFor());
        assertTrue(printed, printed.contains("File too large"));
        // The target keeps its 8 bytes of "old text", and no leftover file remains in the folder.
        assertEquals(8, file.length());
        assertEquals("old text", FileUtilJW.readFileAsStringUTF8(file));
        assertEquals(Arrays.asList("target.txt"), Arrays.asList(tmp.getRoot().list()));
    }

    @Test
    public void copiesKeepContentAndTimestamps() throws Exception {
        File src = tmp.newFolder("src");
        File inner = new File(src, "a/b.txt");
        FileUtilJW.writeFileAsStringUTF8(inner, "content");
        inner.setLastModified(OLD);
        File dest = new File(tmp.getRoot(), "dest");
        FileUtilJW.copyFileOrDir(src, dest);
        File copied = new File(dest, "a/b.txt");
        assertEquals("content", FileUtilJW.readFileAsStringUTF8(copied));
        // Recursive copying keeps the last modified time of nested files.
        assertEquals(OLD, copied.lastModified());

        File single = new File(tmp.getRoot(), "single.txt");
        FileUtilJW.copy(inner, single);
        assertEquals("content", FileUtilJW.readFileAsStringUTF8(single));
        assertEquals(OLD, single.lastModified());
    }

    @Test
    public void deletesAndCleansDirectories() throws Exception {
        File dir = tmp.newFolder("dir");
        FileUtilJW.writeFileAsStringUTF8(new File(dir, "x/y/z.txt"), "z");
        assertTrue(FileUtilJW.deleteDir(dir));
        assertFalse(dir.exists());

        File clean = tmp.newFolder("clean");
        for (String name : new String[]{"tmp-old", "tmp-new", "keep-old"}) {
            FileUtilJW.writeFileAsStringUTF8(new File(clean, name), name);
        }
        new File(clean, "tmp-old").setLastModified(OLD);
        new File(clean, "keep-old").setLastModified(OLD);
        // Deletes only files starting with tmp- that are older than 60000 ms, so tmp-new and
        // keep-old remain.
        FileUtilJW.cleanDirectory(clean, "tmp-", 60000);
        assertEquals(Arrays.asList("keep-old", "tmp-new"), sorted(clean.list()));
    }

    private static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void findsChildrenAndAncestors() throws Exception {
        File c = new File(tmp.newFolder("a", "b", "c"), "file");
        File b = c.getParentFile().getParentFile();
        assertTrue(FileUtilJW.containsChild(b, "c"));
        // The match is case-sensitive, and a plain file has no children.
        assertFalse(FileUtilJW.containsChild(b, "C"));
        assertFalse(FileUtilJW.containsChild(c, "x"));
        assertEquals(b, FileUtilJW.getAncestorFolderByName(c, "b"));
        // The search starts at the given file itself, so its own name matches; a name no ancestor
        // has gives null.
        assertEquals(c, FileUtilJW.getAncestorFolderByName(c, "file"));
        assertNull(FileUtilJW.getAncestorFolderByName(c, "nowhere"));
    }
}
