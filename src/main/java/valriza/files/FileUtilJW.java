package valriza.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import valriza.networking.URLUtilJW;
import valriza.stream.StreamPiper;
import valriza.stream.StreamUtils;

public class FileUtilJW {

    /**
     * Values from downloadFile are fractions from 0.0 to 1.0, not 0 to 100.
     */
    public interface DownloadProgressListener {
        void downloadProgressed(double percent);
    }

    /**
     * A missing file is not created; errors are printed, not thrown.
     */
    public static void clearFile(File targetFile) {

        if (targetFile.exists()) {

            try (RandomAccessFile raf = new RandomAccessFile(targetFile, "rw")) {

                raf.setLength(0);


            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public static long downloadFile(URL url, OutputStream out, long maxSize, DownloadProgressListener listener) throws IOException {
        return FileUtilJW.downloadFile(url, out, maxSize, listener, null);
    }

    /**
     * Downloads from the given URL and copies to the OutputStream. If maxSize is between 1 and the actual size of the download, halts then. Zero and negative numbers mean no limit.
     *
     * Returns the number of bytes copied.
     */
    public static long downloadFile(URL url, OutputStream out, long maxSize, DownloadProgressListener listener, Consumer<URLConnection> connectionConfigurer) throws IOException {

        long size = 0;

        final URLConnection conn = URLUtilJW.getURLConnection(url);

        if (connectionConfigurer != null) {
            connectionConfigurer.accept(conn);
        }

        InputStream in = new BufferedInputStream(conn.getInputStream(), 16384);

        // Stays -1 without a listener. getContentLength also gives -1 when the length is unknown
        // or above Integer.MAX_VALUE, and then only the initial 0 is reported.
        long totalToDownload = -1;
        if (listener != null) {
            totalToDownload = conn.getContentLength();
            listener.downloadProgressed(0);
        }

        try {
            byte[] dat = new byte[16384];
            int n = 0;
            // Ends when read returns -1; zero-byte reads write nothing.
            while (n != -1) {
                n = in.read(dat);
                if (n > 0) {
                    // E.g. maxSize 1000, size 990 and a 4096-byte read: n becomes 10 and 1000 is
                    // returned. The cast cannot overflow since the value is below n.
                    if (maxSize > 0 && size + n > maxSize) {
                        // refract the number of bytes to the ceiling
                        n = (int) (maxSize - size);
                    }

                    size += n;
                    out.write(dat, 0, n);

                    // Progress is not reported for the chunk that hits the limit. The output
                    // stream is never closed here; the input always is.
                    if (maxSize > 0 && size >= maxSize) {
                        // stop here
                        return size;
                    } else if (listener != null) {

                        if (totalToDownload > 0) {
                            // E.g. 8192 of 16384 bytes gives 0.5.
                            listener.downloadProgressed(((double) (size)) / totalToDownload);
                        }
                    }
                }
            }
        } finally {
            robustClose(in);
        }

        return size;
    }

    /**
     * Characters outside ISO-8859-1 are written as '?'.
     */
    public static void writeFileAsStringISO88951(File path, String dat) throws IOException {
        writeFile(path, dat.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static void writeFileAsStringUTF8(File file, String dat) throws IOException {
        writeFile(file, dat.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeFile(File targetFile, byte[] dat) throws IOException {
        writeFile(targetFile, dat, 0, dat.length);
    }

    public static void writeFile(File targetFile, byte[] dat, int offset, int len) throws IOException {
        writeFile(targetFile, dat, offset, len, false);
    }

    /**
     * Writes a file to the location specified by targetFile. Creates parent directories as needed.
     */
    public static void writeFile(File targetFile, byte[] dat, int offset, int len, boolean atomic) throws IOException {
        File parent = targetFile.getParentFile();
        // Null for a bare relative name, which is written in the working directory.
        if (parent != null) {
            // ignore success - if unsuccessfull, write will fail
            parent.mkdirs();
        }

        BufferedOutputStream fout;

        if (atomic) {
            fout = new BufferedOutputStream(new AtomicFileOutputStreamJW(targetFile));
        } else {
            // Non-atomic writes truncate an existing file before writing.
            fout = new BufferedOutputStream(new FileOutputStream(targetFile));
        }

        try {
            fout.write(dat, offset, len);

        } finally {

            robustClose(fout);
        }

    }

    public static byte[] readFile(String path)
            throws IOException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(path));
        try {
            return StreamUtils.readAll(bin);

        } finally {
            robustClose(bin);
        }

    }

    public static byte[] readFile(File file)
            throws IOException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
        try {
            return StreamUtils.readAll(bin);

        } finally {
            robustClose(bin);
        }

    }

    public static String readFileAsStringISO88951(File path)
            throws IOException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(path));
        try {
            return StreamUtils.readAllAsStringISO88951(bin);
        } finally {
            robustClose(bin);
        }
    }

    public static String readFileAsStringUTF8(File path)
            throws IOException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(path));
        try {
            return StreamUtils.readAllAsStringUTF8(bin);
        } finally {
            robustClose(bin);
        }
    }

