package valriza.files;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.FileLock;
import java.nio.channels.FileLockInterruptionException;
import java.nio.channels.OverlappingFileLockException;

import utils.ostools.OS;

/**
 * File Lock Manager that supports File Lock status among concurrent JVMs.
 *
 */
public class FileLockUtil {

    /**
     * Lock result populated/returned by lock methods. Does not provide accessor methods (e.g. does not have getRAF/getFileLock methods). Instead allows ever provider to access the raf/lock properties directly so they can pick which
     * aspects of our code they want to rely on. We don't want to be a total jail.
     */
    public static class LockResult {
        public File lockFile;
        public RandomAccessFile openRAF;
        public FileLock lock;


        /**
         * Opening with "rw" creates a missing file. The open file stays held until releaseLock.
         */
        public void init(File fileToLock) throws IOException {
            lockFile = fileToLock;
            openRAF = new RandomAccessFile(fileToLock, "rw");
            lock = null;

            if (!lockFile.exists()) {
                // clear the filesize
                openRAF.setLength(0);
            }

            // Only on Linux; a failure is printed and locking goes on.
            FileLockUtil.setReadable(fileToLock);
        }
    }

    /**
     * Null-safe. Releases the lock, then closes the file; errors from either are ignored.
     */
    public static void releaseLock(LockResult lock) {
        if (lock == null) {
            return;
        }
        if (lock.lock != null) {
            try {
                lock.lock.release();
            } catch (Throwable t) {
            }
        }
        if (lock.openRAF != null) {
            try {
                // close JVM raf, release all other locks
                lock.openRAF.close();
            } catch (Throwable t) {
            }

        }
    }

    /**
     * Acquires an exclusive lock on a file. Returns the LockResult, or null if the lock was not acquired within the specified timeout.
     **/
    public static LockResult lockFileOrTimeout(final File fileToLock, long timeout) {
        // FileChannel.lock() has no timeout, so it runs on its own thread while this one waits.
        GetLockThread lockThread = new GetLockThread(fileToLock);
        LockResult result;

        // Taking the monitor before start keeps the thread's notifyAll from firing before wait
        // begins.
        synchronized (lockThread) {
            lockThread.start();
            try {
                // A timeout of 0 waits without limit; an interrupt ends the wait like a timeout.
                lockThread.wait(timeout);
            } catch (InterruptedException e) {
            }

            lockThread.die();

            result = lockThread.lockResult;
        }

        return result;
    }

    private static class GetLockThread extends Thread {
        private File fileToLock;
        private LockResult lockResult;
        private boolean die = false;

        public GetLockThread(File fileToLock) {
            this.fileToLock = fileToLock;
        }

        public void die() {
            die = true;
        }

        @Override
        public void run() {
            LockResult lockResult = new LockResult();

            try {
                lockResult.init(fileToLock);
                // Exclusive lock on the whole file; blocks while another process holds an
                // overlapping one.
                lockResult.lock = lockResult.openRAF.getChannel().lock();

                // Under the monitor the caller holds while it sets die and reads the result, so
                // the lock is either handed over or released.
                synchronized (this) {
                    if (die) {
                        // the caller has given up, so don't keep the lock
                        if (lockResult.lock != null) {
                            releaseLock(lockResult);
                        }
                        this.lockResult = null;
                    } else {
                        this.lockResult = lockResult;
                    }

                    // success
                    this.notifyAll();
                }
            } catch (Throwable t) {
                // These are expected when the wait is cut short by a close or an interrupt, so
                // they are not printed.
                if (!(t instanceof AsynchronousCloseException) && !(t instanceof FileLockInterruptionException)) {
                    t.printStackTrace();
                }

                // wake up the blocking thread, we failed
                synchronized (this) {
                    this.notifyAll();
                }
            }

        }

    }

    /**
     * Shared lock over the whole range, so later growth is covered. Blocks while an exclusive lock
     * is held; returns null on any failure.
     */
    public static LockResult sharedLockFile(File fileToLock, boolean clearLockFile) {
        LockResult lockResult = new LockResult();

        try {
            lockResult.init(fileToLock);

            if (clearLockFile) {
                lockResult.openRAF.setLength(0);
            }

            lockResult.lock = lockResult.openRAF.getChannel().lock(0, Long.MAX_VALUE, true);
            return lockResult;
        } catch (Throwable t) {

            if (lockResult.openRAF != null) {
                try {
                    lockResult.openRAF.close();
                } catch (IOException e) {
                }
            }

            t.printStackTrace();
            return null;
        }
    }

    /**
     * Determines if this file is currently locked, by briefly trying to lock it and releasing the lock again.
     */
    public static boolean isFileCurrentlyLocked(File fileToLock) {
        try {

            // A missing file and any error both report unlocked.
            if (!fileToLock.exists()) {
                return false;
            }

            FileLock lock = null;
            boolean isRunning = false;

            try (RandomAccessFile raf = new RandomAccessFile(fileToLock, "rw")) {

                lock = null;
                try {
                    // tryLock is exclusive, so a shared lock held elsewhere also reports as
                    // locked. OverlappingFileLockException, meaning this JVM holds it, leaves lock
                    // null too.
                    lock = raf.getChannel().tryLock();
                } catch (OverlappingFileLockException e) {

                }

                if (lock == null) {
                    // locked
                    isRunning = true;
                } else {
                    lock.release();
                }

            }

            return isRunning;
        } catch (Throwable t) {

            return false;
        }
    }

    private static void setReadable(File fileToLock) {

        if (OS.isLinux()) {

            try {

                PermissionsUtilJW.setRecursiveFullPermissions(fileToLock.getAbsolutePath());


            } catch (Throwable t) {

                t.printStackTrace();
            }

        }
    }

}