    /**
     * Existing directories are merged: files in dest but not in src are kept, matching names are
     * overwritten. A file standing where a directory goes is deleted first.
     */
    public static void copyFileOrDir(File src, File dest) throws IOException {
        if (!src.isDirectory()) {
            copy(src, dest);
        } else {
            // src is a directory, so dest should be a directory, if exists
            if (dest.exists()) {
                if (dest.isFile()) {
                    dest.delete();
                }
            }

            dest.mkdirs();

            // propograte lower dirs now
            File[] files = src.listFiles();
            if (files != null) {
                for (File file : files) {
                    File ndest = new File(dest, file.getName());
                    copyFileOrDir(file, ndest);
                }
            }
        }

    }

    /**
     * Copies the source file to the target file. The target file will be overwritten if it exists.
     */
    public static void copy(File sourceFile, File targetFile) throws IOException {

        copy(sourceFile, targetFile, false);
    }

    /**
     * Copies the source file to the target file. The target file will be overwritten if it exists.
     */
    public static void copy(File sourceFile, File targetFile, boolean forceSync) throws IOException {

        if (!targetFile.getAbsoluteFile().getParentFile().exists()) {
            // just quickly make sure we have a dir for the contents. If NO, fix that immediately
            targetFile.getAbsoluteFile().getParentFile().mkdirs();
        }

        InputStream fin = null;
        OutputStream fout = null;

        // Capped at 300000 bytes and shrunk to the file size, e.g. 1200 for a 1200-byte file; an
        // empty file would give 0, so at least 1 is kept.
        int bufferSize = 300000;

        try {

            if (sourceFile.exists()) {
                long source_size = sourceFile.length();

                // restrict read size at this point in time
                bufferSize = (int) Math.min(bufferSize, source_size);
            }

            if (bufferSize == 0) {
                bufferSize = 1;
            }

            fin = new BufferedInputStream(new FileInputStream(sourceFile));
            FileOutputStream ffout = new FileOutputStream(targetFile);
            fout = new BufferedOutputStream(ffout);

            // don't close the fout until we've forced the sync
            StreamPiper.pipe(fin, fout, bufferSize, true, false, false);

            if (forceSync) {
                // force the sync
                fout.flush();
                // Forces content and metadata to the device before the stream is closed.
                ffout.getChannel().force(true);
            }

        } catch (IOException e) {

            // When the source fails to open, the target has not been opened yet, so skipping
            // leaves no target file and no timestamp is copied.
            if (e instanceof FileNotFoundException) {
                // thrown when copying a symlink that points to a file that doesn't exist
                if (e.getMessage().toLowerCase().contains("symbolic links")) {
                    // just ignore this file
                    return;
                }
            }

            throw e;
        } finally {
            robustClose(fin);
            robustClose(fout);
        }

        targetFile.setLastModified(sourceFile.lastModified());
    }

    public static void robustClose(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Children go first so directories are empty when deleted. All errors are swallowed and
     * nothing is reported.
     */
    public static void robustDelete(File f) {

        try {
            if (f != null && f.exists()) {

                if (f.isDirectory()) {

                    File[] files = f.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            robustDelete(file);
                        }
                    }
                }

                try {
                    f.delete();
                } catch (Throwable t2) {
                }

            }
        } catch (Throwable t) {

        }
    }

    public static void robustClose(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Deletes the file or directory and all it's children. Returns true if successful.
     *
     * Works with null argument.
     */
    public static boolean deleteDir(File element) {

        boolean success = true;

        if (element == null) {
            return success;
        }

        // A plain delete removes files and empty directories at once; recursion only runs if it
        // failed.
        try {
            element.delete();
        } catch (Exception e) {
        }

        if (!element.exists()) {
            return success;
        }

        if (element.isDirectory()) {

            File[] files = element.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Because && short-circuits, once one child fails the remaining children are
                    // not tried.
                    success = success && deleteDir(file);
                }
            }

            if (!element.delete()) {
                System.err.println("[FileUtilJW] Unable to delete directory: " + element);
                return false;
            }
        } else {
            if (!element.delete()) {
                System.err.println("[FileUtilJW] Unable to delete file: " + element);
                return false;
            }
        }

        return success;
    }

    /**
     * Each try opens the file for writing, truncating it. The last failure is rethrown; attempts
     * of 0 or less returns null without trying.
     */
    public static FileOutputStream repeatAttemptOpenFromForWriting(File file, int attempts, int maxSleep) throws FileNotFoundException {

        int attemptCount = 0;

        while (attemptCount < attempts) {
            attemptCount++;

            try {

                return new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                // failed to open the file.
                if (attemptCount == attempts) {
                    throw ex;
                } else {
                    System.out.println("[" + attemptCount + "/" + attempts + "] [W] Open failed (" + ex.getMessage() + ")");
                }
            }

            // won't hit this on last attempt
            try {
                // Waits maxSleep plus up to 50 ms, e.g. 100 gives 100 to 150 ms; Math.max keeps a
                // negative sum from making sleep throw.
                Thread.sleep(Math.max(0, (long) (maxSleep + (Math.random() * 50))));
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        return null;
    }

    /**
     * Determines if the specified parentDirectory contains a child with the provided name
     */
    public static boolean containsChild(File parentDirectory, String childName) {
        // Exact, case-sensitive name match. False when parentDirectory is not a directory or
        // cannot be listed.
        File[] files = parentDirectory.listFiles();
        if (files == null) {
            return false;
        }

        for (File f : files) {
            if (f.getName().equals(childName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the "closest" ancestor of a file that matches the provided name
     */
    public static File getAncestorFolderByName(File child, String name) {
        // The child itself counts. E.g. /a/b/c with "b" gives /a/b; null when no ancestor matches.
        while (child != null && !child.getName().equals(name)) {
            child = child.getParentFile();
        }

        return child;
    }

    /**
     * Deletes the files in a folder that are older than maxAgeMS. Intended for directories such as 'tmp'.
     *
     * If filenamePrefix is present, only files that start with the prefix will be considered for deletion. If null, all files will be considered.
     */
    public static void cleanDirectory(File dir, String filenamePrefix, long maxAgeMS) {

        if (!dir.exists()) {
            // completely nothing to do here
            return;
        }

        // E.g. maxAgeMS 3600000 removes files last modified over an hour ago. lastModified gives 0
        // on error, so such files count as old; matching directories are deleted whole.
        long maxAgeTimestamp = System.currentTimeMillis() - maxAgeMS;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (filenamePrefix == null || file.getName().startsWith(filenamePrefix)) {
                    if (file.lastModified() < maxAgeTimestamp) {
                        // clean up data
                        robustDelete(file);
                    }
                }
            }
        }

    }

}
